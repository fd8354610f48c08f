package app.transform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.sequences.Sequence;

public final class ListConverter extends TransformBase {
    /**
     * Copies every element into a fresh list; an empty source yields EmptyList.INSTANCE and a
     * single element yields CollectionsKt.listOf of it.
     */
    public static final List toList(Sequence<?> from) {
        ArrayList to = new ArrayList();
        final Iterator<?> iterator = from.iterator();
        while (iterator.hasNext()) {
            to.add(iterator.next());
        }
        List list = to;
        int size = list.size();
        return size != 0 ? (size != 1 ? list : CollectionsKt.listOf(list.get(0))) : EmptyList.INSTANCE;
    }
}
