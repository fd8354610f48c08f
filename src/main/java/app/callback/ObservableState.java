/*
 * Kotlin property that can also be called as a one-argument function and reset.
 */
package app.callback;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public interface ObservableState<T, V> extends KProperty<V>, Function1<T, V> {

    void reset();

}
