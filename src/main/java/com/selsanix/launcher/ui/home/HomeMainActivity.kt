/*
 * Runs the launcher home screen: a two-page pager, network and package broadcast receivers, and
 * timed work on the main-thread handler and in coroutines. Whenever the view model's UI state is
 * not loading, handler message 2 is rescheduled using the data's refresh interval, with a 30 s
 * floor. A coroutine loop rotates background images from the same cached state. The first network
 * connection starts a repeating update check, and onRetry dims the screen until the next resume or
 * key press. onCreate registers the receivers, and onDestroy unregisters them and clears all
 * pending handler messages.
 */
package com.selsanix.launcher.ui.home

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.notice.NoticeQueue
import app.notice.NoticeTask
import com.bumptech.glide.Glide
import com.selsanix.launcher.R
import com.selsanix.launcher.base.BaseActivity
import com.selsanix.launcher.data.NoticeAM
import app.home.AppListFragment
import app.home.HandlerCallback
import app.home.HomeCallback
import app.home.HomeFragment
import app.home.HomePagerAdapter
import app.home.HomeViewModel
import app.home.PackageChangeReceiver
import app.home.fetchNotice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.state.data.LoadState
import me.jessyan.autosize.internal.CustomAdapt
import app.ui.ConnectivityReceiver
import app.ui.global.UpdateCheck
import kotlin.math.abs
import kotlin.math.max

class HomeMainActivity : BaseActivity(R.layout.activity_home), HomeCallback, ConnectivityReceiver.NetworkListener, CustomAdapt {
    /**
     * The JVM getter is renamed so that it does not clash with the public getViewModel() declared
     * below.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel: HomeViewModel by viewModels()
    /**
     * Messages are handled by HandlerCallback with this activity; the code here uses what-codes 1
     * and 2.
     */
    val handler: Handler = Handler(Looper.getMainLooper(), HandlerCallback(1, this))
    private lateinit var networkChangeReceiver: ConnectivityReceiver
    private lateinit var viewPager: ViewPager
    private var packageReceiver: PackageChangeReceiver? = null
    /**
     * Zero means no back press is pending, so the next back press only shows the hint.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * The URL now shown, which rotateBackground uses to find the next image and to skip reloading
     * the same one.
     */
    private var lastBackgroundUrl: String? = null
    var notice: NoticeAM? = null
    private lateinit var backgroundView: ImageView
    /**
     * Guards the one-time work in onNetworkConnected, so the update loop is started only once.
     */
    private var initialized: Boolean = false
    /**
     * False only after setScreenBrightness(0f) in onRetry; resume, key presses and onRetry read it
     * to restore full brightness.
     */
    private var screenBright = true
    private lateinit var brightnessFakerView: View
    /**
     * Page 0 is HomeFragment, which the back-key logic treats as home, and page 1 is
     * AppListFragment.
     */
    private val pagerAdapter: HomePagerAdapter = HomePagerAdapter(
        this.supportFragmentManager,
        listOf(HomeFragment::class.java, AppListFragment::class.java)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        brightnessFakerView = findViewById<View>(R.id.brightnessFaker)!!
        backgroundView = findViewById<ImageView>(R.id.background)!!
        viewPager = findViewById<ViewPager>(R.id.viewPager)!!
        viewPager.adapter = this.pagerAdapter
        // The returned receiver is kept so that onDestroy can unregister it.
        networkChangeReceiver = ConnectivityReceiver.Registrar.register(this, this)
        val filter = IntentFilter()
        val receiver = PackageChangeReceiver(this)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package")
        registerReceiver(receiver, filter)
        packageReceiver = receiver
        lifecycleScope.launchWhenCreated {
            viewModel.uiStateFlow.collectLatest {
                if (it.loaderUiState !is LoadState.Loading) {
                    // Examples: an interval of 10000 becomes 30000, 60000 stays 60000, and missing
                    // data gives 30000.
                    val refreshInterval = it.data?.refreshInterval?.takeIf { it >= 30000L } ?: 30000L
                    Log.i("Home", "onCreate: send refresh home $refreshInterval")
                    // Removing first leaves at most one pending message 2 however often the state
                    // is emitted.
                    handler.removeMessages(2)
                    handler.sendEmptyMessageDelayed(2, refreshInterval)
                }
            }
        }
        // Each pass waits for whatever rotateBackground returns; any exception falls back to a 10
        // s retry, so the loop keeps going.
        lifecycleScope.launchWhenCreated {
            while (isActive) {
                val interval = try {
                    Log.d("Home", "background:准备切换背景")
                    rotateBackground(this@HomeMainActivity)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    Log.d("Home", "background:切换出错 $t")
                    10000L
                }
                delay(interval)
            }
        }
        viewModel.fetchInit()
    }

    override fun getSizeInDp(): Float = 0f

    override fun isBaseOnWidth(): Boolean = false

    override fun onDestroy() {
        // A null token drops every pending message and callback, so none runs against the
        // destroyed activity.
        this.handler.removeCallbacksAndMessages(null)
        unregisterReceiver(this.networkChangeReceiver)
        packageReceiver?.also { unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        refreshHomeData(this)
        // Coming back to the foreground undoes a dim set by onRetry.
        if (screenBright) {
            Log.i("Screen", "brightScreenForCheck: 2")
        } else {
            Log.i("Screen", "brightScreenForCheck: 1")
            setScreenBrightness(1f)
            screenBright = true
        }
    }

    override fun onNetworkLost() {
    }

    fun getViewModel(): HomeViewModel {
        return this.viewModel
    }

    override fun onNetworkConnected() {
        if (!this.initialized) {
            this.initialized = true
            // checkUpgrade runs on the IO dispatcher and returns the delay before the next check;
            // any exception ends the loop for good.
            this.lifecycleScope.launch {
                try {
                    while (isActive) {
                        val delayMillis = withContext(Dispatchers.IO) {
                            UpdateCheck.checkUpgrade()
                        }
                        delay(delayMillis)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            refreshHomeData()
        }
        // Home data is requested at once only when no state is cached or the cached state holds no
        // data yet.
        val currentUiState = viewModel.uiStateFlow.replayCache
        if (currentUiState.isEmpty() || currentUiState.first().data == null) {
            this.handler.removeMessages(2)
            this.handler.sendEmptyMessage(2)
        }
    }

    override fun onExit() {
        // Moves back one page, never below page 0.
        this.viewPager.currentItem = max(this.viewPager.currentItem - 1, 0)
    }

    override fun onReload() {
        // Moves forward one page.
        this.viewPager.currentItem = max(this.viewPager.currentItem + 1, 0)
    }

    @JvmName("refreshHomeDataOf")
    private fun refreshHomeData(activity: HomeMainActivity = this) {
        // Drops a pending message 1 before fetching notices again.
        this.handler.removeMessages(1)
        this.lifecycleScope.launchWhenCreated { fetchNotice(activity, true) }
    }

    // Shows the next configured background image and returns the delay until the next switch.
    private fun rotateBackground(activity: HomeMainActivity = this): Long {
        var interval = 10000L
        val bg = activity.viewModel.uiStateFlow.replayCache.firstOrNull()?.data?.bg
        if (bg != null) {
            val images = bg.images
            if (images.isNotEmpty()) {
                // Intervals under 10 s are ignored, and the 10 s default is kept.
                if (bg.interval >= 10000L) {
                    interval = bg.interval
                }
                // Example: with images [a, b, c] and c shown, indexOf gives 2, and (2 + 1) % 3 = 0
                // selects a. If the last URL is null or not in the list, indexOf gives -1, which
                // selects index 0.
                val nextIndex = (images.indexOf(activity.lastBackgroundUrl) + 1) % images.size
                val url = images.getOrNull(nextIndex) ?: images.firstOrNull()
                // With a single image that is already shown, nothing is reloaded.
                if (!url.isNullOrEmpty() && url != activity.lastBackgroundUrl) {
                    Glide.with(activity.backgroundView).load(url).into(activity.backgroundView)
                    activity.lastBackgroundUrl = url
                }
            }
        }
        return interval
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            // When the screen is dimmed, a key-down only restores brightness and is consumed, so
            // it does not reach the views.
            val handled = if (screenBright) {
                Log.i("Screen", "brightScreenForCheck: 2")
                false
            } else {
                Log.i("Screen", "brightScreenForCheck: 1")
                setScreenBrightness(1f)
                screenBright = true
                true
            }
            if (handled) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Every key-up returns true, so none reaches the default handling, and back never finishes
     * this activity.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.viewPager.currentItem != 0) {
                // On a non-home page the first back press shows a hint, and a second one within 5
                // s jumps to page 0.
                if (System.currentTimeMillis() - this.lastBackPressTime > 5000) {
                    Toast.makeText(this, "再按一次回到首页", Toast.LENGTH_SHORT).show()
                    this.lastBackPressTime = System.currentTimeMillis()
                } else {
                    viewPager.currentItem = 0
                    this.lastBackPressTime = 0
                }
                return true
            }
        }

        return true
    }

    override fun onRetry() {
        try {
            val brightness = window.attributes.screenBrightness
            // The default window value of -1 (no override) has absolute value 1, so the first call
            // dims. Values from 0 up to, but not including, 0.2 restore full brightness.
            if (abs(brightness) >= 0.2f) {
                setScreenBrightness(0f)
                screenBright = false
                Log.i("Screen", "brightScreenForCheck: 3")
            } else {
                setScreenBrightness(1f)
                screenBright = true
                Log.i("Screen", "brightScreenForCheck: 4")
            }
        } catch (t: Throwable) {
            Toast.makeText(this, "操作失败：$t", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setScreenBrightness(brightness: Float) {
        // The attributes are written back to the window because setting the field alone does not
        // apply the change.
        val layoutParams = window.attributes
        layoutParams.screenBrightness = brightness
        window.attributes = layoutParams

        // A near-zero brightness also covers the screen with the faker view.
        val noticeQueue = NoticeQueue.instance
        // Below 0.1 the faker view covers the screen and the notice queue is paused; at 0.1
        // and above it is hidden and resumed.
        if (brightness < 0.1F) {
            brightnessFakerView.visibility = View.VISIBLE
            noticeQueue.pause()
        } else {
            brightnessFakerView.visibility = View.INVISIBLE
            val current = noticeQueue.current
            // The queue is resumed only when it has a current task in the showing state or a
            // pending resume.
            if (null != current && (current.state == NoticeTask.STATE_SHOWING || noticeQueue.resumePending)) {
                noticeQueue.resume(current)
            }
        }
    }

    companion object {
        const val START_INDEX: Int = 0

        /**
         * Static entry point that lets outside callers trigger the private refresh on a given
         * activity.
         */
        @JvmStatic
        fun refreshHomeData(activity: HomeMainActivity) = activity.refreshHomeData(activity)
    }
}
