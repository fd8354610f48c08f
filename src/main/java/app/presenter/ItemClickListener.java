/*
 * Click listener that calls block with the holder it was built for and the clicked view;
 * ItemPresenter attaches it directly for non-debounced bindings, with variant 0 on the item's root
 * view and 1 on child views.
 */
package app.presenter;

import android.view.View;

import kotlin.jvm.functions.Function2;

public final class ItemClickListener implements View.OnClickListener {
  public final int variant;
  public final Function2 block;
  public final ItemViewHolder holder;

  public ItemClickListener(Function2 block, ItemViewHolder holder, int variant) {
    this.variant = variant; this.block = block; this.holder = holder;
  }
  @Override
  public final void onClick(View it) {
    // both variants handle the click the same way
    switch (variant) {
      case 0:
        block.invoke(holder, it);
        return;
      default:
        block.invoke(holder, it);
        return;
    }
  }
}
