/*
 * Lets a header view be dragged up and down and flung, by storing its vertical offset through the
 * ViewOffsetBehavior helper. onInterceptTouchEvent starts a drag on ACTION_DOWN when canDragView
 * allows it and the touch is inside the child. It steals later moves once they pass the touch
 * slop. onTouchEvent turns each move into an offset change kept between getMaxDragOffset and 0. On
 * release, it flings an OverScroller over the range from minus getScrollRange to 0. FlingRunnable
 * then applies the scroller position once per animation frame until the fling ends, and then calls
 * onFlingFinished. The scroller, velocity tracker, active pointer and last Y are shared state
 * between these callbacks.
 */
package app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.math.MathUtils;

import androidx.core.view.ViewCompat;

/**
 * 支持拖动和 fling 滚动的行为
 */
public abstract class FlingHeaderBehavior<V extends View> extends ViewOffsetBehavior<V> {
    public FlingHeaderBehavior() {
    }

    public FlingHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created on the first release and reused for every later fling, so an ACTION_DOWN during a
     * fling can stop it.
     */
    public OverScroller scroller;

    /**
     * 手势检测
     */
    public VelocityTracker velocityTracker;

    /**
     * ID of the pointer the drag follows, or INVALID_POINTER_ID when no drag is in progress.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public int lastTouchY;
    public boolean isDragging;
    public FlingRunnable flingRunnable;
    /**
     * -1 means not yet read; the slop is loaded on the first intercept because it needs the
     * parent's context.
     */
    public int touchSlop = -1;

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        // 进入触摸事件后
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isDragging) {
            // Once a drag has begun, a move larger than the slop is intercepted, so views inside
            // stop getting the gesture. lastTouchY is moved to that point, so the first dy in
            // onTouchEvent starts from there.
            int activePointerId = this.activePointerId;
            if (activePointerId == MotionEvent.INVALID_POINTER_ID) return false;
            // 触摸索引
            int pointerIndex = ev.findPointerIndex(activePointerId);
            // The tracked pointer may no longer be in this event.
            if (pointerIndex == -1) return false;
            int y = (int) ev.getY(pointerIndex);
            if (Math.abs(y - lastTouchY) > touchSlop) {
                lastTouchY = y;
                return true;
            }
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Cleared first, so a touch that cannot drag leaves no stale pointer behind.
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // canDragView returns false by default, so a subclass must override it before any drag
            // can start.
            isDragging = canDragView(child) && parent.isPointInChildBounds(child, x, y);
            if (isDragging) {
                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                OverScroller scroller = this.scroller;
                // A touch during a fling stops the fling and claims the gesture right away.
                if (scroller != null && !scroller.isFinished()) {
                    // 停止 fling 动画
                    scroller.abortAnimation();
                    return true;
                }
            }
        }
        // Every event passed here is recorded while a tracker exists, whether or not it was
        // intercepted.
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        boolean result = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP: {
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // 1s 速率
                    velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = velocityTracker.getYVelocity(activePointerId);
                    // Negated so the fling can range from minus the scroll range up to 0; for
                    // example, a 300 px header flings between -300 and 0.
                    int scrollRange = -getScrollRange(child);
                    // A fling still running is dropped, so that two runnables never post offsets
                    // at the same time.
                    if (flingRunnable != null) {
                        child.removeCallbacks(flingRunnable);
                        flingRunnable = null;
                    }
                    if (scroller == null) {
                        scroller = new OverScroller(child.getContext());
                    }
                    scroller.fling(0, getTopAndBottomOffset(), 0, Math.round(yVelocity), 0, 0, scrollRange, 0);
                    // False means the scroller has nothing to animate, so the finish hook runs at
                    // once.
                    if (scroller.computeScrollOffset()) {
                        flingRunnable = new FlingRunnable(parent, child);
                        // 发送回调
                        ViewCompat.postOnAnimation(child, flingRunnable);
                    } else {
                        onFlingFinished(child, parent);
                    }
                    // There is no break after this case, so a release falls through into the
                    // ACTION_CANCEL reset below.
                    result = true;
                }
            }
            case MotionEvent.ACTION_CANCEL: {
                isDragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) return false;
                int y = (int) ev.getY(activePointerIndex);
                // A finger moving up gives a positive dy, which lowers the offset. For example,
                // going from y 500 to 480 moves the header 20 px further up.
                int dy = lastTouchY - y;
                lastTouchY = y;
                // Used as the lower limit with an upper limit of 0, so a drag can raise the header
                // by at most its own height.
                int scrollRange = getMaxDragOffset(child);
                setHeaderTopBottomOffset(parent, child, getScrollOffset() - dy, scrollRange, 0);
            }
            break;
            // 手指抬起
            case MotionEvent.ACTION_POINTER_UP: {
                // The drag moves to pointer index 1 if the pointer at index 0 is lifting, and to
                // index 0 otherwise. Adding 0.5 rounds the Y position.
                int newPointerIndex = ev.getActionIndex() == 0 ? 1 : 0;
                activePointerId = ev.getPointerId(newPointerIndex);
                lastTouchY = (int) (ev.getY(newPointerIndex) + 0.5f);
            }
            break;
            default:
                break;
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        // Events are consumed for the whole drag, and also on the release that started a fling.
        return isDragging || result;
    }

    /**
     * 滚动偏移量
     */
    public int getScrollOffset() {
        return getTopAndBottomOffset();
    }

    /**
     * 滑动到指定的偏移量
     */
    public final void scrollToOffset(CoordinatorLayout parent, View header, int offset) {
        // The widest limits are passed because the scroller has already bounded the fling; the
        // unchecked cast relies on callers passing this behavior's own child.
        setHeaderTopBottomOffset(parent, (V) header, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public int setHeaderTopBottomOffset(CoordinatorLayout parent, V header, int newOffset, int minOffset, int maxOffset) {
        final int curOffset = getTopAndBottomOffset();
        // 偏移量不满足要求
        if (minOffset == 0 || curOffset < minOffset || curOffset > maxOffset) {
            return 0;
        }
        newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
        if (curOffset != newOffset) {
            final ViewOffsetHelper helper = this.offsetHelper;
            if (helper != null) {
                // Skips re-applying when the helper already holds this target.
                if (helper.targetOffset != newOffset) {
                    helper.targetOffset = newOffset;
                    helper.applyOffsets();
                }
            } else {
                // Before the first layout there is no helper, so ViewOffsetBehavior.onLayoutChild
                // applies this value later.
                pendingOffset = newOffset;
            }
            // Returns the distance moved, for example 20 when going from -10 to -30.
            return curOffset - newOffset;
        }
        return 0;
    }

    /**
     * 是否可以拖动
     */
    public boolean canDragView(V view) {
        return false;
    }

    /**
     * 最大拖动的偏移量
     */
    public int getMaxDragOffset(V view) {
        return -view.getHeight();
    }

    // 获取滚动范围
    public int getScrollRange(V view) {
        return view.getHeight();
    }

    public void onFlingFinished(View layout, CoordinatorLayout parent) {
    }

    /**
     * Runs once per animation frame, posting itself again, so the fling advances one frame at a
     * time on the UI thread.
     */
    public final class FlingRunnable implements Runnable {
        public final CoordinatorLayout parent;
        public final V child;

        public FlingRunnable(CoordinatorLayout parent, V layout) {
            this.parent = parent;
            this.child = layout;
        }

        @Override
        public final void run() {
            final View child = this.child;
            if (child != null && scroller != null) {
                // After abortAnimation this returns false, so a stopped fling still ends with
                // onFlingFinished.
                if (scroller.computeScrollOffset()) {
                    scrollToOffset(parent, child, scroller.getCurrY());
                    // 递归调用(不断改变scrollY)
                    ViewCompat.postOnAnimation(child, this);
                } else {
                    onFlingFinished(child, parent);
                }
            }
        }
    }
}
