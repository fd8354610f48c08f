/*
 * Counts a view as visible only at VISIBLE; INVISIBLE and GONE both read as hidden.
 */
package app.util;

import android.view.View;

public final class ViewUtils {
    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
