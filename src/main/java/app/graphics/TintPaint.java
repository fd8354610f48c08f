package app.graphics;

import android.graphics.Color;
import android.graphics.Paint;

public final class TintPaint {
	public final Paint paint;
	public final float baseAlpha;
	public final float alpha;

	public TintPaint(float alpha, float base, int rgb) {
		super();
		// Both inputs are clamped to [0, 1] before use.
		if (alpha > 1f) {
			alpha = 1f;
		}
		if (alpha < 0f) {
			alpha = 0f;
		}
		if (base > 1f) {
			base = 1f;
		}
		if (base < 0f) {
			base = 0f;
		}
		paint = new Paint();
		// Drops any alpha bits from the colour; opacity comes only from the alpha argument.
		paint.setColor(Color.rgb(Color.red(rgb), Color.green(rgb), Color.blue(rgb)));

		this.alpha = alpha;
		baseAlpha = base;
		// Opacity runs from the base floor at alpha 0 to full at alpha 1, e.g. base 0.2 and alpha 0.5
		// give 153.
		this.paint.setAlpha((int) (255f * ((1f - base) * alpha + base)));
	}
}
