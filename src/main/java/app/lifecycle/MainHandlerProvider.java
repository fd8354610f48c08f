package app.lifecycle;

import android.os.Handler;
import android.os.Looper;

import app.function.a_2;

import v5.i_2;

/**
 * Supplies a Handler bound to the main looper; each call to b builds a new one, so callers cache
 * the result.
 */
public final class MainHandlerProvider extends i_2 implements a_2 {
    public static final MainHandlerProvider INSTANCE = new MainHandlerProvider();

    public MainHandlerProvider() {
        super(0);
    }

    @Override
    public final Object b() {
        return new Handler(Looper.getMainLooper());
    }
}
