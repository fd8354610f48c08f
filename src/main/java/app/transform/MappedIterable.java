package app.transform;

import sources.SourceIterable;
import sources.Transformer;

import java.util.Iterator;

import app.function.Function1;
import markers.MappedMarker;

public final class MappedIterable<T, R> implements TransformIterable<R> {
    public final TransformIterable<T> source;
    public final Function1<T, R> transform;

    /**
     * Arguments are cast without checks, so a source that is not a TransformIterable fails here
     * with ClassCastException.
     */
    public MappedIterable(
            SourceIterable source,
            Transformer transform) {

        this.source = (TransformIterable<T>) source;
        this.transform = (Function1<T, R>) transform;
    }

    public final Iterator<R> iterator() {
        // Each call gets its own iterator over a fresh source iterator, so the transform runs
        // lazily once per element read.
        class MappingIterator implements Iterator<R>, MappedMarker {
            public final Iterator<T> delegate = source.iterator();

            /**
             * Throws whatever the source iterator throws when exhausted; the transform is not
             * called then.
             */
            public final R next() {
                return transform.invoke(delegate.next());
            }

            public final boolean hasNext() {
                return delegate.hasNext();
            }

            /**
             * Removal is always refused, so the source is never changed through this view.
             */
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new MappingIterator();
    }
}
