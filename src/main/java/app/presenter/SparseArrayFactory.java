/*
 * Supplies a new SparseArray with initial capacity 5 on each call; ItemPresenter hands INSTANCE to
 * LazyKt.lazy for viewClickBinders.
 */
package app.presenter;

import android.util.SparseArray;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SparseArrayFactory extends Lambda implements Function0 {

    public final static SparseArrayFactory INSTANCE = new SparseArrayFactory();

    public SparseArrayFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new SparseArray(5);
    }
}
