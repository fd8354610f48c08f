package app.callback;

/**
 * Combines KCallable and kotlin.Function for the same result type.
 */
public interface ResultCallback<R> extends kotlin.reflect.KCallable<R>, kotlin.Function<R> {
}
