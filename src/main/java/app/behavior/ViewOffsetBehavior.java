/*
 * Lays out a child and then keeps a vertical offset on it across layout passes. onLayoutChild
 * calls the layoutChild hook, then records the child's laid-out top and left in a ViewOffsetHelper
 * and re-applies the helper's target offset. Offsets set before the first layout wait in
 * pendingOffset and are applied and cleared on the next layout pass.
 */
package app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewOffsetHelper offsetHelper;
    /**
     * An offset asked for before the helper exists; 0 means nothing is pending.
     */
    public int pendingOffset = 0;


    public void layoutChild(CoordinatorLayout parent, V child, int direction) {
        parent.onLayoutChild(child, direction);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        // Grab a new offset helper to apply an offset to the view
        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(child);
        }
        // 记录布局后的位置并重新应用偏移量
        ViewOffsetHelper helper = offsetHelper;
        View view = helper.view;
        // Recorded after layout, because layout moves the view back to its base position;
        // applyOffsets then adds the stored target on top of it.
        helper.topOffset = view.getTop();
        helper.leftOffset = view.getLeft();
        offsetHelper.applyOffsets();
        if (pendingOffset != 0) {
            ViewOffsetHelper pendingHelper = offsetHelper;
            if (pendingHelper.targetOffset != pendingOffset) {
                pendingHelper.targetOffset = pendingOffset;
                pendingHelper.applyOffsets();
            }
            pendingOffset = 0;
        }
        return true;
    }

    /**
     * Reports 0 until the first layout has created the helper.
     */
    public final int getTopAndBottomOffset() {
        return offsetHelper != null ? offsetHelper.targetOffset : 0;
    }
}
