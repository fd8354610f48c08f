/*
 * Supplies the ic_app_add drawable, resolved against the application context's theme, as a
 * function object usable as a lazy initializer; a null lookup throws.
 */
package app.ui.global

import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.selsanix.launcher.App
import com.selsanix.launcher.R

object AddIconProvider : () -> Drawable {
    override fun invoke(): Drawable {
        return ResourcesCompat.getDrawable(
            App.context.resources,
            R.drawable.ic_app_add,
            App.context.theme
        )!!
    }
}
