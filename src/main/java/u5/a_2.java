package u5;

/**
 * Function type with no parameters whose single method b returns the result.
 */
public interface a_2<R> extends kotlin.Function<R> {
    R b();
}
