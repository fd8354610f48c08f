/*
 * Base for one page of a multi-state layout. It inflates its layout once, caches the view, and
 * moves that view into or out of a StateLayout as the page is shown or hidden. Subclasses supply a
 * state code, a layout id and bindViews, which runs on the new view before it is cached. isShowing
 * is true whenever the cached view has any parent. getString returns null until createView has
 * run.
 */
package app.state.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.state2.StateProvider;

import ixsavo.okmultistate.StateLayout;

public abstract class StateView implements StateProvider {

    public final int code;

    public final int layoutId;

    public View view;

    public StateView(int code, int layoutId) {
        this.code = code;
        this.layoutId = layoutId;
    }

    public abstract void bindViews(View view);

    @Override
    public final boolean isShowing() {
        View view = getView();
        return (view != null ? view.getParent() : null) != null;
    }

    @Override
    public final int getStateCode() {
        return code;
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final View createView(Context context, LayoutInflater inflater, StateLayout container) {
        if (view == null) {
            // attachToRoot is false, so the container only supplies layout params and onShow adds
            // the view later.
            View inflated = inflater.inflate(layoutId, container, false);
            if (inflated != null) {
                bindViews(inflated);
            }
            view = inflated;
        }
        return view;
    }

    @Override
    public final void detachFrom(ViewGroup parent) {
        View view = getView();
        if (view != null) {
            parent.removeView(view);
        }
    }

    @Override
    public final void onShow(StateLayout parent) {
        View view = getView();
        if (view != null) {
            // A view can have only one parent and addView throws otherwise, so a view in another
            // parent is detached first. If the view is already in this parent alongside others, it
            // is brought to the top of the drawing order.
            if (view.getParent() != parent) {
                ViewParent oldParent = view.getParent();
                ViewGroup group = oldParent instanceof ViewGroup ? (ViewGroup) oldParent : null;
                if (group != null) {
                    group.removeView(view);
                }
                parent.addView(view);
            } else if (parent.getChildCount() > 1) {
                view.bringToFront();
            }
        }
    }

    @Override
    public final void onHide(StateLayout parent) {
        View view = getView();
        if (view != null) {
            parent.removeView(view);
        }
    }

    public final String getString(int resId) {
        View view = this.view;
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    return resources.getString(resId);
                }
            }
        }
        return null;
    }

}
