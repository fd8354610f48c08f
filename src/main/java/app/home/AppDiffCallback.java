package app.home;

import androidx.fragment.app.r_2;

import app.api.LocalAppInfo;
import kt.Checks;

public final class AppDiffCallback extends r_2 {

    @Override
    public final boolean d(Object o, Object o1) {
        LocalAppInfo oldItem = (LocalAppInfo) o;
        LocalAppInfo newItem = (LocalAppInfo) o1;
        Checks.checkParameter(oldItem, "oldItem");
        Checks.checkParameter(newItem, "newItem");
        // Always false, so every item counts as changed and is rebound even when its package
        // matches.
        return false;
    }

    @Override
    public final boolean f(Object o, Object o1) {
        LocalAppInfo oldItem = (LocalAppInfo) o;
        LocalAppInfo newItem = (LocalAppInfo) o1;
        Checks.checkParameter(oldItem, "oldItem");
        Checks.checkParameter(newItem, "newItem");
        // Items are the same entry when their package names match.
        return Checks.areEqual(oldItem.packageName, newItem.packageName);
    }

}
