/*
 * Runs a home screen that starts an upgrade-check loop and a notice fetch the first time the
 * network connects, and keeps two lifecycle-scoped loops running from onCreate. One loop watches
 * the view model's UI state and, after each non-loading state, posts WHAT_UI to the main-thread
 * handler after the refresh interval, which is never less than 30 seconds. The other loop rotates
 * the background image through the state's image list and waits the returned interval between
 * steps. Pending handler messages are removed before new ones are posted, and all are cleared in
 * onDestroy.
 */
package com.selsanix.launcher.ui.qrhome

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import app.api.ApiClientConfig
import c7.AppInitializer
import com.selsanix.launcher.App
import com.selsanix.launcher.R
import com.selsanix.launcher.base.BaseActivity
import com.selsanix.launcher.data.NoticeAM
import app.home.HandlerCallback
import app.home.HomeViewModel
import app.home.config.fetchLatestNotice
import app.state.data.LoadState
import app.ui.ConnectivityReceiver
import app.ui.global.UpdateCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.internal.CustomAdapt

class QRCodeHomeActivity : BaseActivity(R.layout.activity_qrcode_home),
    ConnectivityReceiver.NetworkListener,
    CustomAdapt {
    /**
     * Tells AutoSize to use 0 as this screen's design size; isBaseOnWidth below returns false, so
     * scaling is measured against height.
     */
    override fun getSizeInDp(): Float {
        return 0.0f
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    /**
     * The JvmName keeps this getter from clashing with the explicit getViewModel() method below,
     * since both would otherwise compile to the same JVM name.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel: HomeViewModel by viewModels { defaultViewModelProviderFactory }
    /**
     * Messages posted here, WHAT_UI and WHAT_HOME_REFRESH, are handled by HandlerCallback and not
     * by this class.
     */
    val handler =
        Handler(Looper.getMainLooper(), HandlerCallback(2, this))

    private var lastBackPressTime: Long = 0
    private lateinit var networkChangeReceiver: ConnectivityReceiver
    /**
     * Makes sure the upgrade loop and the first notice request start only once, however many times
     * connectivity comes back.
     */
    private var initialized = false
    var notice: NoticeAM? = null

    override fun onNetworkConnected() {
        if (!initialized) {
            initialized = true

            checkUpgrade()
            requestHomeData()
        }

        // If no state has been emitted yet, or the latest state has no data, WHAT_UI is posted at
        // once. Removing the pending message first leaves only one in the queue.
        if (viewModel.uiStateFlow.replayCache.firstOrNull()?.data == null) {
            handler.removeMessages(WHAT_UI)
            handler.sendEmptyMessage(WHAT_UI)
        }
    }

    override fun onNetworkLost() {
    }

    fun getViewModel(): HomeViewModel {
        return this.viewModel
    }

    private fun requestHomeData() {
        handler.removeMessages(WHAT_HOME_REFRESH)
        // The fetch waits until the lifecycle is at least CREATED, and force is passed as true.
        lifecycleScope.launchWhenCreated {
            fetchNoticeLatest(this@QRCodeHomeActivity, force = true)
        }
    }

    private fun checkUpgrade() {
        lifecycleScope.launch {
            try {
                // checkUpgrade returns the delay in milliseconds before the next check. Because
                // the catch sits outside the while, any throw ends the loop for good.
                while (isActive) {
                    val interval = withContext(Dispatchers.IO) {
                        UpdateCheck.checkUpgrade()
                    }
                    delay(interval)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        // The receiver was registered in onCreate, so every activity instance unregisters exactly
        // the one it created.
        unregisterReceiver(networkChangeReceiver)
        super@QRCodeHomeActivity.onDestroy()
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // lastBackPressTime starts at 0, so the first press always shows the toast. A second press
        // 3000 ms later gives 3000 ≤ 5000 and exits, while a press 6000 ms later shows the toast
        // again.
        if (currentTime - lastBackPressTime > 5000) {
            Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show()
        } else {
            super.onBackPressed()
        }
        lastBackPressTime = currentTime
    }

    lateinit var background: ImageView

    var currentImage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The host starts this home by its class, so LauncherActivity's set-up may not have run.
        App.Setup.run()
        // The API config must exist before super.onCreate and the view model need it.
        if (AppInitializer.apiClientConfig == null) AppInitializer.apiClientConfig = ApiClientConfig()
        super@QRCodeHomeActivity.onCreate(savedInstanceState)
        background = findViewById<ImageView>(R.id.background)!!
        networkChangeReceiver = ConnectivityReceiver.Registrar.register(this, this)

        lifecycleScope.launchWhenCreated {
            viewModel.uiStateFlow.collectLatest { state ->
                if (state.loaderUiState !is LoadState.Loading) {
                    // The interval is raised to at least 30000 ms. For example, 12000 becomes
                    // 30000, 60000 stays 60000, and a missing value gives 30000.
                    val interval =
                        state.data?.refreshInterval?.let { if (it < 30000L) 30000L else it }
                            ?: 30000L
                    Log.i("Home", "onCreate: send refresh home $interval")
                    handler.removeMessages(WHAT_UI)
                    handler.sendEmptyMessageDelayed(WHAT_UI, interval)
                }
            }
        }
        // The catch is inside the loop, so a failed background switch is retried after 10 seconds
        // and does not stop the rotation.
        lifecycleScope.launchWhenCreated {
            while (isActive) {
                val result = try {
                    Log.d("Home", "background:准备切换背景")
                    updateBackground(this@QRCodeHomeActivity)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    Log.d("Home", "background:切换出错 $t")
                    10L * 1000L
                }
                delay(result)
            }
        }
        viewModel.fetchInit()
    }

    override fun onResume() {
        super@QRCodeHomeActivity.onResume()
        requestHomeData()
    }

    companion object {
        private const val WHAT_HOME_REFRESH = 1
        private const val WHAT_UI = 2
        const val INITIAL_INDEX: Int = 0

        @JvmStatic
        fun requestHomeData(activity: QRCodeHomeActivity) = activity.requestHomeData()

        private suspend fun fetchNoticeLatest(
            activity: QRCodeHomeActivity,
            force: Boolean
        ) {
            activity.fetchLatestNotice(force)
        }

        private fun updateBackground(activity: QRCodeHomeActivity): Long {
            // Reads the latest replayed state without suspending. It is null if nothing has been
            // emitted yet.
            val value = activity.viewModel.uiStateFlow.replayCache.firstOrNull()
            val bgInfo = value?.data?.bg
            val images = bgInfo?.images
            if (bgInfo == null || images.isNullOrEmpty()) {
                return 10L * 1000L
            }
            // Background intervals shorter than 10 seconds are raised to 10000 ms; for example,
            // 4000 becomes 10000.
            val interval =
                bgInfo.interval
                    .let { if (it < 10000L) 10000L else it }

            // 取下一个图片
            val nextIndex = (images.indexOf(activity.currentImage) + 1) % images.size
            // With images [a, b, c]: if the current image is b, index 1 leads to c; if it is c,
            // index 3 % 3 leads back to a; if it is null or not in the list, indexOf gives -1 and
            // the choice starts at a.
            val nextImage = if (nextIndex in images.indices) {
                images[nextIndex]
            } else {
                images.firstOrNull()
            }
            // 切换背景图片
            if (!nextImage.isNullOrEmpty() && nextImage != activity.currentImage) {
                // With a single image that is already shown, nothing is reloaded.
                Glide.with(activity.background).load(nextImage).into(activity.background)
                activity.currentImage = nextImage
            }
            return interval
        }
    }
}
