package chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    /**
     * Outline and ViewOutlineProvider exist only from API 21.
     */
    @Override
    @TargetApi(21)
    public final void getOutline(View view, Outline outline) {
        // Uses the chip drawable for the outline when it is set; otherwise the outline gets
        // Outline.setAlpha(0f).
        android.graphics.drawable.Drawable chipDrawable = this.chip.getChipDrawable();
        if (chipDrawable != null) {
            chipDrawable.getOutline(outline);
        } else {
            outline.setAlpha(0.0f);
        }
    }
}
