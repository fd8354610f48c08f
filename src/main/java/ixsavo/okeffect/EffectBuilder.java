/*
 * Reads effect settings from a styled EffectFrameLayout attribute array and builds the matching
 * renderer. loadAttributes fills the shared fields (mode, stroke width, corner radii), the shadow
 * subclass adds offsets, colors and the layer choice, and build hands the filled builder to a
 * renderer. loadAttributes must therefore run before build for the attribute values to reach the
 * renderer.
 */
package ixsavo.okeffect;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;

import com.selsanix.launcher.R;

public abstract class EffectBuilder<T extends EffectBuilder<?, ?>, P extends EffectRenderer> {
    public int mode = 0;
    public float strokeWidth;
    public float[] cornerRadii;

    public void loadAttributes(TypedArray typedArray) {
        // The current mode, 0 on a new builder, is the default when ed_mode is absent.
        mode = typedArray.getInt(R.styleable.EffectFrameLayout_ed_mode, mode);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.EffectFrameLayout_ed_strokeWidth, 0);
        float cr = typedArray.getDimension(R.styleable.EffectFrameLayout_ed_cornerRadius, 0.0f);
        // Any corner without its own value falls back to the shared radius, ed_cornerRadius.
        float topLeftCr = typedArray.getDimension(R.styleable.EffectFrameLayout_ed_topLeftRadius, cr);
        float topRightCr = typedArray.getDimension(R.styleable.EffectFrameLayout_ed_topRightRadius, cr);
        float bottomLeftCr = typedArray.getDimension(R.styleable.EffectFrameLayout_ed_bottomLeftRadius, cr);
        float bottomRightCr = typedArray.getDimension(R.styleable.EffectFrameLayout_ed_bottomRightRadius, cr);
        // cornerRadii is only created when at least one corner is positive; when all are zero it
        // keeps its previous value, null on a new builder. Each radius is stored twice as an x/y
        // pair, so cr 8 with topLeft 12 gives {12,12,8,8,8,8,8,8}.
        if (topLeftCr > 0 || topRightCr > 0 || bottomRightCr > 0 || bottomLeftCr > 0) {
            cornerRadii = new float[]{topLeftCr, topLeftCr, topRightCr, topRightCr, bottomLeftCr,
                    bottomLeftCr, bottomRightCr, bottomRightCr};
        }
    }

    public abstract P build();


    public static final class NinePatchBuilder extends EffectBuilder {
        public final NinePatchDrawable ninePatch;

        public NinePatchBuilder(NinePatchDrawable ninePatch) {
            this.ninePatch = ninePatch;
        }

        @Override
        public final EffectRenderer build() {
            // The renderer gets this builder, which holds the nine-patch and the loaded values.
            return new EffectRenderer.NinePatchRenderer(this);
        }

    }

    public static final class ShadowBuilder extends EffectBuilder {
        public float shadowX;
        public float shadowY;
        public float shadowSize;
        public float shadowSpread;
        public int shadowColor;
        public float borderWidth;
        public int borderColor;
        public boolean softwareLayer;

        @Override
        public final EffectRenderer build() {
            return new EffectRenderer.ShadowRenderer(this);
        }

        @Override
        public final void loadAttributes(TypedArray typedArray) {
            super.loadAttributes(typedArray);
            // ed_shadow is the default for the offsets, blur size and spread, so one value can set
            // them all.
            float shadowSize = typedArray.getDimension(R.styleable.EffectFrameLayout_ed_shadow, 0.0f);
            shadowX = typedArray.getDimension(R.styleable.EffectFrameLayout_ed_shadowX, shadowSize);
            this.shadowSize = typedArray.getDimension(R.styleable.EffectFrameLayout_ed_shadowSize, shadowSize);
            shadowY = typedArray.getDimension(R.styleable.EffectFrameLayout_ed_shadowY, shadowSize);
            shadowSpread = typedArray.getDimension(R.styleable.EffectFrameLayout_ed_shadowSpread, shadowSize);
            shadowColor = typedArray.getColor(R.styleable.EffectFrameLayout_ed_shadowColor, Color.BLACK);
            borderWidth = typedArray.getDimensionPixelSize(R.styleable.EffectFrameLayout_ed_borderWidth, 0);
            borderColor = typedArray.getColor(R.styleable.EffectFrameLayout_ed_borderColor, Color.WHITE);
            // borderWidth is read just above because this default depends on it: with debug
            // enabled a border of 6 px gives true and 4 px gives false; an explicit
            // ed_softwareLayer wins either way.
            softwareLayer = typedArray.getBoolean(R.styleable.EffectFrameLayout_ed_softwareLayer, EffectDebug.enabled && borderWidth > 4);
        }
    }
}
