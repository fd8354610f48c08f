package app.flow.transform;

/**
 * UI 状态标记
 */
public interface State {
}
