package app.callback;

/**
 * Combines BaseCallback and k5.a_2 for the same result type.
 */
public interface ResultCallback<R> extends kotlin.reflect.KCallable<R>, kotlin.Function<R> {
}
