package app.flow.transform;

/**
 * 操作
 */
public interface Action<S extends State> {
    /**
     * 意图流
     */
    kotlinx.coroutines.flow.c_2<Update<S>> getIntentFlow();
}
