package com.selsanix.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import server.ServerStandIn;

/**
 * The start: plays the device. Starts the activity the manifest marks as launcher, grants the
 * permissions it asks for, runs the main looper for a while (-Dstart.seconds, default 20) and
 * writes a PNG of each screen reached into target/screens. With -Dstart.agree=true it presses
 * "agree" when the agreement dialog shows. The server stand-in serves -Dstart.data (default
 * src/test/resources/server-data) on the port of the api_base_url setting. Services the app
 * starts are run, as a device would. -Dstart.activity=CLASS starts that home activity instead.
 * Run: mvn -B test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
  /**
   * Output goes to <pngOutputDir>/screens, target/screens by default.
   */
  private final File screens = new File(System.getProperty("pngOutputDir", "target"), "screens");
  /**
   * Holds each permission request and dialog already handled, so each is granted or written only
   * once.
   */
  private final List<Object> shot = new ArrayList<>();
  private int count;
  /**
   * Counts loop passes in a row with agree shown. It drops to 0 whenever agree is hidden.
   */
  private int agreeSeen;

  @Test
  public void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ServerStandIn server =
        Backend.start(new File(System.getProperty("start.data", "src/test/resources/server-data")));
    try {
      // -Dstart.activity picks one of the activities the HOME intent resolves to, as a device does.
      String wanted = System.getProperty("start.activity");
      Intent main = new Intent(Intent.ACTION_MAIN)
          .addCategory(wanted == null ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_HOME)
          .setPackage(app.getPackageName());
      List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
      // If nothing matches start.activity, found.get(0) throws IndexOutOfBoundsException.
      found.removeIf(info -> wanted != null && !info.activityInfo.name.equals(wanted));
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
      // A device delivers the sticky connectivity broadcast to every receiver registered for it.
      app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
      Activity activity = start(new Intent(main).setClassName(app, found.get(0).activityInfo.name));
      // start.seconds is real time: the default 20 gives 20 000 ms.
      long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 20L);
      while (System.currentTimeMillis() < end && !activity.isFinishing()) {
        // Each pass moves the looper's clock 200 ms and sleeps 50 ms so network threads can
        // answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(50);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null && !shot.contains(asked)) {
          shot.add(asked);
          // Granted in the package manager and then reported to the activity as all granted, as
          // when a user accepts.
          shadowOf(app).grantPermissions(asked.requestedPermissions);
          int[] results = new int[asked.requestedPermissions.length];
          java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
          activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }
        // Taken before any click or start, so a snap shows the dialog of the screen being left.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View agree = activity.findViewById(R.id.agree);
        agreeSeen = agree != null && agree.isShown() ? agreeSeen + 1 : 0;
        // agree must show for more than 15 passes in a row. Snapping first keeps the dialog's
        // screen.
        if (agreeSeen > 15 && Boolean.getBoolean("start.agree")) {
          snap(activity, dialog);
          agree.performClick();
        }
        Intent service = shadowOf(app).getNextStartedService();
        // A service intent with no component is not started.
        if (service != null && service.getComponent() != null) {
          Robolectric.buildService(Class.forName(service.getComponent().getClassName())
              .asSubclass(Service.class), service).create().startCommand(0, 1);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only this app's activities are started. Others, such as system settings, are ignored.
        if (next != null && next.getComponent() != null
            && next.getComponent().getPackageName().equals(app.getPackageName())) {
          snap(activity, dialog);
          activity = start(next);
        }
      }
      snap(activity, ShadowDialog.getLatestDialog());
    } finally {
      server.stop();
    }
  }

  private Activity start(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    System.out.println("start: " + type.getName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Writes a PNG of the activity as it is now, and one of its dialog if one shows. */
  private void snap(Activity activity, Dialog dialog) throws Exception {
    String name = activity.getLocalClassName().replace('.', '_');
    write(activity.getWindow().getDecorView(), name);
    if (dialog != null && dialog.isShowing() && !shot.contains(dialog)) {
      shot.add(dialog);
      write(dialog.getWindow().getDecorView(), name + "-dialog");
    }
  }

  private void write(View view, String name) throws Exception {
    // A view with no width was never laid out, so nothing is written.
    if (view.getWidth() == 0) {
      return;
    }
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    screens.mkdirs();
    // The two-digit counter keeps files in the order reached, e.g. "03-a_B.png" for local class
    // name "a.B".
    File out = new File(screens, String.format("%02d-%s.png", ++count, name));
    try (FileOutputStream os = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("screen: " + out);
  }
}
