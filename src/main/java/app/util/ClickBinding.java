package app.util;

/**
 * A click block of the grid kit with its debounce setting.
 */
public final class ClickBinding<T> {
    public final boolean debounced;
    public final long debounceMillis;
    public final T block;

    /**
     * The values are kept as given; nothing checks debounceMillis.
     */
    public ClickBinding(boolean debounced, long debounceMillis, T block) {
        this.debounced = debounced;
        this.debounceMillis = debounceMillis;
        this.block = block;
    }
}
