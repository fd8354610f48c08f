/*
 * Kotlin function marker typed by four parameters and result R.
 */
package u5;

public interface Function4<P1, P2, P3, P4, R> extends kotlin.Function<R> {}
