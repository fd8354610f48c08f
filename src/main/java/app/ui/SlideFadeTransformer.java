/*
 * Fades a page linearly with distance, fully transparent at or beyond ±1. It offsets the pager's
 * horizontal slide by -position times width and moves the page vertically by position times
 * height; position 0.25 gives alpha 0.75.
 */
package app.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class SlideFadeTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View view, float position) {
		float alpha = 0f;
		if (position >= 0.0F && position <= 1.0F) {
			alpha = 1.0F - position;
		} else if (position > -1.0F && position < 0.0F) {
			alpha = 1F + position;
		}

		view.setAlpha(alpha);
		view.setTranslationX((float) view.getWidth() * -position);
		float yPosition = position * (float) view.getHeight();
		view.setTranslationY(yPosition);
	}
}
