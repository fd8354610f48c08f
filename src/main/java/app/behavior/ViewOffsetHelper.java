/*
 * Moves a view by a target vertical offset measured from its last laid-out position, and keeps it
 * at its laid-out left edge.
 */
package app.behavior;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewOffsetHelper {

    public final View view;

    public int topOffset;
    public int leftOffset;
    public int targetOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * 应用偏移量
     */
    public final void applyOffsets() {
        // Offsets by the difference from where the view is now. For example, with layout top 100,
        // the view at 80 and target -50, it shifts by -50 - (80 - 100) = -30, so the top becomes
        // 50. The horizontal offset always returns to leftOffset.
        ViewCompat.offsetTopAndBottom(view, targetOffset - (view.getTop() - topOffset));
        ViewCompat.offsetLeftAndRight(view, 0 - (view.getLeft() - leftOffset));
    }
}
