package u5;

/**
 * Function type with three parameters whose single method h returns the result.
 */
public interface q_2<P1, P2, P3, R> extends kotlin.Function<R> {
    R h(P1 p0, P2 p1, P3 p2);
}
