package u5;

/**
 * Function type with two parameters whose single method i returns the result.
 */
public interface p_2<P1, P2, R> extends kotlin.Function<R> {
    R i(P1 p0, P2 p1);
}
