/*
 * Maps an arrow-key focus move in a horizontal grid to the adapter position it lands on, or -1
 * when the move leaves the grid; rtl swaps left and right.
 */
package androidx.leanback.widget;

import android.view.View;

/**
 * Items run down each column, then on to the next column: position / rows is the column and
 * position % rows the row.
 */
public final class HorizontalGridLayoutHelper extends GridLayoutHelper<HorizontalGridView> {
    public HorizontalGridLayoutHelper(HorizontalGridView gridView) {
        super(gridView);
    }

    @Override
    public int getNextFocusPosition(int itemAdapterPosition, int direction) {
        GridLayoutManager layoutManager = (GridLayoutManager) gridView.getLayoutManager();
        int rows = Math.max(1, layoutManager.mNumRows);
        int row = itemAdapterPosition % rows;
        int next;
        if (direction == View.FOCUS_LEFT) {
            // A column step is plus or minus rows and keeps the row: with 3 rows, 7 (row 1) goes
            // left to 4, or to 10 when rtl is set.
            next = rtl ? itemAdapterPosition + rows : itemAdapterPosition - rows;
        } else if (direction == View.FOCUS_RIGHT) {
            next = rtl ? itemAdapterPosition - rows : itemAdapterPosition + rows;
        } else if (direction == View.FOCUS_UP) {
            // Vertical moves never leave the column, so row 0 going up or the last row going down
            // gives -1.
            next = row == 0 ? -1 : itemAdapterPosition - 1;
        } else if (direction == View.FOCUS_DOWN) {
            next = row == rows - 1 ? -1 : itemAdapterPosition + 1;
        } else {
            return -1;
        }
        return next >= 0 && next < layoutManager.getItemCount() ? next : -1;
    }
}
