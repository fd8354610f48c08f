/*
 * Scrolls one line of text from right to left on a transparent surface laid over the window. When
 * the surface is created, a single-thread scheduler starts DrawTask. DrawTask loops: it draws the
 * text at textX, textY and shifts it left by speed pixels per frame. The loop ends when times
 * passes are done, the surface is destroyed or no canvas is available. Only completed passes
 * notify NoticeQueue. Attributes come from the ScrollSurfaceView styleable with no AttributeSet,
 * so values resolve from the theme or the given fallbacks. Setters change the paint and metrics
 * that the draw thread reads.
 */
package app.ui;

import android.app.Application;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selsanix.launcher.R;

import app.notice.NoticeQueue;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ScrollSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public final SurfaceHolder holder;
	
	public String text;
	public float textSize;
	public int textColor;
	/**
	 * Pixels moved left per drawn frame.
	 */
	public int speed = 3;
	/**
	 * Full passes left before the loop ends; the draw thread decrements it at the end of each
	 * pass, and the default means the scroll practically never ends.
	 */
	public int times = Integer.MAX_VALUE;
	/**
	 * Measured text width, used to tell when the text has fully left the left edge.
	 */
	public float textWidth;
	
	public final Rect textBounds = new Rect();
	public int viewWidth;
	/**
	 * Left x of the text, reset to viewWidth by updateTextMetrics and at the end of each pass.
	 */
	public float textX;
	public float textY;
	/**
	 * Volatile because surfaceDestroyed sets it on the UI thread while the draw thread polls it.
	 */
	public volatile boolean stopped;
	public int viewHeight;
	
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Replaced in every surfaceCreated and shut down in surfaceDestroyed.
	 */
	public ScheduledExecutorService scheduler;
	
	/**
	 * For non-blank text this also restarts the scroll from the right edge, because
	 * updateTextMetrics rewinds textX.
	 */
	public final void setText(String value) {
		this.text = value;
		updateTextMetrics();
	}
	
	/**
	 * The int is used as pixels, and remeasuring also rewinds the scroll.
	 */
	public final void setTextSize(int value) {
		this.textSize = value;
		paint.setTextSize(this.textSize);
		updateTextMetrics();
	}
	
	public final void setTextColor(int value) {
		this.textColor = value;
		this.paint.setColor(this.textColor);
	}
	
	public final void setSpeed(int value) {
		this.speed = value;
	}
	
	public final void setTimes(int value) {
		this.times = value;
	}
	
	/**
	 * Null or blank text returns early and leaves earlier metrics, including textX, unchanged.
	 */
	public final void updateTextMetrics() {
		String str = this.text;
		if (str == null || StringsKt.isBlank(str)) {
			return;
		}
		Paint textPaint = this.paint;
		this.textWidth = textPaint.measureText(this.text);
		this.textX = (float) this.viewWidth;
		String current = this.text;
		Intrinsics.checkNotNull(current);
		Rect bounds = this.textBounds;
		int length = current.length();

		textPaint.getTextBounds(current, 0, length, bounds);
		// Bounds top is negative above the baseline. For example, top -22 and bottom 6 sum to -16,
		// so in a 100-pixel view textY is 8 + 50 = 58. The halving is integer division and
		// truncates toward zero.
		int boundsSum = bounds.top + bounds.bottom;
		// Baseline that centres the text vertically in the view.
		this.textY = (float) (-boundsSum / 2) + ((float) this.viewHeight / 2.0F );
	}
	
	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		this.stopped = false;
		this.scheduler = Executors.newSingleThreadScheduledExecutor();
		ScheduledExecutorService service = this.scheduler;
		Intrinsics.checkNotNull(service);
		service.scheduleAtFixedRate(new DrawTask(), 100L, 100L, TimeUnit.MILLISECONDS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Intrinsics.checkNotNullParameter(holder, "holder");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		this.stopped = true;
		ScheduledExecutorService service = this.scheduler;
		if (service != null) {
			service.shutdown();
		}
	}

	/**
	 * Needs an Application context; with a null AttributeSet, attribute values come only from the
	 * theme and the defaults below.
	 */
	public ScrollSurfaceView(Application context) {
		super(context, (AttributeSet) null, 0);
		Intrinsics.checkNotNullParameter(context, "context");
		SurfaceHolder surfaceHolder = this.getHolder();
		Intrinsics.checkNotNullExpressionValue(surfaceHolder, "holder");
		this.holder = surfaceHolder;
		this.holder.addCallback(this);

		TypedArray array = context.obtainStyledAttributes((AttributeSet) null, R.styleable.ScrollSurfaceView);
		Intrinsics.checkNotNullExpressionValue(array, "context.obtainStyledAttr\u2026leable.ScrollSurfaceView)");
		String text = array.getString(R.styleable.ScrollSurfaceView_text);
		this.text = text;
				
		float textSize = array.getDimension(R.styleable.ScrollSurfaceView_textSize, (float) 30);
		this.textSize = textSize;
		
		int textColor = array.getColor(R.styleable.ScrollSurfaceView_textColor, Color.BLACK);
		this.textColor = textColor;
		
		int scrollSpeed = array.getInteger(R.styleable.ScrollSurfaceView_speed, this.speed);
		this.speed = scrollSpeed;
		
		int scrollTime = array.getInteger(R.styleable.ScrollSurfaceView_times, this.times);
		this.times = scrollTime;
		
		array.recycle();
		this.paint.setColor(this.textColor);
		this.paint.setTextSize(this.textSize);
		this.paint.setFakeBoldText(true);
		
		// A top z-order with a translucent format puts the surface above the window, so cleared
		// pixels show what lies beneath.
		this.setZOrderOnTop(true);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		this.setFocusable(true);
	}

	/**
	 * After a null-canvas return, the scheduler runs the task again about 100 ms later, and
	 * updateTextMetrics moves the text back to the right edge.
	 */
	public final class DrawTask implements Runnable {
		@Override
		public void run() {
			updateTextMetrics();

			while (true) {
				if (stopped) {
					return;
				}

				// Position is read once per frame before locking, so a concurrent metrics update
				// takes effect on the next frame.
				float x = textX;
				float y = textY;

				synchronized (ScrollSurfaceView.this) {
					Canvas canvas = holder.lockCanvas();
					// A surface lost since the check gives no canvas; the run ends.
					if (canvas == null) return;
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					String current = text;
					// Null text throws here; the scheduler then suppresses every later run, and
					// NoticeQueue is never told.
					Intrinsics.checkNotNull(current);
					canvas.drawText(current, x, y, paint);
					holder.unlockCanvasAndPost(canvas);
				}

				// Move left; once the text has left the view, restart at the right edge.
				textX -= speed;
				// Example: with viewWidth 300, textWidth 120 and speed 3, textX = 300 - 3n falls
				// below -120 at n = 141, so one pass takes 141 frames.
				if (textX < -textWidth) {
					textX = (float) viewWidth;
					--times;
					TextUtils.isEmpty(text);
				}

				// Checked every frame, so a starting times of 0 or less stops after one frame, and
				// times 1 stops after one pass.
				if (times <= 0) break;
			}

			// Later scheduled runs see stopped and return at once after remeasuring.
			stopped = true;
			NoticeQueue.instance.onScrollFinished();
		}

	}
}
