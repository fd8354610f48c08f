/*
 * Checks the launcher's start-up path under Robolectric. The storage-permission answer decides
 * what happens next: either the channel file is read and the agreement fragment is shown, or a
 * toast appears and the activity finishes. When the package manager asks for a rationale, a dialog
 * comes between the denial and that outcome. Each test starts from Launcher.reset(), gets the
 * activity from Launcher.start() and feeds the permission result through Launcher.answer(). The
 * last test drives the back-key double-press exit through the activity's lastBackPressTime field.
 */
package com.selsanix.launcher.ui.launcher

import android.Manifest
import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.selsanix.launcher.App
import com.selsanix.launcher.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast

/** The start job, through LauncherActivity as the manifest starts it. */
@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    /**
     * Runs before every test so that state from one test's start does not carry into the next.
     */
    @Before
    fun setUp() = Launcher.reset()

    @Test
    fun grantedReadsChannelFileAndShowsAgreement() {
        // The file is written with a leading space and a trailing newline, and the assertion below
        // expects plain "tv01", so the content must be trimmed when it is read.
        File(Environment.getExternalStorageDirectory(), ".mb_app_channel").writeText(" tv01\n")
        val activity = Launcher.start()
        // Before any answer there is no container view: the screen is only built once the
        // permission result arrives.
        assertNull(activity.findViewById<View>(R.id.container))
        Launcher.answer(activity, grant = true)
        assertEquals("tv01", App.channel)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("agreement"))
        assertNotNull(activity.findViewById<View>(R.id.agree))
    }

    @Test
    fun deniedToastsAndFinishes() {
        val activity = Launcher.start()
        Launcher.answer(activity, grant = false)
        // Runs pending main-looper work so that anything the denial path posted has happened
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        // Without a rationale request, a denial goes straight to the toast and finish, with no
        // dialog.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("权限未授予，程序无法正常运行", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rationaleDialogDeclineFinishes() {
        // Makes the rationale check true for READ_EXTERNAL_STORAGE, so a denial opens an
        // explanation dialog instead of ending at once.
        shadowOf(Launcher.app.packageManager)
            .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true)
        val activity = Launcher.start()
        Launcher.answer(activity, grant = false)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // While the dialog is open the activity stays alive; only the negative button leads to the
        // toast and the finish.
        assertFalse(activity.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("权限未授予，程序无法正常运行", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rationaleDialogGrantAsksAgain() {
        shadowOf(Launcher.app.packageManager)
            .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true)
        val activity = Launcher.start()
        Launcher.answer(activity, grant = false)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive button asks for the permission again, so a second answer that grants
        // reaches the agreement just as a first grant would.
        Launcher.answer(activity, grant = true)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("agreement"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun secondBackPressWithinFiveSecondsExits() {
        val activity = Launcher.start()
        // The exit hint is driven through onKeyUp with KEYCODE_BACK, not through onBackPressed.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("再按一次回退出", ShadowToast.getTextOfLatestToast())
        // a press more than 5 s after the last one shows the hint again
        activity.lastBackPressTime -= 6000
        // Clearing the recorded toasts makes the next assertion prove that a new hint was shown.
        ShadowToast.reset()
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("再按一次回退出", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // This press comes within 5 s of the previous one, so it finishes the activity and kills
        // the process, which ShadowProcess records for the pid.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
