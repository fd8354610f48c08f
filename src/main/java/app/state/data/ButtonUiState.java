/*
 * Immutable value holder for one button's display state: whether it shows, its text, whether it
 * should take focus and its click listener. Equality, hashing and the string form use all four
 * fields, so two instances built from the same values are equal whenever their listeners are equal
 * under the listeners' own equals.
 */
package app.state.data;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonUiState {
    public final boolean visible;
    public final CharSequence buttonText;
    public final boolean requestFocus;
    public final View.OnClickListener buttonClick;

    /**
     * Defaults to a hidden button with empty text, no focus request and no listener.
     */
    public ButtonUiState() {
        this(false, "", false, null);
    }

    public ButtonUiState(boolean visible, CharSequence buttonText, boolean requestFocus, View.OnClickListener buttonClick) {
        // buttonText must be non-null and a null throws here, while buttonClick may be null.
        Intrinsics.checkNotNullParameter(buttonText, "buttonText");
        this.visible = visible;
        this.buttonText = buttonText;
        this.requestFocus = requestFocus;
        this.buttonClick = buttonClick;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ButtonUiState)) {
                return false;
            }

            ButtonUiState that = (ButtonUiState) other;

            return this.visible == that.visible
                    && Intrinsics.areEqual(this.buttonText, that.buttonText)
                    && this.requestFocus == that.requestFocus
                    && Intrinsics.areEqual(this.buttonClick, that.buttonClick);
        }

        return true;
    }

    public final int hashCode() {
        int visibleHash = this.visible ? 1 : 0;
        int result = visibleHash * 31;
        // Combines the fields with the usual 31 multiplier, counting booleans as 1 or 0 and a null
        // listener as 0; for example visible true, text "", no focus and no listener give
        // ((1*31+0)*31+0)*31+0 = 29791.
        return ((result + this.buttonText.hashCode()) * 31 + (this.requestFocus ? 1 : 0)) * 31 + (this.buttonClick == null ? 0 : this.buttonClick.hashCode());
    }

    public final String toString() {
        return "ButtonUiState(visible=" + this.visible + ", buttonText=" + this.buttonText + ", requestFocus=" + this.requestFocus + ", buttonClick=" + this.buttonClick + ")";
    }
}
