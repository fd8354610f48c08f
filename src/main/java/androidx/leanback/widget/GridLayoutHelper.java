package androidx.leanback.widget;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps a focus direction to a target adapter position for one grid view. rtl is read from the
 * configuration once, at construction, and does not follow later changes.
 */
public abstract class GridLayoutHelper<T extends BaseGridView> {
    public final boolean rtl;
    public boolean reversedStart;
    public boolean reversedEnd;
    public final T gridView;

    public abstract int getNextFocusPosition(int itemAdapterPosition, int direction);

    public GridLayoutHelper(T gridView) {
        Intrinsics.checkNotNullParameter(gridView, "gridView");

        this.gridView = gridView;
        // Both reversed flags stay true unless the layout manager is a GridLayoutManager whose
        // flags can be read. Any exception while reading leaves them true.
        this.reversedStart = true;
        this.reversedEnd = true;
        new Rect();
        this.rtl =
                gridView.getContext().getResources().getConfiguration().getLayoutDirection() == 1;
        try {
            RecyclerView.LayoutManager layoutManager = gridView.getLayoutManager();
            if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
                this.reversedStart = (((GridLayoutManager) layoutManager).mFlag & 8192) != 0;
                this.reversedEnd = (((GridLayoutManager) layoutManager).mFlag & 16384) != 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
