/*
 * Forwards key events on an item view to the owning ItemPresenter's keyHandler with the holder,
 * key code and event, and returns the handler's answer as whether the event was consumed.
 */
package app.presenter;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemKeyListener implements View.OnKeyListener {
    public final ItemPresenter presenter;
    public final ItemViewHolder holder;

    public ItemKeyListener(ItemPresenter presenter, ItemViewHolder holder) {
        this.presenter = presenter; this.holder = holder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Boolean result = false;
        // The handler is read at each key event, so later changes to presenter.keyHandler take
        // effect; with no handler the event is reported as unhandled.
        var keyHandler = presenter.keyHandler;
        if (keyHandler != null) {
            result = keyHandler.invoke(holder, keyCode, event);
        }
        return result;
    }
}
