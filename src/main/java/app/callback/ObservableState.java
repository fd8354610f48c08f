package app.callback;

import app.function.l_2;

/**
 * A state value of type V that can also be reset.
 */
public interface ObservableState<T, V> extends StateValue<V>, l_2<T, V> {

    void reset();

}
