package ixsavo.okeffect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The child view that carries the effect as its background. It is laid out over its host with
 * negative margins, so it reaches past the host's edges by the effect's outset.
 */
public class EffectView extends View {
    public int hostWidth;
    public int hostHeight;

    public EffectView(Context context) {
        super(context);
        // Not focusable, so it never takes focus from its host.
        setFocusable(false);
    }

    /**
     * Sizes this view to the host's measured size plus the outset held in its negative margins.
     */
    public void setHostSize(int width, int height) {
        hostWidth = width;
        hostHeight = height;
        // Measured here with EXACTLY specs from the host's measured size, apart from onMeasure.
        measure(MeasureSpec.makeMeasureSpec(outsetWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(outsetHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the host's size counts, so the effect view never makes a wrap_content host grow.
        setMeasuredDimension(outsetWidth(), outsetHeight());
    }

    private int outsetWidth() {
        // Throws ClassCastException for layout params that are not MarginLayoutParams, and
        // NullPointerException before layout params are set.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Margins are negative, so subtracting them adds the outset. Example: host 100, margins
        // -10 and -6 give 116. max(0) stops positive margins from going below zero.
        return Math.max(hostWidth - lp.leftMargin - lp.rightMargin, 0);
    }

    private int outsetHeight() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        return Math.max(hostHeight - lp.topMargin - lp.bottomMargin, 0);
    }
}
