/*
 * Extends focus search and key dispatch for a leanback grid. focusSearch first asks the callback
 * for the grid's default result. When that result is null, the focused view or the grid itself,
 * and the optimized search is on, it searches again: with FocusFinder inside the grid, then by
 * picking the first focusable child, or by asking the layout helper for the next adapter position.
 * If focus still cannot move, an OnFocusEdgeListener gets the edge first, and otherwise a short
 * shake plays on the focused view. dispatchKeyEvent drops auto-repeat key downs that come too
 * close together, and passes every other event to the callback.
 */
package androidx.leanback.widget;

import android.os.SystemClock;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.selsanix.launcher.R;

import kotlin.jvm.internal.Intrinsics;

import listener.OnFocusEdgeListener;
import util.FocusUtils;

/**
 * T fixes which grid type this helper serves. The constructor picks the matching layout helper
 * from that type.
 */
public final class FocusSearchHelper<T extends BaseGridView> {
    /**
     * Holds the grid's default behaviours. focusSearch takes its first answer from here, and
     * dispatchKeyEvent passes every event it does not drop to it.
     */
    public final Callback callback;
    /**
     * Minimum gap in ms between auto-repeat key downs that get dispatched. The constructor sets
     * -1, which leaves the filter off until a positive value is set.
     */
    public long ignoreRepeatInterval;
    /**
     * Optional. It is called only when focus cannot move and a view is focused. A true return
     * stops the shake.
     */
    public OnFocusEdgeListener edgeListener;
    public final String logTag;
    public final T gridView;
    /**
     * Set true by the constructor. It controls the shake played when focus cannot move.
     */
    public boolean shakeEnabled;
    /**
     * The constructor sets this to a horizontal or vertical helper and throws for any other grid
     * type, so it is never null after construction.
     */
    public final GridLayoutHelper<?> layoutHelper;
    /**
     * Uptime in ms of the last event handed to the callback, or -1 before the first one.
     */
    public long lastKeyTime;
    /**
     * The constructor never sets this, so it starts false. While false, focusSearch keeps the
     * callback's answer and only the edge listener and shake steps run.
     */
    public boolean focusSearchOptEnabled;

    public interface Callback {
        boolean superDispatchKeyEvent(KeyEvent event);

        View focusSearch(View focused, int direction);
    }

    /**
     * Returns the view that should take focus, or null if focus stays put. Each break out of the
     * labelled block carries its chosen view straight to the edge check and skips the log at the
     * end of the block.
     */
    public final View focusSearch(View focusedView, int direction) {
        View next = callback.focusSearch(focusedView, direction);
        searched:
        {
            // PF_FOCUS_SEARCH_DISABLED in the layout manager flags disables the optimized search
            if (focusSearchOptEnabled && (gridView.mLayoutManager.mFlag & GridLayoutManager.PF_FOCUS_SEARCH_DISABLED) == 0
                    && (next == null || Intrinsics.areEqual(next, focusedView) || Intrinsics.areEqual(next, gridView))) {
                // This is the same grid as gridView, because the layout helper was built from it.
                BaseGridView helperGridView = layoutHelper.gridView;
                // In right-to-left layouts the horizontal checks swap left and right.
                boolean blocked;
                // The fallback is blocked when the direction crosses the rows toward a side whose
                // focus-out flag is set. That means left or right for a vertical grid, and up or
                // down for a horizontal one. A blocked search ends with next set to null.
                if ((helperGridView.mLayoutManager.mFlag & GridLayoutManager.PF_FOCUS_SEARCH_DISABLED) != 0) {
                    blocked = true;
                } else if (helperGridView instanceof VerticalGridView
                        && (layoutHelper.focusOutSideStart && (!layoutHelper.rtl && direction == View.FOCUS_LEFT || layoutHelper.rtl && direction == View.FOCUS_RIGHT)
                        || layoutHelper.focusOutSideEnd && (!layoutHelper.rtl && direction == View.FOCUS_RIGHT || layoutHelper.rtl && direction == View.FOCUS_LEFT))) {
                    blocked = true;
                } else {
                    blocked = helperGridView instanceof HorizontalGridView
                            && (layoutHelper.focusOutSideStart && direction == View.FOCUS_UP || layoutHelper.focusOutSideEnd && direction == View.FOCUS_DOWN);
                }
                if (!blocked) {
                    // Only descendants of the grid are candidates, because the grid is passed as
                    // the search root.
                    next = FocusFinder.getInstance().findNextFocus(helperGridView, focusedView, direction);
                    if (next != null && !Intrinsics.areEqual(next, helperGridView) && !Intrinsics.areEqual(next, focusedView)) {
                        break searched;
                    }
                    Log.d("GVFocusSearchHelper",
                            "[focusSearch] FocusFinder find null next, invokeFocusSearchOpt. (focused=" + focusedView + ")");
                    // With nothing focused, the first child in child order that FocusUtils accepts
                    // wins. If no child qualifies, next ends as null.
                    if (focusedView == null) {
                        int childCount = helperGridView.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            next = helperGridView.getChildAt(index);
                            if (FocusUtils.isFocusCandidate(next)) {
                                break searched;
                            }
                        }
                    } else {
                        // The focused view may sit deep inside an item. This maps it to the grid
                        // child that holds it, so its adapter position can be looked up.
                        View containingItemView = helperGridView.findContainingItemView(focusedView);
                        String message;
                        if (containingItemView == null) {
                            message = "[focusSearch] findContainingItemView == null，return next.";
                        } else {
                            int childAdapterPosition = helperGridView.getChildAdapterPosition(containingItemView);
                            if (childAdapterPosition == RecyclerView.NO_POSITION) {
                                message = "[focusSearch] getChildAdapterPosition(itemView) == NO_POSITION，return next.";
                            } else {
                                Log.d("GVFocusSearchHelper", "[focusSearch] getChildAdapterPosition(itemView) ==" +
                                        childAdapterPosition + ",continue)");
                                // FocusSearchHelper treats -1 or an unchanged position as "no
                                // move".
                                int nextFocusAdapterPosition = layoutHelper.getNextFocusPosition(childAdapterPosition, direction);
                                if (nextFocusAdapterPosition != childAdapterPosition && nextFocusAdapterPosition != -1) {
                                    Log.d("GVFocusSearchHelper", "[focusSearch] :nextFocusAdapterPosition ==" +
                                            nextFocusAdapterPosition + ",continue)");
                                    // This is null when the target position has no view holder
                                    // attached. In that case the search gives up and next becomes
                                    // null.
                                    RecyclerView.ViewHolder nextHolder = helperGridView.findViewHolderForAdapterPosition(nextFocusAdapterPosition);
                                    if (nextHolder != null) {
                                        next = nextHolder.itemView;
                                        break searched;
                                    }
                                    message = "[focusSearch] :nextChildViewHolder == null,interrupt )";
                                } else {
                                    message = "[focusSearch] :nextFocusAdapterPosition == " +
                                            nextFocusAdapterPosition + ", focusedAdapterPosition=" + childAdapterPosition +
                                            " interrupt )";
                                }
                            }
                        }
                        Log.d("GVFocusSearchHelper", message);
                    }
                }
                // Every fallback path that did not break out with a target ends here, including
                // the blocked case.
                next = null;
                break searched;
            }

            // Reached only when the fallback condition is false. The callback's answer is kept as
            // it is.
            Log.d(logTag, "un need focus search opt: focused=" + focusedView + " next="
                    + next);
        }

        // Focus did not move. The edge listener is asked first, and the shake runs only if the
        // listener does not handle it.
        if (next == null || Intrinsics.areEqual(next, focusedView)) {
            boolean handled;
            OnFocusEdgeListener edgeListener2;
            if (focusedView != null && (edgeListener2 = edgeListener) != null) {
                gridView.findContainingItemView(focusedView);
                handled = edgeListener2.onFocusEdge(direction);
            } else {
                handled = false;
            }

            // The animation needs a focused view, but the log line below runs even without one.
            if (!handled && shakeEnabled) {
                if (focusedView != null) {
                    // Left and right shake along x, and every other direction shakes along y. Each
                    // axis caches its animation in its own view tag, so a view builds each
                    // animation once.
                    if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                        Object tag = focusedView.getTag(R.id.ucs_anim_tag_shake_x);
                        Animation shakeAnim = tag instanceof Animation ? (Animation) tag : null;
                        if (shakeAnim == null) {
                            // The view moves by up to 4 pixels either way along x.
                            // CycleInterpolator(3) makes three full swings in 500 ms, about 167 ms
                            // each.
                            shakeAnim = new TranslateAnimation(0.0F, 4.0F, 0.0F, 0.0F);
                            shakeAnim.setDuration(500L);
                            shakeAnim.setInterpolator(new CycleInterpolator(3.0F));
                            focusedView.setTag(R.id.ucs_anim_tag_shake_x, shakeAnim);
                        }

                        // Clearing first restarts a shake that is still running, so quick repeated
                        // presses each start from rest.
                        focusedView.clearAnimation();
                        focusedView.startAnimation(shakeAnim);
                    } else {
                        Object tag = focusedView.getTag(R.id.ucs_anim_tag_shake_y);
                        Animation shakeAnim = tag instanceof Animation ? (Animation) tag : null;
                        if (shakeAnim == null) {
                            // This is the same 4-pixel, three-cycle, 500 ms shake, along y.
                            shakeAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, 4.0F);
                            shakeAnim.setDuration(500L);
                            shakeAnim.setInterpolator(new CycleInterpolator(3.0F));
                            focusedView.setTag(R.id.ucs_anim_tag_shake_y, shakeAnim);
                        }

                        focusedView.clearAnimation();
                        focusedView.startAnimation(shakeAnim);
                    }
                }

                StringBuilder logMessage = new StringBuilder("执行shake动画 ");
                Log.d(logTag,
                        logMessage.append(gridView.getChildAdapterPosition(focusedView)).append(" next=").append(next)
                                .append(" focused=").append(focusedView).toString());
            }
        }
        return next;
    }

    /**
     * Drops auto-repeated ACTION_DOWN events (repeat count above zero) that arrive
     * sooner than ignoreRepeatInterval ms after the last dispatched event, and reports them as
     * consumed. Only dispatched events move lastKeyTime. So with an interval of 100 and repeats
     * every 50 ms, every other repeat gets through. An interval of zero or below turns the filter
     * off.
     */
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        long now = SystemClock.uptimeMillis();
        // Key ups and first presses (repeat count 0) always pass, so each new press resets
        // lastKeyTime.
        if (ignoreRepeatInterval > 0L && (event).getAction() == KeyEvent.ACTION_DOWN && (event).getRepeatCount() !=
                0 && now - lastKeyTime < ignoreRepeatInterval) {
            // The logged flag is true when the scroll state is SCROLL_STATE_IDLE.
            Log.i(logTag, "dispatchKeyEvent: 忽略keyEvent " + ((gridView).getScrollState() == RecyclerView.SCROLL_STATE_IDLE));
            return true;
        } else {
            Log.i(logTag, "dispatchKeyEvent: 触发super " + ((gridView).getScrollState() == RecyclerView.SCROLL_STATE_IDLE));
            lastKeyTime = now;
            return callback.superDispatchKeyEvent(event);
        }
    }

    /**
     * Throws IllegalStateException when the grid is neither a HorizontalGridView nor a
     * VerticalGridView. The repeat filter starts off and the shake starts on.
     */
    public FocusSearchHelper(T gridView, Callback callback) {
        Intrinsics.checkNotNullParameter(gridView, "gridView");
        Intrinsics.checkNotNullParameter(callback, "callback");

        this.gridView = gridView;
        this.callback = callback;
        this.logTag = "GridViewCompat";
        this.layoutHelper = gridView instanceof HorizontalGridView ? new
                HorizontalGridLayoutHelper((HorizontalGridView) gridView) : (gridView instanceof
                VerticalGridView ? new VerticalGridLayoutHelper((VerticalGridView) gridView) : (GridLayoutHelper) null);
        if (layoutHelper == null) {
            throw new IllegalStateException("不支持的类型" + gridView);
        } else {
            shakeEnabled = true;
            ignoreRepeatInterval = -1L;
            lastKeyTime = -1L;
        }
    }
}
