/*
 * Provides the drawable behind a focus effect and the margin it needs outside the host view, in
 * two forms. One is a nine-patch whose padding is that margin; the other is a shadow with an
 * optional border, whose reach is computed from the builder's sizes and offsets. ShadowDrawable
 * asks its renderer for the margin on each draw to recover the host rectangle inside its own
 * bounds. It paints the shadow only outside that rectangle, then strokes the border around it.
 */
package ixsavo.okeffect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Makes the drawable of a focus effect and says how far it reaches past its host.
 */
public abstract class EffectRenderer {

    public abstract Drawable getDrawable();

    /**
     * Adds the distance the effect reaches past each edge of the host to outset.
     */
    public abstract void getOutset(Rect outset);

    public abstract boolean shouldUseSoftwareLayer();

    /**
     * Draws a nine-patch whose padding is the part outside the host.
     */
    public static final class NinePatchRenderer extends EffectRenderer {
        public final NinePatchDrawable ninePatch;

        public NinePatchRenderer(EffectBuilder.NinePatchBuilder builder) {
            this.ninePatch = builder.ninePatch;
        }

        @Override
        public Drawable getDrawable() {
            return ninePatch;
        }

        @Override
        public void getOutset(Rect outset) {
            Rect padding = new Rect();
            // The padding is added to whatever outset already holds, so the caller starts from an
            // empty rect.
            ninePatch.getPadding(padding);
            outset.left += padding.left;
            outset.top += padding.top;
            outset.right += padding.right;
            outset.bottom += padding.bottom;
        }

        @Override
        public boolean shouldUseSoftwareLayer() {
            return false;
        }
    }

    /**
     * Draws a blurred shadow around the host and a border on its edge.
     */
    public static final class ShadowRenderer extends EffectRenderer {
        public final EffectBuilder.ShadowBuilder builder;

        public ShadowRenderer(EffectBuilder.ShadowBuilder builder) {
            this.builder = builder;
        }

        @Override
        public Drawable getDrawable() {
            ShadowDrawable.ShadowState state = new ShadowDrawable.ShadowState();
            state.cornerRadii = builder.cornerRadii;
            state.renderer = this;
            return new ShadowDrawable(state);
        }

        @Override
        public void getOutset(Rect outset) {
            // Each side is reach minus or plus the offset, floored at 0 and rounded up. Size 8,
            // spread 2, border 2 and shadowX 4 give left 8 and right 16; with shadowX 20 the left
            // side is 0.
            float reach = builder.shadowSize + builder.shadowSpread + builder.borderWidth;
            outset.left += (int) Math.ceil(Math.max(0f, reach - builder.shadowX));
            outset.top += (int) Math.ceil(Math.max(0f, reach - builder.shadowY));
            outset.right += (int) Math.ceil(Math.max(0f, reach + builder.shadowX));
            outset.bottom += (int) Math.ceil(Math.max(0f, reach + builder.shadowY));
        }

        @Override
        public boolean shouldUseSoftwareLayer() {
            return builder.softwareLayer;
        }
    }

    /**
     * Its bounds are the effect view's; the host is the part left after the outset is taken off.
     */
    public static final class ShadowDrawable extends EffectDrawable<ShadowDrawable.ShadowState> {
        /**
         * Reused on every draw, so drawing allocates no new objects.
         */
        public final Path path = new Path();
        public final RectF rect = new RectF();
        public final Rect outset = new Rect();

        public ShadowDrawable(ShadowState state) {
            super(state);
        }

        @Override
        public void draw(Canvas canvas) {
            EffectBuilder.ShadowBuilder builder = state.renderer.builder;
            // getOutset adds to its argument, so it is cleared first. rect then becomes the host's
            // area inside the effect bounds.
            outset.setEmpty();
            state.renderer.getOutset(outset);
            Rect bounds = getBounds();
            rect.set(bounds.left + outset.left, bounds.top + outset.top,
                    bounds.right - outset.right, bounds.bottom - outset.bottom);
            Paint paint = state.paint;
            paint.setAntiAlias(true);
            // The shadow is drawn only outside the host, so the host's own content stays uncovered.
            canvas.save();
            canvas.clipRect(rect, Region.Op.DIFFERENCE);
            // Grows the rect by the spread on each side, so the filled shape and its shadow start
            // beyond the host edge.
            rect.inset(-builder.shadowSpread, -builder.shadowSpread);
            setPath(rect);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(builder.shadowColor);
            // Scales the color's own alpha by the drawable's alpha: color alpha 200 with drawable
            // alpha 128 gives round(100.4) = 100.
            paint.setAlpha(Math.round(paint.getAlpha() * state.alpha / 255f));
            if (builder.shadowSize > 0 || builder.shadowX != 0 || builder.shadowY != 0) {
                // A radius of 0 removes the shadow layer, so an offset-only shadow gets 0.1 to
                // keep it.
                paint.setShadowLayer(Math.max(builder.shadowSize, 0.1f), builder.shadowX, builder.shadowY, paint.getColor());
            }
            canvas.drawPath(path, paint);
            // Cleared so the border stroke below is drawn without the shadow.
            paint.clearShadowLayer();
            canvas.restore();
            // Undoes the spread, so rect is the host's area again.
            rect.inset(builder.shadowSpread, builder.shadowSpread);
            if (builder.borderWidth > 0) {
                // A stroke is centred on its path, so moving the path out by half the width puts
                // the whole border outside the host. A width of 4 draws from 0 to 4 pixels past
                // the edge.
                rect.inset(-builder.borderWidth / 2f, -builder.borderWidth / 2f);
                setPath(rect);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(builder.borderWidth);
                paint.setColor(builder.borderColor);
                paint.setAlpha(Math.round(paint.getAlpha() * state.alpha / 255f));
                canvas.drawPath(path, paint);
            }
        }

        private void setPath(RectF r) {
            path.reset();
            // Per-corner radii take precedence; otherwise every corner uses the single radius from
            // the state.
            if (state.cornerRadii != null) {
                path.addRoundRect(r, state.cornerRadii, Path.Direction.CW);
            } else {
                path.addRoundRect(r, state.radius, state.radius, Path.Direction.CW);
            }
        }

        public static final class ShadowState extends EffectDrawableState {
            public ShadowRenderer renderer;

            public ShadowState() {
            }

            public ShadowState(ShadowState state) {
                super(state);
                renderer = state.renderer;
            }

            @Override
            public Drawable newDrawable() {
                // Each new drawable gets its own copy of the state, which still points to the same
                // renderer and so to the same builder.
                return new ShadowDrawable(new ShadowState(this));
            }
        }
    }
}
