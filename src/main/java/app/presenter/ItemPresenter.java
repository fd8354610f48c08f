/*
 * Leanback presenter that creates ItemViewHolders, wires click and key listeners onto them at
 * creation time, and binds items. A holder comes from itemCreator or, failing that, from the
 * layout-id factory; clickHandler, keyHandler and the per-view-id bindings in viewClickBinders are
 * read only in onCreateViewHolder, so they affect only holders created after they are set.
 * PresenterAdapter sets recyclerView on attach; while focusPosition is non-negative, each bind
 * checks whether the bound item sits at that adapter position and, if so, focuses its view once.
 */
package app.presenter;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickBinding;
import app.util.DebouncedClickListener;
import app.util.ViewUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemPresenter extends Presenter {

   /**
    * Takes precedence over defaultHolderFactory when both are set; its result is cast to
    * ItemViewHolder.
    */
   public Function1<? super ViewGroup, ? extends ItemViewHolder> itemCreator;
   public DefaultHolderFactory defaultHolderFactory;
   public Function1<? super ItemViewHolder, Unit> bindListener;
   public ClickBinding<Function2<ItemViewHolder, View, Unit>> clickHandler;
   public Function3<? super ItemViewHolder, ? super Integer, ? super KeyEvent, Boolean>
          keyHandler;
   /**
    * Maps view ids to ClickBinding entries for child views; SparseArrayFactory creates the
    * SparseArray on the first getValue.
    */
   public final Lazy viewClickBinders =
      LazyKt.lazy(SparseArrayFactory.INSTANCE);

   /**
    * Set and cleared by PresenterAdapter on attach and detach; null while detached.
    */
   public RecyclerView recyclerView;
   /**
    * A pending adapter position to focus; -1 means none.
    */
   public int focusPosition = -1;

  public ItemPresenter() {

   }

    public ItemPresenter(int layoutId) {
        this();
        defaultHolderFactory = new DefaultHolderFactory(layoutId);
    }

    /**
     * Replaces the root-view click binding; holders created earlier keep their old listeners. The
     * handler is cast to Lambda, so any other Function2 fails here with ClassCastException.
     */
    public static void setClickHandler(ItemPresenter presenter, Function2 handler) {
        presenter.clickHandler = new ClickBinding(false, 500L, (Lambda) handler);
    }

   @Override
   public final ItemViewHolder onCreateViewHolder(ViewGroup parent) {
      // With neither creator set, holder creation fails with IllegalArgumentException.
      Function1 factory = itemCreator != null ? itemCreator : defaultHolderFactory;
      if (factory == null) {
         throw new IllegalArgumentException(
            "please invoke itemCreate method or provide " +
                    "item layout id by constructor to create item view.");
      }
      final ItemViewHolder holder = (ItemViewHolder) factory.invoke(parent);
      var handler = clickHandler;
      if (handler != null) {
         final var listener = handler.block;
         // A debounced binding wraps the listener in DebouncedClickListener with the binding's own
         // interval.
         if (handler.debounced) {
            View view = holder.view;
            Intrinsics.checkNotNullExpressionValue(view, "holder.view");
            view.setOnClickListener(new DebouncedClickListener(handler.debounceMillis,
                    new ViewClickListener(listener, holder, 0)));
         } else {
            holder.view.setOnClickListener(new ItemClickListener(listener, holder, 0));
         }
      }
      var binders = viewClickBinders;
      // isInitialized avoids creating an empty array for presenters that never registered child
      // bindings.
      if (binders.isInitialized()) {
         SparseArray array = (SparseArray) binders.getValue();
         int size = array.size();
         for (int i = 0; i < size; i++) {
            var id = array.keyAt(i);
            var binding = (ClickBinding) array.valueAt(i);
            var debounced = binding.debounced;
            var block = (Function2) binding.block;
            final View view = holder.findCachedView(id);
            // Ids absent from this holder's layout are skipped.
            if (view == null) continue;
            if (debounced) {
               view.setOnClickListener(
                       new DebouncedClickListener(binding.debounceMillis,
                               new ViewClickListener(block, holder, 1)));
            } else {
               view.setOnClickListener(new ItemClickListener(block, holder, 1));
            }
         }
      }

      // The key listener is attached only if a handler is set when the holder is created.
      if (keyHandler != null) {
         holder.view.setOnKeyListener(new ItemKeyListener(this, holder));
      }

      return holder;
   }

   @Override
   public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
      Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
      Intrinsics.checkNotNullParameter(item, "item");
      var holder = (ItemViewHolder) viewHolder;
      holder.bindItem(item);
      // Null while the presenter is detached; the parent chain is then searched below.
      holder.parentRecycler = recyclerView;
      if (focusPosition >= 0) {
         var view = viewHolder.view;
         Intrinsics.checkNotNullExpressionValue(view, "viewHolder.view");
         if (ViewUtils.isVisible(view)) {
            var selectedPosition = focusPosition;
            var data = holder.data;
            var rv = holder.parentRecycler;
            if (rv == null) {
               // walk up the view parents until a RecyclerView is reached
               View child = holder.view;
               ViewParent parent;
               while (true) {
                  parent = child.getParent();
                  // Stops at the first RecyclerView ancestor, or at a null or non-View parent,
                  // which leaves rv null.
                  if (parent == null || !(parent instanceof View) || parent instanceof RecyclerView) {
                     break;
                  }
                  child = (View) parent;
               }
               rv = parent instanceof RecyclerView ? (RecyclerView) parent : null;
            }

            var pos = -1;
            if (data != null && rv != null) {
               var adapt = rv.getAdapter();
               if (adapt != null && adapt instanceof PresenterAdapter) {
                  // Position by equals in the adapter's list, first match. Example: focusPosition
                  // 3 with the bound item at index 3 focuses this view.
                  pos = ((PresenterAdapter) adapt).wrapped.items.indexOf(data);
               }
            }

            if (selectedPosition == pos) {
               view.requestFocus();
               // Resetting makes focus be taken once, not on every later bind.
               focusPosition = -1;
               restoreFocus();
            }
         }
      }
      var listener = bindListener;
      // Runs last, after data and parentRecycler are set.
      if (listener != null) {
         ((Function1) listener).invoke(viewHolder);
      }
   }

   /**
    * Payloads are ignored, so every partial bind is a full bind.
    */
   @Override
   public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item, List<Object> payloads) {
      Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
      Intrinsics.checkNotNullParameter(item, "item");
      onBindViewHolder(viewHolder, item);
   }

   @Override
   public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
      // Holders of other types are left as they are.
      if (!(viewHolder instanceof ItemViewHolder)) return;
      var holder = (ItemViewHolder) viewHolder;
      holder.clearItem();
   }

   @SuppressLint({"RestrictedApi"})
   public final void restoreFocus() {
      // Only acts while a focus position is pending.
      if (focusPosition < 0) return;

      final var rv = recyclerView;
      var gv = rv instanceof BaseGridView ? (BaseGridView) rv : null;
      if (gv != null) {
         // Selects focusPosition only when the grid has no selection yet and uses
         // FOCUS_SCROLL_ALIGNED; otherwise the current selection stays.
         if (gv.getSelectedPosition() == RecyclerView.NO_POSITION &&
                 gv.getFocusScrollStrategy() == BaseGridView.FOCUS_SCROLL_ALIGNED) {
            gv.setSelectedPosition(focusPosition);
         }
      }
   }
}
