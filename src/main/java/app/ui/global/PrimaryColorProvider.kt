/*
 * Function object returning the text_color_primary color from the application context, usable as a
 * lazy initializer.
 */
package app.ui.global

import androidx.core.content.ContextCompat
import com.selsanix.launcher.App
import com.selsanix.launcher.R

object PrimaryColorProvider : () -> Int {
    override fun invoke(): Int {
        return ContextCompat.getColor(App.context, R.color.text_color_primary)
    }
}
