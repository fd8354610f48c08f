/*
 * Holds the paints, gradient stops and colors used to draw a shadow from one base color.
 * setBaseColor derives three alpha levels of that color and applies the strongest to shadowPaint.
 */
package ui.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints {

    /**
     * These arrays are static and zero-filled, so every instance shares them.
     */
    public static final int[] edgeColors = new int[3];
    public static final float[] edgePositions = new float[] {0.0F, 0.5F, 1.0F};

    public static final int[] cornerColors = new int[4];
    public static final float[] cornerPositions = new float[] {0.0F, 0.0F, 0.5F, 1.0F};

    public final Path path = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint cornerPaint;
    public final Paint edgePaint;
    public final Paint shadowPaint = new Paint();

    public int fullShadowColor;
    public int outerShadowColor;
    public int midShadowColor;

    public ShadowPaints() {
        setBaseColor(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        // The Paint copy constructor takes cornerPaint's flags and style as set just above, so
        // this line must come after them.
        edgePaint = new Paint(cornerPaint);
    }

    public final void setBaseColor(int base) {
        // Alpha values are out of 255: base black gives 0x44000000, 0x14000000 and 0x00000000.
        fullShadowColor = ColorUtils.setAlphaComponent(base, 68);
        midShadowColor = ColorUtils.setAlphaComponent(base, 20);
        outerShadowColor = ColorUtils.setAlphaComponent(base, 0);
        shadowPaint.setColor(fullShadowColor);
    }
}
