package app.presenter;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("all")
public final class PresenterAdapter extends ItemBridgeAdapter {

    public final ArrayObjectAdapter wrapped;

    public final PresenterSelector presenterSelector;

    public PresenterAdapter() {
        this(new ArrayObjectAdapter(), new ClassPresenterSelector());
    }

    public PresenterAdapter(ArrayObjectAdapter wrapped, PresenterSelector presenterSelector) {
        this.wrapped = wrapped;
        this.presenterSelector = presenterSelector;

        setPresenter(presenterSelector);
        setAdapter(wrapped);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        var presenters = presenterSelector.getPresenters();
        Intrinsics.checkNotNullExpressionValue(presenters, "presenterSelector.presenters");
        for (var presenter : presenters) {
            if (presenter instanceof ItemPresenter) {
                var itemPresenter = (ItemPresenter) presenter;
                itemPresenter.recyclerView = recyclerView;
                itemPresenter.restoreFocus();
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        var presenters = presenterSelector.getPresenters();
        Intrinsics.checkNotNullExpressionValue(presenters, "presenterSelector.presenters");
        for (var presenter : presenters) {
            if (presenter instanceof ItemPresenter) {
                var itemPresenter = (ItemPresenter) presenter;
                // The reference is cleared only if it still points at the view being detached, so
                // a presenter already moved to another RecyclerView keeps it.
                if (Intrinsics.areEqual(itemPresenter.recyclerView, recyclerView)) {
                    itemPresenter.recyclerView = null;
                }
            }
        }
    }

    /**
     * A null list counts as empty. Without a callback the list is replaced and observers get one
     * generic change. With a callback the old and new lists are diffed.
     */
    public void setItems(List<?> items, DiffCallback callback) {
        List<?> newItems;
        if (items == null) {
            newItems = Collections.emptyList();
        } else {
            newItems = items;
        }

        wrapped.setItems(newItems, callback);
    }

}
