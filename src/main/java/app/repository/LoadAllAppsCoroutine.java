/*
 * Coroutine body that scans every installed package and turns each launchable one, except this
 * app's own package, into a LocalAppInfo with its label, icon, version code and system flag. Items
 * keep the order returned by getInstalledPackages. The body reads the package manager and its own
 * package name from the repository's app once, then filters and converts in a single pass. It
 * never suspends, so one invokeSuspend call returns the whole list.
 */
package app.repository;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.api.LocalAppInfo;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.selsanix.launcher.data.repository.LocalAppRepository$loadAll$2", f = "LocalAppRepository.kt", l = {}, m = "invokeSuspend")
public final class LoadAllAppsCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final LocalAppRepository repository;

    public LoadAllAppsCoroutine(final LocalAppRepository repository, final Continuation<? super LoadAllAppsCoroutine> completion) {
        super(2, (Continuation) completion);
        this.repository = repository;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LoadAllAppsCoroutine(this.repository, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadAllAppsCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        ArrayList apps = new ArrayList();
        PackageManager packageManager = this.repository.app.getPackageManager();
        // Flags 0 requests no optional package data; label and icon are loaded separately for each
        // package below.
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        String ownPackageName = this.repository.app.getPackageName();
        Iterator<PackageInfo> iterator = installedPackages.iterator();

        // launchable apps other than this launcher itself
        while(true) {
            PackageInfo info;
            // The inner loop skips this app's own package and the outer loop skips packages
            // without a launch intent; the list is returned from inside once the iterator runs
            // out.
            do {
                do {
                    if(!iterator.hasNext()) {
                        return apps;
                    }

                    info = iterator.next();
                } while(kotlin.jvm.internal.Intrinsics.areEqual(info.packageName, ownPackageName));
            } while(packageManager.getLaunchIntentForPackage(info.packageName) == null);

            String pkg = info.packageName;
            String label = info.applicationInfo.loadLabel(packageManager).toString();
            Drawable icon = packageManager.getApplicationIcon(info.applicationInfo);
            long versionCode;
            // getLongVersionCode exists from API 28 (P); older releases only have the int
            // versionCode, which is widened here to long.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = info.getLongVersionCode();
            } else {
                versionCode = (long)info.versionCode;
            }

            boolean isSystemApp;
            // A set FLAG_SYSTEM bit marks the package as installed in the system image.
            if((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                isSystemApp = true;
            } else {
                isSystemApp = false;
            }

            apps.add(new LocalAppInfo(pkg, label, icon, versionCode, isSystemApp));
        }
    }
}
