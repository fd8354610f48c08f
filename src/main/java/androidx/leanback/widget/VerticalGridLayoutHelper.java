package androidx.leanback.widget;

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
        boolean toStart = rtl ? direction == 66 : direction == 17;
        boolean toEnd = rtl ? direction == 17 : direction == 66;
        int next;
        if (toStart) {
            next = column == 0 ? -1 : itemAdapterPosition - 1;
        } else if (toEnd) {
            next = column == columns - 1 ? -1 : itemAdapterPosition + 1;
        } else if (direction == 33) {
            next = itemAdapterPosition - columns;
        } else if (direction == 130) {
            next = itemAdapterPosition + columns;
        } else {
            return -1;
        }
        return next >= 0 && next < layoutManager.getItemCount() ? next : -1;
    }
}
