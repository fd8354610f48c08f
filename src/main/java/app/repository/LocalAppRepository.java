/*
 * Reads installed apps from the package manager, either all launchable apps at once through
 * loadAll or one package by name through AppInfoLoader. Both paths fill the same LocalAppInfo
 * fields: label, icon, version code and system flag. Both admit only packages that have a launch
 * intent.
 */
package app.repository;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.selsanix.launcher.App;

import java.util.List;

import app.api.LocalAppInfo;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class LocalAppRepository
{
    public final App app;
    public final CoroutineDispatcher dispatcher;

    public LocalAppRepository() {
        this.dispatcher = Dispatchers.getDefault();
        this.app = App.Companion.getInstance();
    }

    /**
     * Body of loadAll is LoadAllAppsCoroutine; callers run it on dispatcher.
     */
    public final List<LocalAppInfo> loadAll() {
        // Runs the body directly with a null completion, so the scan happens synchronously on the
        // calling thread and blocks it until done.
        return (List<LocalAppInfo>) new LoadAllAppsCoroutine(this, null).invokeSuspend(Unit.INSTANCE);
    }

    public static final class AppInfoLoader {

        public static LocalAppInfo loadAppInfo(String pkg) {
            try {
                PackageManager packageManager = App.Companion.getInstance().getPackageManager();
                // A package with no launch intent is treated like a missing one and yields null.
                if(packageManager.getLaunchIntentForPackage(pkg) == null) {
                    return null;
                }

                PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
                String label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                Drawable icon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
                long versionCode;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = (long)packageInfo.versionCode;
                }

                boolean isSystemApp;
                if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    isSystemApp = true;
                } else {
                    isSystemApp = false;
                }

                return new LocalAppInfo(pkg, label, icon, versionCode, isSystemApp);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
