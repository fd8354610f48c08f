/*
 * Helpers for installed packages. They format a byte array as a colon-separated hex fingerprint,
 * read a package's version code, and launch a package's default activity. The two package helpers
 * catch every Throwable, so a missing package gives 0 or no action instead of an exception.
 */
package app.flow.transform;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.selsanix.launcher.App;

import java.io.IOException;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class PackageUtilsKt {

    public static final String formatFingerprint(byte[] bytes) throws IOException {
        StringBuilder builder = new StringBuilder();
        builder.append((CharSequence) "");
        int count = 0;
        // Each byte becomes two lowercase hex digits, with a colon before every byte except the
        // first. For example, {0x0a, (byte) 0xff} gives "0a:ff", and an empty array gives an empty
        // string.
        for (byte element : bytes) {
            if (++count > 1) {
                builder.append((CharSequence) ":");
            }
            String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(element)}, 1));
            Intrinsics.checkNotNullExpressionValue(hex, "format(this, *args)");
            builder.append((CharSequence) hex);
        }
        builder.append((CharSequence) "");
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
        return result;
    }


    public static final long getVersionCode(App app, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        try {
            PackageInfo info = app.getApplicationContext().getPackageManager().getPackageInfo(pkgName, 0);
            Intrinsics.checkNotNullExpressionValue(info, "this.applicationContext.…etPackageInfo(pkgName, 0)");
            // From API 28 the long version code is read; older devices only have the int
            // versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            }
            return (long) info.versionCode;
        } catch (Throwable th) {
            return 0L;
        }
    }

    public static final void launchApp(Context context, String pkg) {
        Intent intent;
        Intrinsics.checkNotNullParameter(pkg, "pkg");
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            // A package with no launchable activity is skipped without any message.
            if (intent == null) {
                return;
            }
            // Needed so that the start works from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
