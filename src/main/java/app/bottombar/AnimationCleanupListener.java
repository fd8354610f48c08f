package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Clears the bar's running-animation reference once the animation ends, so a new one can be
 * started.
 */
public final class AnimationCleanupListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public AnimationCleanupListener(BottomAppBar bottomAppBar) {
        this.bottomAppBar = bottomAppBar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.bottomAppBar.getClass();
        // Only the end callback clears the field; a start leaves it as it is.
        // modeAnimator is private in BottomAppBar, so it is cleared by reflection.
        try {
            java.lang.reflect.Field modeAnimator = BottomAppBar.class.getDeclaredField("modeAnimator");
            modeAnimator.setAccessible(true);
            modeAnimator.set(this.bottomAppBar, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.bottomAppBar.getClass();
    }
}
