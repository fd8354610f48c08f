package u5;

/**
 * Function type with one parameter whose single method invoke returns the result.
 */
public interface Function1<P1, R> extends kotlin.Function<R> {
    /**
     * The single argument p0 is typed P1, and the result is typed R.
     */
    R invoke(P1 p0);
}
