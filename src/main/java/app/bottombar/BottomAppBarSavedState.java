/*
 * EdgeTreatment subclass holding three public float values and no behavior.
 */
package app.bottombar;

public final class BottomAppBarSavedState extends com.google.android.material.shape.EdgeTreatment implements Cloneable {
    public float scale;
    public float translationX;
    public float translationY;

}
