package j5

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Adds (once) a headless fragment to the activity; the caller starts the permission screen from it
 * and the result goes to the fragment's guard.
 */
class EnableRequester(activity: FragmentActivity) {
    /**
     * Looked up by tag first, so building this again for the same activity reuses the fragment.
     * commitNow attaches a new fragment before this returns.
     */
    val fragment: RequestFragment = activity.supportFragmentManager.let { manager ->
        manager.findFragmentByTag(TAG) as RequestFragment?
            ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
    }

    class RequestFragment : Fragment() {
        var guard: EnableGuard? = null
        /**
         * The screen must be started from this fragment with this request code, or
         * onActivityResult ignores the result.
         */
        val requestCode = 1001

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == this.requestCode) {
                // With no guard set, the result is dropped.
                guard?.onResult(requireActivity())
            }
        }
    }

    private companion object {
        const val TAG = "EnableRequester"
    }
}
