package app.flow.transform;

/**
 * 操作
 */
public interface Action<S extends State> {
    /**
     * 意图流
     */
    kotlinx.coroutines.flow.Flow<Update<S>> toPartialUiStateFlow();
}
