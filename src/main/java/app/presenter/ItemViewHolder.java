/*
 * ViewHolder that inflates its item layout, keeps the bound item in data and caches child-view
 * lookups by id; ItemPresenter sets data and parentRecycler while binding and clears data on
 * unbind.
 */
package app.presenter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.selsanix.launcher.R;

import kotlin.jvm.internal.Intrinsics;

public class ItemViewHolder extends Presenter.ViewHolder {
    /**
     * Only successful findViewById results are cached; a missing id is searched again on every
     * call.
     */
    public final SparseArray<View> viewCache = new SparseArray<>();
    public Object data;
    public RecyclerView parentRecycler;
    public ItemViewHolder(ViewGroup parent, int layoutId, boolean attachToRoot) {
        super(inflate(parent, layoutId, attachToRoot));
    }

    private static View inflate(ViewGroup parent, int layoutRes, boolean attachToRoot) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        var inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        View view = inflater.inflate(layoutRes, parent, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(layoutId, parent, attachToRoot)");
        return view;
    }

    /**
     * Throws IllegalStateException naming the id when no view is found; the cast to T is
     * unchecked, so a wrong type fails where the result is used.
     */
    public final <T extends View> T requireView(int id) {
        View cached = findCachedView(id);
        if (cached != null)  return (T) cached;

        String s = "No view found with id ".concat(String.valueOf(id));
        throw new IllegalStateException(s.toString());
    }

    public void bindItem(Object data) {
        // A null item is rejected by Intrinsics.checkNotNullParameter.
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }

    public final <T extends View> T findCachedView(int id) {
        View cached = viewCache.get(id);
        if (cached == null) {
            cached = view.findViewById(id);
            if (cached != null) {
                this.viewCache.put(id, cached);
            }
        }
        return cached == null ? null : (T) cached;
    }

    public final void setText(String name) {
        // Requires a view with R.id.name that is a TextView; otherwise requireView throws or the
        // cast fails.
        var child = requireView(R.id.name);
        ((TextView) child).setText(name);
    }

    public void clearItem() {
        data = null;
    }
}
