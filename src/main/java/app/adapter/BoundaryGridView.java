package app.adapter;

import listener.OnFocusEdgeListener;

/** A grid that reports focus reaching its edge. */
public interface BoundaryGridView {
    /**
     * In FixedHorizontalGridView a new listener replaces the earlier one.
     */
    void setBoundaryKeyListener(OnFocusEdgeListener listener);
}
