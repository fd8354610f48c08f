/*
 * Maps an arrow-key focus move in a vertical grid to the adapter position it lands on, or -1 when
 * the move leaves the grid; here mNumRows is the column count.
 */
package androidx.leanback.widget;

import android.view.View;

/**
 * Items run along each row, then on to the next row: position / columns is the row and
 * position % columns the column.
 */
public final class VerticalGridLayoutHelper extends GridLayoutHelper<VerticalGridView> {
    public VerticalGridLayoutHelper(VerticalGridView gridView) {
        super(gridView);
    }

    @Override
    public int getNextFocusPosition(int itemAdapterPosition, int direction) {
        GridLayoutManager layoutManager = (GridLayoutManager) gridView.getLayoutManager();
        int columns = Math.max(1, layoutManager.mNumRows);
        int column = itemAdapterPosition % columns;
        // Start and end follow the reading direction, so with rtl set the right arrow moves toward
        // column 0.
        boolean toStart = rtl ? direction == View.FOCUS_RIGHT : direction == View.FOCUS_LEFT;
        boolean toEnd = rtl ? direction == View.FOCUS_LEFT : direction == View.FOCUS_RIGHT;
        int next;
        if (toStart) {
            // Sideways moves stop at the ends of the row instead of wrapping: with 4 columns, 4
            // (column 0) toward start gives -1, not 3.
            next = column == 0 ? -1 : itemAdapterPosition - 1;
        } else if (toEnd) {
            next = column == columns - 1 ? -1 : itemAdapterPosition + 1;
        } else if (direction == View.FOCUS_UP) {
            next = itemAdapterPosition - columns;
        } else if (direction == View.FOCUS_DOWN) {
            next = itemAdapterPosition + columns;
        } else {
            return -1;
        }
        return next >= 0 && next < layoutManager.getItemCount() ? next : -1;
    }
}
