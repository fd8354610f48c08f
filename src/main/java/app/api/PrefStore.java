package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.selsanix.launcher.App;

import v5.i_2;

import v5.h_2;

public final class PrefStore {
    /**
     * Returns the "kv_store" preferences, opened privately on first use and reused afterward.
     */
    public static final SharedPreferences getPref() {
        Object a = prefLazy.a();
        h_2.e(a, "<get-pref>(...)");
        return (SharedPreferences) a;
    }

    /**
     * Marks the agreement as accepted; nothing here clears the flag.
     */
    public static void setAgreementAccepted() {
        SharedPreferences.Editor editor = PrefStore.getPref().edit();
        h_2.e(editor, "editor");
        editor.putBoolean("agreement", true);
        editor.apply();
    }

    /**
     * One key per index, "home_rmv_remote_pkg_" plus index; saving at the same index replaces the
     * earlier package.
     */
    public static void saveRemovedRemotePkg(String pkg, int index) {
        SharedPreferences.Editor editor = PrefStore.getPref().edit();
        h_2.e(editor, "editor");
        editor.putString("home_rmv_remote_pkg_" + index, pkg);
        editor.apply();
    }

    /**
     * Home slots are stored as "home_app_" plus index, e.g. "home_app_3"; apply() writes
     * asynchronously.
     */
    public static void saveHomeApp(String pkg, int index) {
        SharedPreferences.Editor editor = PrefStore.getPref().edit();
        h_2.e(editor, "editor");
        editor.putString("home_app_" + index, pkg);
        editor.apply();
    }

    public static final k5.e_2 prefLazy = new k5.e_2(PrefFactory.instance);

    public static final class PrefFactory extends i_2 implements u5.a_2 {

        public static final PrefFactory instance = new PrefFactory();

        public PrefFactory() {
            super(0);
        }

        @Override
        public Object b() {
            return App.Companion.getInstance().getSharedPreferences("kv_store", Context.MODE_PRIVATE);
        }
    }

}
