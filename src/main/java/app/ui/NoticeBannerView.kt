/*
 * Builds a full-width banner holding one ScrollSurfaceView, sized and styled once at construction.
 * setData later applies a notice's text, repeat count and vertical placement, rewriting the
 * marquee's layout params.
 */
package app.ui

import android.app.Application
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import com.selsanix.launcher.App
import com.selsanix.launcher.R
import com.selsanix.launcher.data.NoticeAM

class NoticeBannerView(context: Application) : FrameLayout(context) {
  val marquee: ScrollSurfaceView

  init {
    // 31 dp is converted to pixels for the current display density.
    val height = TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 31F, App.instance.resources.displayMetrics).toInt()
    val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
    marquee = ScrollSurfaceView(context)
    addView(marquee, layoutParams)

    val resources = marquee.resources
    marquee.setTextSize(
      TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, App.instance.resources.displayMetrics).toInt())
    marquee.setTextColor(resources.getColor(R.color.white_80))
    marquee.setBackgroundColor(resources.getColor(R.color.black_60))
  }

  fun setData(data: NoticeAM) {
    marquee.setSpeed(2)
    // Zero or negative times is replaced by Int.MAX_VALUE.
    marquee.setTimes(if (data.times <= 0) Int.MAX_VALUE else data.times)
    marquee.setText(data.content)
    val layoutParams = marquee.layoutParams as LayoutParams
    // Gravity 1 places the marquee at the top; any other value places it at the bottom.
    layoutParams.gravity = if (data.gravity == 1) Gravity.TOP else Gravity.BOTTOM
    marquee.layoutParams = layoutParams
  }
}
