/*
 * Runnable that shows or hides the label of an ExpandableIconButton, for posting to a view or
 * handler.
 */
package app.flow.transform;

import android.view.View;

import com.selsanix.lib.ExpandableIconButton;

/**
 * 切换显示和隐藏内容
 */
public final class ToggleVisibilityTask implements Runnable {
    public final ExpandableIconButton button;
    public final boolean visible;

    public ToggleVisibilityTask(ExpandableIconButton button, boolean visible) {
        this.button = button;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // A null button fails here with a NullPointerException before the label is touched.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(button, "this$0");
        // GONE also removes the label's space from layout, while VISIBLE restores it.
        button.labelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
