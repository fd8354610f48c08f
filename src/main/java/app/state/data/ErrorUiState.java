/*
 * Immutable description of an error screen: a message plus an optional button with text, a focus
 * request and a click listener. The masked constructor turns each flagged argument into its
 * default. LoadState's factories build instances both for a plain error and for an error with a
 * retry button. Equality, hashing and the string form cover all seven fields.
 */
package app.state.data;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorUiState {
    public final int messageId;
    public final CharSequence message;
    public final boolean showButton;
    public final int buttonTextId;
    public final CharSequence buttonText;
    public final boolean requestFocus;
    public final View.OnClickListener buttonClick;

    public ErrorUiState() {
        // Mask 127 sets every default bit, giving an empty message, no button, empty button text,
        // no focus and no listener.
        this((String) null, false, (String) null, false, (View.OnClickListener) null, 127);
    }

    // Bits of mask select the default value for the matching argument.
    public ErrorUiState(String message, boolean showButton, String buttonText, boolean requestFocus, View.OnClickListener buttonClick, int mask) {
        // Bit 2 maps to message, 4 to showButton, 16 to buttonText, 32 to requestFocus and 64 to
        // buttonClick, while messageId and buttonTextId are always 0. For example, LoadState's
        // plain error passes 121, so its message and its showButton of false are kept, buttonText
        // becomes empty, and focus and listener are cleared. Its retry variant passes 9, which
        // flags none of these, so every argument is kept.
        if ((mask & 2) != 0) {
            message = "";
        }

        if ((mask & 4) != 0) {
            showButton = false;
        }

        if ((mask & 16) != 0) {
            buttonText = "";
        }

        // A null string whose bit is not set throws here.
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(buttonText, "buttonText");
        boolean focus = (mask & 32) != 0 ? false : requestFocus;
        View.OnClickListener click = (mask & 64) != 0 ? null : buttonClick;
        this.messageId = 0;
        this.message = message;
        this.showButton = showButton;
        this.buttonTextId = 0;
        this.buttonText = buttonText;
        this.requestFocus = focus;
        this.buttonClick = click;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ErrorUiState)) {
                return false;
            }

            ErrorUiState that = (ErrorUiState) other;

            if (this.messageId != that.messageId) {
                return false;
            } else if (!Intrinsics.areEqual(this.message, that.message)) {
                return false;
            } else if (this.showButton != that.showButton) {
                return false;
            } else if (this.buttonTextId != that.buttonTextId) {
                return false;
            } else if (!Intrinsics.areEqual(this.buttonText, that.buttonText)) {
                return false;
            } else if (this.requestFocus != that.requestFocus) {
                return false;
            } else if (!Intrinsics.areEqual(this.buttonClick, that.buttonClick)) {
                return false;
            }
        }

        return true;
    }

    public final int hashCode() {
        int result = this.messageId * 31;
        result = (result + this.message.hashCode()) * 31 + (this.showButton ? 1 : 0);
        result = (result * 31 + this.buttonTextId) * 31;
        result = (result + this.buttonText.hashCode()) * 31 + (this.requestFocus ? 1 : 0);
        return result * 31 + (this.buttonClick == null ? 0 : this.buttonClick.hashCode());
    }

    public final String toString() {
        return "ErrorUiState(messageId=" + this.messageId + ", message=" + this.message + ", showButton=" + this.showButton + ", buttonTextId=" + this.buttonTextId + ", buttonText=" + this.buttonText + ", requestFocus=" + this.requestFocus + ", buttonClick=" + this.buttonClick + ")";
    }
}
