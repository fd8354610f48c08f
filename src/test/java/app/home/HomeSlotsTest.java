package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.api.ApiClientConfig;
import app.api.PrefStore;
import app.presenter.ItemViewHolder;

import androidx.fragment.app.Fragment;

import com.selsanix.launcher.R;
import com.selsanix.launcher.ui.home.HomeMainActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeSlotsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File data;
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        data = Files.createTempDirectory("slots").toFile();
        try (InputStream in = getClass().getResourceAsStream("/server-data/demo.apk")) {
            Files.copy(in, new File(data, "demo.apk").toPath());
        }
        server = ServerStandIn.start(0, data);
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        Files.writeString(new File(data, "home.json").toPath(), "{\"code\":0,\"msg\":\"ok\",\"data\":{\"bg\":null,\"refreshInterval\":60000,\"apps\":["
                + "{\"index\":0,\"fixed\":false,\"data\":{\"url\":\"" + base + "demo.apk\",\"pkg\":\"com.example.demo\",\"md5\":\"8b3ee8bde05e0c96f0ea003136bb81ac\",\"ic\":null,\"name\":\"Demo\",\"version\":1}},"
                + "{\"index\":1,\"fixed\":false,\"data\":{\"url\":\"" + base + "tv.apk\",\"pkg\":\"com.example.tv\",\"md5\":\"x\",\"ic\":null,\"name\":\"TV\",\"version\":5}},"
                + "{\"index\":2,\"fixed\":true,\"data\":{\"url\":\"" + base + "fixed.apk\",\"pkg\":\"com.example.fixed\",\"md5\":\"x\",\"ic\":null,\"name\":\"Fixed\",\"version\":1}}"
                + "]}}");
        ApiClientConfig real = new ApiClientConfig();
        c7.AppInitializer.apiClientConfig = new c7.b_2.a_2() {
            public void a(okhttp3.OkHttpClient.Builder ok, retrofit2.Retrofit.Builder r) { real.a(ok, r); r.baseUrl(base); }
            public void b() { real.b(); }
        };
        install("com.example.tv", "TV", 1);
        install("com.example.other", "Other", 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void install(String pkg, String label, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
    }

    private void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void explore() throws Exception {
        HomeMainActivity activity = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        idle(3000);
        HomeFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) home = (HomeFragment) f;
        long t0 = System.currentTimeMillis();
        System.out.println("HOME " + home + " grid " + home.appGridView + " count " + home.appGridView.getAdapter().getItemCount());
        dump(home);
        View c1 = home.appGridView.getChildAt(1);
        c1.performClick(); idle(300);
        System.out.println("LAUNCH " + shadowOf(activity).getNextStartedActivity());
        new File(data, "demo.apk").renameTo(new File(data, "demo.bak"));
        home.appGridView.getChildAt(0).performClick(); idle(1500);
        System.out.println("ERR toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " loading=" + home.appGridView.getChildAt(0).findViewById(R.id.loading).getVisibility());
        new File(data, "demo.bak").renameTo(new File(data, "demo.apk"));
        home.appGridView.getChildAt(0).performClick();
        System.out.println("loading after click=" + home.appGridView.getChildAt(0).findViewById(R.id.loading).getVisibility());
        idle(1500);
        System.out.println("INSTALL " + shadowOf(activity).getNextStartedActivity() + " loading=" + home.appGridView.getChildAt(0).findViewById(R.id.loading).getVisibility());
        home.appGridView.getChildAt(0).performClick(); idle(300);
        System.out.println("INSTALL2 " + shadowOf(activity).getNextStartedActivity());
        home.appGridView.getChildAt(3).performClick(); idle(1500);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            System.out.println("DIALOG " + f);
            if (f instanceof AppSelectFragment) {
                AppSelectFragment sel = (AppSelectFragment) f;
                for (int i = 0; i < sel.gridView.getChildCount(); i++) System.out.println("SEL " + i + " " + ((TextView) sel.gridView.getChildAt(i).findViewById(R.id.name)).getText());
                sel.gridView.getChildAt(0).performClick();
            }
        }
        idle(1500);
        dump(home);
        System.out.println("PREF " + PrefStore.getPref().getAll());
        View c3 = home.appGridView.getChildAt(3);
        Object pres = ((androidx.leanback.widget.ItemBridgeAdapter.ViewHolder) home.appGridView.getChildViewHolder(c3)).getPresenter();
        System.out.println("PRES " + pres + " key=" + ((app.presenter.ItemPresenter) pres).keyHandler + " enabled=" + c3.isEnabled());
        ItemViewHolder ivh = (ItemViewHolder) ((androidx.leanback.widget.ItemBridgeAdapter.ViewHolder) home.appGridView.getChildViewHolder(c3)).getViewHolder();
        System.out.println("DIRECT " + ((app.presenter.ItemPresenter) pres).keyHandler.invoke(ivh, 82, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU)) + " same=" + (ivh.view == c3) + " data=" + ivh.data);
        boolean r = c3.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU));
        idle(300);
        System.out.println("MENU r=" + r + " " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, 1, 1);
        idle(1500);
        dump(home);
        System.out.println("PREF " + PrefStore.getPref().getAll());
        home.appGridView.getChildAt(2).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU));
        System.out.println("LOCKED " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private void dump(HomeFragment home) {
        for (int i = 0; i < home.appGridView.getChildCount(); i++) {
            View v = home.appGridView.getChildAt(i);
            System.out.println("CHILD " + i + " " + ((TextView) v.findViewById(R.id.name)).getText() + " flag=" + v.findViewById(R.id.newVerFlagView).getVisibility() + " data=" + ((ItemViewHolder) ((androidx.leanback.widget.ItemBridgeAdapter.ViewHolder) home.appGridView.getChildViewHolder(v)).getViewHolder()).data);
        }
    }
}
