package u5;

/**
 * Function type with one parameter whose single method l returns the result.
 */
public interface l_2<P1, R> extends kotlin.Function<R> {
    R l(P1 p0);
}
