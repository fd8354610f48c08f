package listener;

/**
 * Told when focus cannot move further in a grid; direction is a View.FOCUS_* constant. Returns
 * true when it handled the edge.
 */
public interface OnFocusEdgeListener {
    boolean onFocusEdge(int direction);
}
