/*
 * Span that scales text to 0.35714287 of its size and paints it in a fixed color.
 */
package app.ui;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;

public final class ColorSizeSpan extends RelativeSizeSpan {
	
	public final int color;
	
	public ColorSizeSpan(int color) {
		super(0.35714287F);
		this.color = color;
	}
	
	@Override
	public final void updateDrawState(TextPaint textPaint) {
		super.updateDrawState(textPaint);
		textPaint.setColor(this.color);
	}

	/**
	 * The color is written after the proportion that the base span writes, so any reader must
	 * follow that order.
	 */
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.color);
	}
}
