/*
 * Puts an ActionMenuView at its final horizontal position when an animation ends, unless that
 * animation was cancelled. The position comes from BottomAppBar's getActionMenuViewTranslationX,
 * reached by reflection with the stored menu, offset and animate flag. The int result becomes the
 * menu's translationX.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuTranslationListener extends AnimatorListenerAdapter {
    /**
     * Set by onAnimationCancel and never cleared. Android calls onAnimationEnd after
     * onAnimationCancel as well, so without this flag a cancelled animation would still move the
     * menu.
     */
    public boolean cancelled;
    public final BottomAppBar bottomAppBar;
    public final boolean animate;
    public final ActionMenuView menuView;
    public final int offset;

    public MenuTranslationListener(BottomAppBar bottomAppBar, ActionMenuView menuView, int offset, boolean animate) {
        this.bottomAppBar = bottomAppBar;
        this.menuView = menuView;
        this.offset = offset;
        this.animate = animate;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            // getActionMenuViewTranslationX is protected in BottomAppBar, so it is called by reflection.
            try {
                java.lang.reflect.Method method = BottomAppBar.class.getDeclaredMethod("getActionMenuViewTranslationX",
                        ActionMenuView.class, int.class, boolean.class);
                method.setAccessible(true);
                this.menuView.setTranslationX((int) method.invoke(this.bottomAppBar, this.menuView, this.offset, this.animate));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
