/*
 * Decides how the leanback list diffs LocalAppInfo items. Two items count as the same entry when
 * their package names match. The contents check always returns false, so every matched item is
 * treated as changed and rebound.
 */
package app.home;

import androidx.leanback.widget.DiffCallback;

import app.api.LocalAppInfo;
import kotlin.jvm.internal.Intrinsics;

public final class AppDiffCallback extends DiffCallback {

    @Override
    public final boolean areContentsTheSame(Object o, Object o1) {
        LocalAppInfo oldItem = (LocalAppInfo) o;
        LocalAppInfo newItem = (LocalAppInfo) o1;
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // A false result here makes the adapter rebind a row even when nothing in it changed.
        return false;
    }

    @Override
    public final boolean areItemsTheSame(Object o, Object o1) {
        LocalAppInfo oldItem = (LocalAppInfo) o;
        LocalAppInfo newItem = (LocalAppInfo) o1;
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem.packageName, newItem.packageName);
    }

}
