/*
 * Base for effect drawables whose paint, alpha and radii live in a ConstantState returned by
 * getConstantState, while subclasses supply the drawing. Intrinsic size is the current bounds, so
 * the drawable takes whatever size it is given and reports 0 by 0 before bounds are set.
 */
package ixsavo.okeffect;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class EffectDrawable<T extends EffectDrawable.EffectDrawableState> extends Drawable {
    public final T state;

    public EffectDrawable(EffectDrawableState state) {
        this.state = (T) state;
    }

    @Override
    public final int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    public final int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public final int getOpacity() {
        // Opacity follows the paint's alpha, not state.alpha: with no transfer mode, 0 means
        // transparent and 255 opaque, while any other alpha or any transfer mode gives
        // translucent.
        if (state.paint.getXfermode() == null) {
            final int alpha = state.paint.getAlpha();
            if (alpha == 0) {
                return PixelFormat.TRANSPARENT;
            }
            if (alpha == 255) {
                return PixelFormat.OPAQUE;
            }
        }
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final int getAlpha() {
        return state.alpha;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Redraws only when the value actually changes.
        if (alpha != state.alpha) {
            state.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        state.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final ConstantState getConstantState() {
        return state;
    }

    public abstract static class EffectDrawableState extends ConstantState {
        public final Paint paint;
        public float radius;
        public float[] cornerRadii;
        public int alpha;

        public EffectDrawableState() {
            alpha = 255;
            radius = 0;
            cornerRadii = null;
            paint = new Paint();
        }

        public EffectDrawableState(EffectDrawableState state) {
            alpha = 255;
            radius = 0;
            cornerRadii = null;
            // The paint is copied so each state can change it separately, but cornerRadii keeps
            // the same array reference as the source state.
            paint = new Paint(state.paint);
            alpha = state.alpha;
            radius = state.radius;
            cornerRadii = state.cornerRadii;
        }

        @Override
        public final int getChangingConfigurations() {
            // No configuration changes are reported for this state.
            return 0;
        }
    }
}
