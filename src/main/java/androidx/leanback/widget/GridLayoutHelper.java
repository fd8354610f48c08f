/*
 * Base for the direction-specific helpers that map a focused adapter position and a direction to
 * the next position. At construction it records whether the layout is right-to-left and copies the
 * layout manager's focus-out-side start and end flags. FocusSearchHelper reads these to decide
 * when its fallback search is blocked.
 */
package androidx.leanback.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class GridLayoutHelper<T extends BaseGridView> {
    public final boolean rtl;
    public boolean focusOutSideStart;
    public boolean focusOutSideEnd;
    public final T gridView;

    /**
     * FocusSearchHelper treats -1 or itemAdapterPosition itself as "no move".
     */
    public abstract int getNextFocusPosition(int itemAdapterPosition, int direction);

    public GridLayoutHelper(T gridView) {
        Intrinsics.checkNotNullParameter(gridView, "gridView");

        this.gridView = gridView;
        // Both focus-out-side flags stay true unless the layout manager is a GridLayoutManager
        // whose flags can be read. Any exception while reading leaves them true.
        this.focusOutSideStart = true;
        this.focusOutSideEnd = true;
        new Rect();
        // Read once into a final field, so a later change of layout direction is not seen.
        this.rtl =
                gridView.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        try {
            RecyclerView.LayoutManager layoutManager = gridView.getLayoutManager();
            if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
                // These are snapshots taken at construction. Flags the layout manager changes
                // later are not reflected.
                this.focusOutSideStart = (((GridLayoutManager) layoutManager).mFlag & GridLayoutManager.PF_FOCUS_OUT_SIDE_START) != 0;
                this.focusOutSideEnd = (((GridLayoutManager) layoutManager).mFlag & GridLayoutManager.PF_FOCUS_OUT_SIDE_END) != 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
