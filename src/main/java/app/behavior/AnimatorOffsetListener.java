/*
 * Feeds each frame of a ValueAnimator to an OffsetController by passing the current animated float
 * to its update method.
 */
package app.behavior;

import android.animation.ValueAnimator;

import app.animation.OffsetController;

public final class AnimatorOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final OffsetController behavior;

    public AnimatorOffsetListener(OffsetController behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator produces Float values, as a float animator does; any other
        // value type throws ClassCastException here.
        float v = (float) animation.getAnimatedValue();
        behavior.update(v);
    }
}
