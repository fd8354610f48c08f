package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

public final class Helpers {

    /**
     * Starts the screen for the action; false when no screen takes it.
     */
    public static boolean startActivityForAction(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            // A non-Activity context has no task of its own, so the screen must start in a new
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the system settings; when that fails, toastOnFail tells whether to say so here.
     */
    public static boolean openSettings(Context context, boolean toastOnFail) {
        boolean started = startActivityForAction(context, Settings.ACTION_SETTINGS, null);
        if (!started && toastOnFail) {
            Toast.makeText(context, "无法打开设置", Toast.LENGTH_SHORT).show();
        }
        return started;
    }
}
