/*
 * Wraps a single View supplied from outside as a page state for a StateLayout; the caller must
 * assign the view field, since createView only returns it and never inflates anything. Showing and
 * hiding switch the view between VISIBLE and GONE, isShowing checks both attachment and
 * visibility, and detachFrom removes the view from a container. Every instance reports the same
 * code, 256.
 */
package app.state3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import ixsavo.okmultistate.StateLayout;

import kotlin.jvm.internal.Intrinsics;
import app.state2.StateProvider;

public final class ViewPageState implements StateProvider {

    /**
     * Stays null until set from outside; while null, show, hide and detach change nothing,
     * isShowing is false and createView returns null.
     */
    public View view = null;

    public final int code;

    // The argument is ignored; the value is always 256.
    public ViewPageState(int code) {
        this.code = 256;
    }

    public ViewPageState() {
        // The 0 passed here has no effect on code.
        this(0);
    }

    /**
     * Returns the fixed value 256 held in code, not a resource id looked up anywhere.
     */
    @Override
    public int getStateCode() {
        return this.code;
    }

    @Override
    public View getView() {
        return this.view;
    }

    // True when the view is attached to a parent and visible.
    @Override
    public boolean isShowing() {
        View view = this.view;
        ViewParent parent = view != null ? view.getParent() : null;
        return (parent != null && view != null && view.getVisibility() == View.VISIBLE);
    }

    @Override
    public void detachFrom(ViewGroup container) {
        Intrinsics.checkNotNullParameter(container, "container");
        View view = getView();
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public void onShow(StateLayout container) {
        View view;
        Intrinsics.checkNotNullParameter(container, "container");
        if (this.view != null && (view = this.view) != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide(StateLayout container) {
        Intrinsics.checkNotNullParameter(container, "container");
        if (this.view != null) {
            View view = this.view;
            if (view == null) {
                return;
            }
            // GONE rather than INVISIBLE, so the hidden view takes no layout space.
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, StateLayout container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return this.view;
    }
}
