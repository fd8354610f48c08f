package ixsavo.okeffect;

import android.graphics.Rect;
import android.view.ViewGroup;

/**
 * Holds the effect state shared by a host layout and its effect view.
 */
public final class EffectLayoutDelegate {
    public final EffectHost host;
    public final ViewGroup container;
    public EffectBuilder<?, ?> builder;
    public EffectRenderer effect;
    public EffectView effectView;
    /**
     * Stays at -1 until the effect view has been added.
     */
    public int childIndex = -1;
    // Drawing order of the effect view: 0 above the other children, 1 below them, otherwise the default order
    public int mode = 0;

    /**
     * A single static scratch rect that is not safe to use from more than one thread at a time.
     */
    public static final Rect tempRect = new Rect();

    public EffectLayoutDelegate(EffectHost host, ViewGroup container) {
        this.host = host;
        this.container = container;
    }

    public interface EffectHost { }
}
