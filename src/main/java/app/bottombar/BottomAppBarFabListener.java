package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Applied to a floating action button so its horizontal position follows the bottom app bar for
 * the given offset.
 */
public final class BottomAppBarFabListener extends FloatingActionButton.a_2 {
    public final BottomAppBar bottomAppBar;
    public final int offset;

    public BottomAppBarFabListener(BottomAppBar bottomAppBar, int offset) {
        this.bottomAppBar = bottomAppBar;
        this.offset = offset;
    }

    @Override
    public final void a(FloatingActionButton floatingActionButton) {
        // Sets the X translation from the bar before registering the follow-up callback, so the
        // button is placed even if that callback never runs.
        floatingActionButton.setTranslationX(this.bottomAppBar.t(this.offset));
        floatingActionButton.k(new FloatingActionButton.a_2() {
            @Override
            public final void b() {
                BottomAppBar bar = BottomAppBarFabListener.this.bottomAppBar;
                int ignored = BottomAppBar.c0;
                bar.getClass();
            }
        }, true);
    }

}
