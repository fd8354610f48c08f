package u5;

/**
 * Function type with no parameters whose single method invoke returns the result.
 */
public interface Function0<R> extends kotlin.Function<R> {
    /**
     * Takes no arguments, so any input must be held by the implementation.
     */
    R invoke();
}
