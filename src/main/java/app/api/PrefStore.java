/*
 * Single access point for the app's private "kv_store" SharedPreferences, which are opened on the
 * first getPref call through the App instance. The helpers write single flags and indexed package
 * names to it.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.selsanix.launcher.App;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PrefStore {
    public static final SharedPreferences getPref() {
        Object pref = prefLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(pref, "<get-pref>(...)");
        return (SharedPreferences) pref;
    }

    public static void setAgreementAccepted() {
        SharedPreferences.Editor editor = PrefStore.getPref().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("agreement", true);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later getPref read already sees the change.
        editor.apply();
    }

    /**
     * The key is built from the index, so index 2 writes home_rmv_remote_pkg_2; saving again at
     * the same index replaces the earlier package.
     */
    public static void saveRemovedRemotePkg(String pkg, int index) {
        SharedPreferences.Editor editor = PrefStore.getPref().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("home_rmv_remote_pkg_" + index, pkg);
        editor.apply();
    }

    public static void saveHomeApp(String pkg, int index) {
        SharedPreferences.Editor editor = PrefStore.getPref().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("home_app_" + index, pkg);
        editor.apply();
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still open the preferences
     * only once.
     */
    public static final Lazy prefLazy = LazyKt.lazy(PrefFactory.instance);

    public static final class PrefFactory extends Lambda implements Function0 {

        public static final PrefFactory instance = new PrefFactory();

        public PrefFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return App.Companion.getInstance().getSharedPreferences("kv_store", Context.MODE_PRIVATE);
        }
    }

}
