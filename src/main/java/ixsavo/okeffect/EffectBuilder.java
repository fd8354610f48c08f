package ixsavo.okeffect;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Reads the effect attributes from a TypedArray and builds the matching renderer.
 */
public abstract class EffectBuilder<T extends EffectBuilder<?, ?>, P extends EffectRenderer> {
    public int mode = 0;
    public float strokeWidth;
    public float[] cornerRadii;

    public void loadAttributes(TypedArray a) {
        mode = a.getInt(0, mode);
        strokeWidth = a.getDimensionPixelSize(1, 0);
        float cr = a.getDimension(2, 0.0f);
        // Any corner without its own value falls back to the shared radius at index 2.
        float topLeftCr = a.getDimension(5, cr);
        float topRightCr = a.getDimension(6, cr);
        float bottomLeftCr = a.getDimension(4, cr);
        float bottomRightCr = a.getDimension(3, cr);
        // The radii array is set only when some corner is above zero; each corner fills an x,y
        // pair in the order top-left, top-right, bottom-left, bottom-right.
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
        public final void loadAttributes(TypedArray a) {
            super.loadAttributes(a);
            // Index 12 is the default for the offsets, blur size and spread, so one value can set
            // them all.
            float shadowSize = a.getDimension(12, 0.0f);
            shadowX = a.getDimension(14, shadowSize);
            this.shadowSize = a.getDimension(16, shadowSize);
            shadowY = a.getDimension(15, shadowSize);
            shadowSpread = a.getDimension(13, shadowSize);
            shadowColor = a.getColor(11, 0xff000000);
            borderWidth = a.getDimensionPixelSize(18, 0);
            borderColor = a.getColor(17, Color.WHITE);
            // A software layer defaults to on only when debug is on and the border is wider than 4
            // pixels.
            softwareLayer = a.getBoolean(10, EffectDebug.enabled && borderWidth > 4);
        }
    }
}
