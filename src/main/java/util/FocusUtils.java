/*
 * Focus helper: a view qualifies only when it is non-null, visible and focusable.
 */
package util;

import android.view.View;

public final class FocusUtils {
    /** A visible, focusable view. */
    public static boolean isFocusCandidate(View view) {
        return view != null && view.getVisibility() == View.VISIBLE && view.isFocusable();
    }
}
