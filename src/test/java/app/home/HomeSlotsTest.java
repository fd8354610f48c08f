/*
 * Exercises the home screen's slots against a local Backend server that serves a temporary folder
 * holding demo.apk and a home.json written in setUp. setUp also registers packages in
 * Robolectric's package manager, and clears saved slot picks, any cached download and
 * FileProvider's root cache. startHome opens HomeMainActivity, keeps its HomeFragment and waits
 * for the remote slots. Clicks and menu presses run on the main looper while downloads run
 * elsewhere, so checks poll through waitFor, which alternates looper time and real sleeps. slot,
 * name and menu work only after startHome.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiClientConfig;
import app.api.PrefStore;
import app.common.Helpers;
import app.storage.Storage;

import com.selsanix.launcher.Backend;
import com.selsanix.launcher.R;
import com.selsanix.launcher.ui.home.HomeMainActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerStandIn;

/**
 * The home slots as a user meets them: home.json has a remote app that is not installed (slot 0),
 * an installed app with a newer remote version (slot 1) and a fixed slot (2) whose app is installed
 * in a version above the remote one; slot 3 is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSlotsTest {
    /**
     * Given as slot 0's md5. The cached-download test expects demo.apk, copied into the download
     * folder, to match it; the other slots carry just "x".
     */
    private static final String DEMO_MD5 = "8b3ee8bde05e0c96f0ea003136bb81ac";
    private final Application app = RuntimeEnvironment.getApplication();
    private File data;
    private ServerStandIn server;
    /**
     * Null until startHome runs, so tearDown destroys an activity only when one was started.
     */
    private ActivityController<HomeMainActivity> controller;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        data = Files.createTempDirectory("slots").toFile();
        try (InputStream in = getClass().getResourceAsStream("/server-data/demo.apk")) {
            Files.copy(in, new File(data, "demo.apk").toPath());
        }
        server = Backend.start(data);
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        // Slot 0's url points at demo.apk, which exists. tv.apk exists only once a test copies it,
        // and fixed.apk is never written.
        Files.writeString(new File(data, "home.json").toPath(), "{\"code\":0,\"msg\":\"ok\",\"data\":{\"bg\":null,\"refreshInterval\":60000,\"apps\":["
                + app(0, false, base + "demo.apk", "com.example.demo", DEMO_MD5, "Demo", 1) + ","
                + app(1, false, base + "tv.apk", "com.example.tv", "x", "TV", 5) + ","
                + app(2, true, base + "fixed.apk", "com.example.fixed", "x", "Fixed", 1) + "]}}");
        // Installed versions: TV is 1, below its remote 5; Fixed is 2, above its remote 1; Other
        // is in no slot, which leaves it free for the selector.
        install("com.example.tv", "TV", 1);
        install("com.example.other", "Other", 1);
        install("com.example.fixed", "Fixed", 2);
        // as LauncherActivity does before it opens the home screen
        c7.AppInitializer.apiClientConfig = new ApiClientConfig();
        // The download file is named by the lowercase MD5 of the package name. A file left by
        // another test would let slot 0 install without any request.
        File apk = new File(Storage.getDownloadDir(), Helpers.MD5Lowercase("com.example.demo"));
        apk.delete();
        // commit writes synchronously, so no home_app_N pick from an earlier test reaches
        // startHome.
        PrefStore.getPref().edit().clear().commit();
        // FileProvider caches its roots per authority, while Robolectric gives each test new folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The static map is cleared through reflection so the provider rebuilds its roots from
        // this test's folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Builds one entry of the apps array by plain concatenation with no escaping, so the arguments
     * must not contain quotes or backslashes.
     */
    private static String app(int index, boolean fixed, String url, String pkg, String md5, String name, int version) {
        return "{\"index\":" + index + ",\"fixed\":" + fixed + ",\"data\":{\"url\":\"" + url + "\",\"pkg\":\"" + pkg
                + "\",\"md5\":\"" + md5 + "\",\"ic\":null,\"name\":\"" + name + "\",\"version\":" + version + "}}";
    }

    /**
     * Registers a package with a version code and a label, plus a pkg.Main activity filtered for
     * MAIN and LAUNCHER, so it counts as launchable.
     */
    private void install(String pkg, String label, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return waitFor(100, done);
    }

    /**
     * Each round runs 100 ms of queued main-looper work, then sleeps 20 ms of real time so
     * background threads can progress. The condition is checked before each round and once more at
     * the end, and that last value is returned for the caller to assert. With 100 rounds that is
     * up to 10 s of looper time.
     */
    private static boolean waitFor(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Opens the home screen and waits until the remote slots arrived. */
    private void startHome() throws InterruptedException {
        controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        // Slot 0 reads Demo only once home.json has been fetched, so this waits for the remote
        // data.
        assertTrue(waitFor(() -> "Demo".equals(name(0))));
    }

    private View slot(int i) {
        // Grid child i is taken as slot i, which relies on the grid having laid out its children
        // in slot order.
        return home.appGridView.getChildAt(i);
    }

    private String name(int i) {
        View v = slot(i);
        // Returns null while the grid has no child at i, so waitFor can poll before layout.
        return v == null ? null : ((TextView) v.findViewById(R.id.name)).getText().toString();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < home.appGridView.getChildCount(); i++) names.add(name(i));
        return names;
    }

    private void menu(int i) throws InterruptedException {
        slot(i).requestFocus();
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // The condition is never true, so all five rounds run, giving about 500 ms of looper time
        // for a dialog or toast to appear.
        waitFor(5, () -> false);
    }

    private AppSelectFragment selector() {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Only a resumed selector counts, so one that was closed but is still held by the
            // fragment manager is ignored.
            if (f instanceof AppSelectFragment && f.isResumed()) return (AppSelectFragment) f;
        }
        return null;
    }

    private List<String> selectorNames(AppSelectFragment selector) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < selector.gridView.getChildCount(); i++) {
            names.add(((TextView) selector.gridView.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private Intent nextStarted() {
        // Takes the intent off the queue, unlike peekNextStartedActivity, so each started activity
        // is read only once.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void slotsShowRemoteAppsAddAppAndAllApps() throws Exception {
        startHome();
        // The three remote slots come first, then the add-app label in empty slot 3, then the
        // all-apps cell.
        assertEquals(List.of("Demo", "TV", "Fixed", "添加应用", "全部应用"), names());
        // the flag shows where the remote version is above the installed version code
        assertEquals(View.VISIBLE, slot(1).findViewById(R.id.newVerFlagView).getVisibility());
        // Fixed is installed at 2, above its remote 1, so it shows no flag.
        assertEquals(View.GONE, slot(2).findViewById(R.id.newVerFlagView).getVisibility());
        for (int i = 0; i < 5; i++) {
            assertNotNull(((ImageView) slot(i).findViewById(R.id.icon)).getDrawable());
        }
    }

    @Test
    public void clickOnInstalledAppLaunchesOrUpdatesItAndAllAppsOpensPageTwo() throws Exception {
        startHome();
        // Fixed's installed version is above the remote one, so the click launches it at once,
        // with no wait.
        slot(2).performClick();
        Intent launch = nextStarted();
        assertEquals(new ComponentName("com.example.fixed", "com.example.fixed.Main"), launch.getComponent());
        // an installed version below the remote one is downloaded and installed
        Files.copy(new File(data, "demo.apk").toPath(), new File(data, "tv.apk").toPath());
        slot(1).performClick();
        // The download runs in the background, so the installer intent is polled with peek and
        // only then consumed.
        assertTrue(waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null));
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
        assertTrue(server.requests().contains("GET /tv.apk"));
        // Slot 4 is the all-apps cell, and clicking it moves the pager to page 1.
        slot(4).performClick();
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void clickOnMissingRemoteAppDownloadsWithProgressThenInstalls() throws Exception {
        startHome();
        slot(0).performClick();
        // Progress is visible right after the click, before the download ends.
        assertEquals(View.VISIBLE, slot(0).findViewById(R.id.loading).getVisibility());
        assertTrue(waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(server.requests().contains("GET /demo.apk"));
        // Progress is hidden again once the installer has been started.
        assertTrue(waitFor(() -> slot(0).findViewById(R.id.loading).getVisibility() != View.VISIBLE));
    }

    @Test
    public void downloadedFileWithMatchingMd5IsInstalledWithoutDownload() throws Exception {
        File apk = new File(Storage.getDownloadDir(), Helpers.MD5Lowercase("com.example.demo"));
        apk.getParentFile().mkdirs();
        // Puts demo.apk where a finished download would be, under the MD5 of the package name,
        // before the screen opens.
        Files.copy(new File(data, "demo.apk").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        startHome();
        slot(0).performClick();
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(server.requests().contains("GET /demo.apk"));
    }

    @Test
    public void failedDownloadShowsToastAndHidesProgress() throws Exception {
        // With the file gone the server cannot serve demo.apk, so the download fails.
        new File(data, "demo.apk").delete();
        startHome();
        slot(0).performClick();
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载失败:")));
        // On failure the progress view becomes INVISIBLE rather than GONE, and no installer is
        // started.
        assertEquals(View.INVISIBLE, slot(0).findViewById(R.id.loading).getVisibility());
        assertEquals(null, nextStarted());
    }

    @Test
    public void selectorPickIsSavedAndLeavesTheSlotsOwnAppOut() throws Exception {
        startHome();
        slot(3).performClick();
        // Empty slot 3 opens the selector, and the test waits until it lists three apps.
        assertTrue(waitFor(() -> selector() != null && selector().gridView.getChildCount() == 3));
        selector().gridView.getChildAt(selectorNames(selector()).indexOf("Other")).performClick();
        assertTrue(waitFor(() -> "Other".equals(name(3))));
        // The pick is saved under home_app_3 before the screen is reopened.
        assertEquals("com.example.other", PrefStore.getPref().getString("home_app_3", null));

        // Menu item 0 on a filled slot reopens the selector, which now lists two apps and leaves
        // out the slot's current app.
        menu(3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> selector() != null && selector().gridView.getChildCount() == 2));
        assertFalse(selectorNames(selector()).contains("Other"));

        // A new activity has to read the pick back from the preferences.
        controller.pause().stop().destroy();
        startHome();
        assertEquals("Other", name(3));
    }

    @Test
    public void menuRemovesSlotsAndFixedSlotIsLocked() throws Exception {
        PrefStore.saveHomeApp("com.example.other", 3);
        startHome();
        assertEquals("Other", name(3));
        for (int i : new int[] {1, 3}) {
            // Menu item 1 empties the slot, both for the remote app in slot 1 and for the local
            // pick in slot 3.
            menu(i);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            assertTrue(waitFor(() -> "添加应用".equals(name(i))));
        }
        // The fixed slot answers the menu key with a toast instead of a menu.
        menu(2);
        assertEquals("位置已锁定，不允许修改。", ShadowToast.getTextOfLatestToast());

        controller.pause().stop().destroy();
        startHome();
        // After a restart both removals persist, so TV's remote entry does not return to slot 1.
        assertEquals(List.of("Demo", "添加应用", "Fixed", "添加应用", "全部应用"), names());
    }
}
