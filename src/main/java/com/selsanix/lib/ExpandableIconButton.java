/*
 * Keeps its last child as the label and sets the label's first visibility once inflation ends. On
 * each focus change it then posts a ToggleVisibilityTask with the new focus state.
 */
package com.selsanix.lib;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.flow.transform.ToggleVisibilityTask;

/**
 * Icon button whose label (its last child) shows only while the button has focus.
 */
public class ExpandableIconButton extends LinearLayout {
    public View labelView;

    public ExpandableIconButton(Context context) {
        this(context, null);
    }

    public ExpandableIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With no children, getChildAt(-1) returns null, and both null checks then skip the label.
        labelView = getChildAt(getChildCount() - 1);
        if (labelView != null) {
            labelView.setVisibility(hasFocus() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (labelView != null) {
            // Posted, so it runs on a later main-thread pass and not inside the focus callback.
            post(new ToggleVisibilityTask(this, gainFocus));
        }
    }
}
