package u5;

/**
 * Function type with two parameters whose single method invoke returns the result.
 */
public interface Function2<P1, P2, R> extends kotlin.Function<R> {
    /**
     * The arguments come in declared order: p0 is a P1, then p1 is a P2.
     */
    R invoke(P1 p0, P2 p1);
}
