package app.repository;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.api.LocalAppInfo;
import d6.z;
import app.function.p_2;

@o5.e_2(c = "com.selsanix.launcher.data.repository.LocalAppRepository$loadAll$2", f = "LocalAppRepository.kt", l = {}, m = "invokeSuspend")
public final class LoadAllAppsCoroutine extends o5.h_2 implements p_2
{
    public final LocalAppRepository repository;

    public LoadAllAppsCoroutine(final LocalAppRepository repository, final m5.d_2<? super LoadAllAppsCoroutine> completion) {
        super(2, (m5.d_2) completion);
        this.repository = repository;
    }

    @Override
    public final m5.d_2<k5.h_2> q(Object value, m5.d_2<?> completion) {
        return (m5.d_2<k5.h_2>) (m5.d_2) new LoadAllAppsCoroutine(this.repository, (m5.d_2) completion);
    }

    @Override
    public final Object i(Object scope, Object completion) {
        return ((LoadAllAppsCoroutine) (Object) this.q((z) scope, (m5.d_2) completion)).s(k5.h_2.a);
    }

    // Lists launchable apps in the order getInstalledPackages returns them. Unlike loadAppInfo
    // there is no catch here, so an exception on any one package aborts the whole load.
    @Override
    public final Object s(Object result) {
        d4.e_2.t(result);
        ArrayList apps = new ArrayList();
        PackageManager packageManager = this.repository.app.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        String ownPackageName = this.repository.app.getPackageName();
        Iterator<PackageInfo> iterator = installedPackages.iterator();

        // launchable apps other than this launcher itself
        while(true) {
            PackageInfo info;
            do {
                // The inner loops skip entries until one passes both filters. Running out of
                // entries returns the list built so far.
                do {
                    if(!iterator.hasNext()) {
                        return apps;
                    }

                    info = iterator.next();
                } while(v5.h_2.a(info.packageName, ownPackageName));
            } while(packageManager.getLaunchIntentForPackage(info.packageName) == null);

            String pkg = info.packageName;
            String label = info.applicationInfo.loadLabel(packageManager).toString();
            Drawable icon = packageManager.getApplicationIcon(info.applicationInfo);
            long versionCode;
            // getLongVersionCode exists only from API 28.
            if(Build.VERSION.SDK_INT >= 28) {
                versionCode = info.getLongVersionCode();
            } else {
                versionCode = (long)info.versionCode;
            }

            boolean isSystemApp;
            // Bit 1 is ApplicationInfo.FLAG_SYSTEM.
            if((info.applicationInfo.flags & 1) != 0) {
                isSystemApp = true;
            } else {
                isSystemApp = false;
            }

            apps.add(new LocalAppInfo(pkg, label, icon, versionCode, isSystemApp));
        }
    }
}
