/*
 * Kotlin function marker typed by five parameters and result R.
 */
package u5;

public interface Function5<P1, P2, P3, P4, P5, R> extends kotlin.Function<R> {}
