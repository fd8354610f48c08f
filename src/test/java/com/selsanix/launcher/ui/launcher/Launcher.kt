package com.selsanix.launcher.ui.launcher

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import app.api.PrefStore
import com.selsanix.launcher.App
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Plays the device for the start tests: starts the launcher entry and answers its requests. */
object Launcher {
    val app get() = RuntimeEnvironment.getApplication()

    fun reset() {
        // commit() writes synchronously, so the next start reads cleared preferences.
        PrefStore.getPref().edit().clear().commit()
        // Resets the channel so a value read by an earlier test does not carry over.
        App.channel = "default"
    }

    fun start(): LauncherActivity = Robolectric.buildActivity(
        LauncherActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ).setup().get()

    /** Answers the storage permission prompt the activity has shown. */
    fun answer(activity: LauncherActivity, grant: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions)
        // Grants on the application as well, so a permission check agrees with the result passed
        // below.
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Robolectric does not answer permission requests itself, so the result is delivered by
        // hand.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result }
        )
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    fun idleUntil(condition: () -> Boolean) {
        // Ten seconds of wall-clock time, independent of the looper's own clock.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Advances the looper clock 50 ms, then sleeps 20 ms of real time so other threads can
            // post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
