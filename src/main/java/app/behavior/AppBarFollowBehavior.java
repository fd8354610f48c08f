/*
 * Lays out a scrolling child under the first AppBarLayout that a subclass picks from the child's
 * dependencies. In the measure step, a child whose height is MATCH_PARENT or WRAP_CONTENT gets the
 * parent height plus an overlap minus the header height. In the layout step, the child is placed
 * from the header's bottom edge and shifted up by a part of offsetRange that getOverlapRatio sets.
 * layoutOffset keeps the gap between the placed child and the header for later readers. If no
 * header is found, both steps fall back to the parent's normal handling.
 */
package app.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import androidx.core.math.MathUtils;

import java.util.List;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public abstract class AppBarFollowBehavior extends ViewOffsetBehavior<View> {
    /**
     * Reused on every layout pass so that no Rect is allocated per layout.
     */
    public final Rect tempRect = new Rect();
    public final Rect childRect = new Rect();
    /**
     * How far the child may be pulled up over the header, in pixels; zero turns the shift off.
     */
    public int offsetRange;
    public int layoutOffset = 0;

    public AppBarFollowBehavior() {
    }

    public AppBarFollowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int childLayoutHeight = child.getLayoutParams().height;
        // Children with a fixed pixel height fall through to the false return, so
        // CoordinatorLayout measures them itself.
        if (childLayoutHeight == ViewGroup.LayoutParams.MATCH_PARENT || childLayoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Now let's find a overlayView below...
            List<View> dependencies = parent.getDependencies(child);
            final AppBarLayout header = findFirstDependency(dependencies);
            if (header != null) {
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                if (availableHeight > 0) {
                    // When the header fits system windows, the top and bottom system insets are
                    // added to the height the child may use.
                    if (ViewCompat.getFitsSystemWindows(header)) {
                        WindowInsetsCompat insets = parent.getLastWindowInsets();
                        if (insets != null) {
                            availableHeight += insets.getSystemWindowInsetTop() + insets.getSystemWindowInsetBottom();
                        }
                    }
                } else {
                    // No size available, use the parent's height
                    availableHeight = parent.getHeight();
                }
                // Example: 2000 px available and a 300 px header with the default overlap (its own
                // measured height) gives 2000 + 300 - 300 = 2000; if a subclass returns an overlap
                // of 0, the child gets 1700.
                int height = availableHeight + getOverlapHeight(header) - header.getMeasuredHeight();
                int heightMeasureSpec;
                // MATCH_PARENT forces exactly this height, while WRAP_CONTENT only caps the child
                // at it.
                if (childLayoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                } else {
                    // WRAP_CONTENT
                    heightMeasureSpec =
                            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
                }
                // Now measure the scrolling view with the correct height
                parent.onMeasureChild(
                        child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
                // True tells CoordinatorLayout the child is already measured, so it must not
                // measure it again.
                return true;
            }
        }
        return false;
    }

    /**
     * Hook for subclasses; by default the whole measured header height counts as overlap.
     */
    public int getOverlapHeight(View view) {
        return view.getMeasuredHeight();
    }

    /**
     * Hook for subclasses; the value is clamped in layoutChild, so the result is always a share of
     * offsetRange between 0 and the full range.
     */
    public float getOverlapRatio(View dependency) {
        return 1.0f;
    }

    @Override
    public final void layoutChild(CoordinatorLayout parent, View child, int dir) {
        // Find the first overlayView layout dependency
        AppBarLayout overlayView = findFirstDependency(parent.getDependencies(child));
        if (overlayView != null) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            Rect availableBounds = tempRect;
            // The top starts at the header's bottom edge. The bottom is the parent height plus
            // that same edge, so the area is as tall as the parent minus padding and margins.
            availableBounds.set(
                    parent.getPaddingLeft() + lp.leftMargin,
                    overlayView.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + overlayView.getBottom() - parent.getPaddingBottom() - lp.bottomMargin);

            final WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
            // Only the left and right sides are shrunk by the insets; the top is already tied to
            // the header.
            if (parentInsets != null && ViewCompat.getFitsSystemWindows(parent)
                    && !ViewCompat.getFitsSystemWindows(child)) {
                // If the parent handles insets but this child doesn't,
                // shrink the bounds by the insets
                availableBounds.left += parentInsets.getSystemWindowInsetLeft();
                availableBounds.right -= parentInsets.getSystemWindowInsetRight();
            }

            Rect childBounds = childRect;
            int gravity = lp.gravity;
            // Without a gravity the child is placed at the start and top
            Gravity.apply(
                    gravity == Gravity.NO_GRAVITY ? Gravity.START | Gravity.TOP : gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), availableBounds, childBounds, dir);

            // Example: offsetRange 200 and ratio 0.5 give overlapTop 100, so the child moves 100
            // px up over the header; a ratio of 1.5 or -1 clamps to 200 or 0.
            int overlapTop = 0;
            if (offsetRange != 0) {
                float overlapRatio = getOverlapRatio(overlayView);
                overlapTop = MathUtils.clamp((int) (overlapRatio * offsetRange), 0, offsetRange);
            }
            // Now offset ourselves if overlay
            child.layout(
                    childBounds.left,
                    childBounds.top - overlapTop,
                    childBounds.right,
                    childBounds.bottom - overlapTop);
            // Measured before the overlap shift, so it is the gap from gravity and margins alone,
            // for example 16 for a 16 px top margin with top gravity.
            layoutOffset = childBounds.top - overlayView.getBottom();
        } else {
            // If we don't have a overlayView, just lay out the child (as normal)
            parent.onLayoutChild(child, dir);
            // Without a header there is no gap to report.
            layoutOffset = 0;
        }
    }

    /**
     * Returning null makes both measure and layout use the parent's default handling.
     */
    public abstract AppBarLayout findFirstDependency(List<View> views);
}
