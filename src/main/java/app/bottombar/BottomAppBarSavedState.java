package app.bottombar;

/**
 * Holds the scale and X/Y translation values kept with the bar's saved state.
 */
public final class BottomAppBarSavedState extends s3.e_2 implements Cloneable {
    public float scale;
    public float translationX;
    public float translationY;

}
