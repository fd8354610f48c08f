package u5;

/**
 * Function type with three parameters whose single method invoke returns the result.
 */
public interface Function3<P1, P2, P3, R> extends kotlin.Function<R> {
    /**
     * The arguments come in declared order: p0, p1 and p2 map to P1, P2 and P3.
     */
    R invoke(P1 p0, P2 p1, P3 p2);
}
