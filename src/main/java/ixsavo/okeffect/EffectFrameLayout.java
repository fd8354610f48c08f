/*
 * A FrameLayout that adds one extra child, an EffectView, whose background draws a shadow or
 * nine-patch effect while the layout is focused or pressed. The constructor picks a builder from
 * the styled attributes, builds the renderer, creates the effect view and stores them all in an
 * EffectLayoutDelegate. After that the overrides keep the delegate current: adding and removing
 * children refreshes the effect view's index, drawing order uses that index and the delegate's
 * mode, and measuring passes the layout's size to the effect view.
 */
package ixsavo.okeffect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selsanix.launcher.R;

public class EffectFrameLayout extends FrameLayout implements EffectLayoutDelegate.EffectHost {
    public final EffectLayoutDelegate layoutDelegate;

    public EffectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.effectDrawableStyle);
        this.layoutDelegate = new EffectLayoutDelegate(this, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EffectFrameLayout,
                R.attr.effectDrawableStyle, 0);

        EffectBuilder<?, ?> builder;
        // ed_forceShadow set to true forces a shadow; otherwise a nine-patch is used when
        // ed_ninePathSrc is present, and a shadow is the default.
        if (typedArray.getBoolean(R.styleable.EffectFrameLayout_ed_forceShadow, false)) {
            builder = new EffectBuilder.ShadowBuilder();
        } else if (typedArray.hasValue(R.styleable.EffectFrameLayout_ed_ninePathSrc)) {
            Drawable effectDrawable = typedArray.getDrawable(R.styleable.EffectFrameLayout_ed_ninePathSrc);
            // Any ed_ninePathSrc drawable that is not a nine-patch is rejected when the view is built.
            if (!(effectDrawable instanceof NinePatchDrawable)) {
                throw new RuntimeException("ed_ninePathSrc must be a nine patch drawable.");
            }

            builder = new EffectBuilder.NinePatchBuilder((NinePatchDrawable) effectDrawable);
        } else {
            builder = new EffectBuilder.ShadowBuilder();
        }
        builder.loadAttributes(typedArray);
        layoutDelegate.builder = builder;
        // ed_drawingOrder picks the drawing order of the effect view; if it is absent, the
        // delegate's default of 0 stays.
        layoutDelegate.mode = typedArray.getInt(R.styleable.EffectFrameLayout_ed_drawingOrder, layoutDelegate.mode);
        typedArray.recycle();
        // Set after loadAttributes, so it replaces any ed_mode value, and before build, so the
        // builder holds mode 1 when the renderer is made.
        layoutDelegate.builder.mode = 1;
        layoutDelegate.effect = layoutDelegate.builder.build();
        if (layoutDelegate.effectView == null) {
            // Lets children draw outside this layout's bounds, which the effect view needs because
            // of its negative margins below.
            setClipChildren(false);
            EffectView effectView = new EffectView(context);
            layoutDelegate.effectView = effectView;
            // The effect view mirrors the layout's focused and pressed states so the state list
            // below can react to them.
            effectView.setDuplicateParentStateEnabled(true);
            Drawable drawable = layoutDelegate.effect.getDrawable();
            StateListDrawable background = new StateListDrawable();
            // Only the focused and pressed states map to the effect drawable; in any other state
            // no entry matches and the background stays empty.
            background.addState(new int[]{android.R.attr.state_focused}, drawable);
            background.addState(new int[]{android.R.attr.state_pressed}, drawable);
            layoutDelegate.effectView.setBackground(background);
            ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Rect outset = EffectLayoutDelegate.tempRect;
            // tempRect is one static rect shared by every instance, so it is cleared first and
            // fields the renderer leaves untouched read as 0 instead of an earlier use's values.
            outset.setEmpty();
            layoutDelegate.effect.getOutset(outset);
            // the effect view reaches beyond the layout by the effect's outset
            params.setMargins(-outset.left, -outset.top, -outset.right, -outset.bottom);
            // For an outset of 12 px on each side the margins are -12, so the effect view measures
            // 24 px wider and taller than the layout.
            layoutDelegate.effectView.setLayoutParams(params);
            String message;
            if (layoutDelegate.effect.shouldUseSoftwareLayer()) {
                // A software layer is turned on only when the effect asks for it.
                layoutDelegate.effectView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                message = "setupEffectView: shouldUseSoftwareLayer=true";
            } else {
                message = "setupEffectView: shouldUseSoftwareLayer=false";
            }
            EffectDebug.log(message);
            // Adding the view triggers onViewAdded, which records its child index for the drawing
            // order.
            addView(layoutDelegate.effectView);
        }

        // Without this the framework never calls getChildDrawingOrder.
        this.setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public final int getChildDrawingOrder(int childCount, int index) {
        EffectLayoutDelegate delegate = layoutDelegate;
        int mode = delegate.mode;
        // Mode 1 draws the effect view first, under the others: with 3 children and the effect at
        // index 1, draw steps 0,1,2 map to children 1,0,2.
        if (mode == 1) {
            int effectIndex = delegate.childIndex;
            if (index == 0) {
                return effectIndex;
            }
            if (index <= effectIndex) {
                index--;
            }
        } else {
            if (mode != 0) {
                // Any other mode keeps the framework's default order.
                return ((EffectFrameLayout) delegate.host).getChildDrawingOrderSuper(childCount, index);
            }
            int effectIndex = delegate.childIndex;
            // Mode 0 moves the effect view last, on top: with 3 children and the effect at index
            // 0, draw steps 0,1,2 map to children 1,2,0.
            if (index >= effectIndex) {
                if (index < childCount - 1) {
                    index++;
                } else {
                    index = effectIndex;
                }
            }
        }
        return index;
    }

    public final int getChildDrawingOrderSuper(int childCount, int index) {
        return super.getChildDrawingOrder(childCount, index);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        EffectLayoutDelegate delegate = layoutDelegate;
        ((EffectFrameLayout) delegate.host).superOnMeasure(widthMeasureSpec, heightMeasureSpec);
        int hashCode = delegate.hashCode();
        View container = delegate.container;
        EffectDebug.log("DelegateGroup@" + hashCode + " onMeasure: gMeasuredWidth=" + container.getMeasuredWidth()
                + " gMeasuredHeight=" + container.getMeasuredHeight());
        EffectView effectView = delegate.effectView;
        if (effectView != null) {
            effectView.setHostSize(container.getMeasuredWidth(), container.getMeasuredHeight());
        }
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewRemoved(child);
        EffectView effectView = layoutDelegate.effectView;
        if (effectView == null) {
            EffectDebug.log("EffectLayoutDelegate -> useEffectView,but the effect view is null.");
        } else {
            // childIndex is recomputed on each add so the drawing order follows the effect view's
            // current position.
            layoutDelegate.childIndex = layoutDelegate.container.indexOfChild(effectView);
        }
    }

    @Override
    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);
        EffectView effectView = layoutDelegate.effectView;
        if (effectView == null) {
            EffectDebug.log("EffectLayoutDelegate -> useEffectView,but the effect view is null.");
        } else {
            // Removing a child placed before the effect view shifts its index down, so it is
            // looked up again.
            layoutDelegate.childIndex = layoutDelegate.container.indexOfChild(effectView);
        }
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    private void superOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
