/*
 * Repositions a floating action button along a BottomAppBar. Once the button finishes hiding, it
 * is moved to the horizontal position the bar computes for the stored offset, then shown again, so
 * the jump happens while it is invisible. fabTranslationX reaches the bar's private position
 * method by reflection and rethrows any reflection failure as IllegalStateException.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomAppBarFabListener extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bottomAppBar;
    /**
     * Passed unchanged as the int argument of getFabTranslationX, so BottomAppBar decides how it
     * affects the position.
     */
    public final int offset;

    public BottomAppBarFabListener(BottomAppBar bottomAppBar, int offset) {
        this.bottomAppBar = bottomAppBar;
        this.offset = offset;
    }

    @Override
    public final void onHidden(FloatingActionButton floatingActionButton) {
        floatingActionButton.setTranslationX(fabTranslationX(this.bottomAppBar, this.offset));
        floatingActionButton.show(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public final void onShown(FloatingActionButton fab) {
                BottomAppBarFabListener.this.bottomAppBar.getClass();
            }
        });
    }

    // getFabTranslationX(int) is private in BottomAppBar, so it is called by reflection.
    static float fabTranslationX(BottomAppBar bar, int offset) {
        try {
            java.lang.reflect.Method method = BottomAppBar.class.getDeclaredMethod("getFabTranslationX", int.class);
            method.setAccessible(true);
            return (float) method.invoke(bar, offset);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

}
