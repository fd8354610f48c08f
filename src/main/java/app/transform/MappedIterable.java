/*
 * Lazy mapping view over a sequence: each element goes through the transform only when an iterator
 * hands it out, and no result is stored.
 */
package app.transform;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class MappedIterable<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final Function1<T, R> transform;

    /**
     * Arguments are cast to the type parameters without checks.
     */
    public MappedIterable(
            Sequence source,
            Function1 transform) {

        this.source = (Sequence<T>) source;
        this.transform = (Function1<T, R>) transform;
    }

    public final Iterator<R> iterator() {
        class MappingIterator implements Iterator<R>, KMappedMarker {
            /**
             * Each call to iterator() opens a fresh source iterator, so every pass walks the
             * source again and runs transform again.
             */
            public final Iterator<T> delegate = source.iterator();

            /**
             * Exceptions from the source or from transform surface here, at the element being
             * read.
             */
            public final R next() {
                return transform.invoke(delegate.next());
            }

            public final boolean hasNext() {
                return delegate.hasNext();
            }

            /**
             * Removal is always refused, whatever the source iterator supports.
             */
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new MappingIterator();
    }
}
