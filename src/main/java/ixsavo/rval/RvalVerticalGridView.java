/*
 * Hands focus search and key dispatch to a FocusSearchHelper. The helper gets the grid's own
 * superclass implementations as callbacks, and the edge listener set through
 * setBoundaryKeyListener.
 */
package ixsavo.rval;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.FocusSearchHelper;
import androidx.leanback.widget.VerticalGridView;

import app.adapter.BoundaryGridView;
import listener.OnFocusEdgeListener;

/**
 * VerticalGridView whose focus search and key dispatch go through FocusSearchHelper, which
 * reports focus at the grid's edge to the boundary key listener.
 */
public class RvalVerticalGridView extends VerticalGridView implements BoundaryGridView {
    public final FocusSearchHelper<VerticalGridView> focusSearchHelper =
            new FocusSearchHelper<>(this, new FocusSearchHelper.Callback() {
                // These call the superclass versions directly. Calling this view's overrides here
                // would route back into the helper and recurse.
                @Override
                public boolean superDispatchKeyEvent(KeyEvent event) {
                    return RvalVerticalGridView.super.dispatchKeyEvent(event);
                }

                @Override
                public View focusSearch(View focused, int direction) {
                    return RvalVerticalGridView.super.focusSearch(focused, direction);
                }
            });

    public RvalVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBoundaryKeyListener(OnFocusEdgeListener listener) {
        // Stored on the helper; a later call replaces the previous listener.
        focusSearchHelper.edgeListener = listener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Every focus search goes through the helper instead of the grid's default.
        return focusSearchHelper.focusSearch(focused, direction);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return focusSearchHelper.dispatchKeyEvent(event);
    }
}
