/*
 * Immutable description of an empty-content screen, holding a message, and button fields that the
 * constructor here always leaves hidden and empty. The masked constructor fills in defaults, and
 * LoadState's factory places an instance in the extra of a NotLoading state. Equality and hashing
 * cover every field, in declaration order.
 */
package app.state.data;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyUiState {
    public final int messageId;
    public final CharSequence message;
    public final boolean showButton;
    public final int buttonTextId;
    public final CharSequence buttonText;
    public final boolean requestFocus;
    public final View.OnClickListener buttonClick;

    public EmptyUiState() {
        // Mask 127 sets every default bit, so both message and buttonText become the empty string.
        this((String) null, 127);
    }

    // Bits of mask select the default value for the matching argument.
    public EmptyUiState(String message, int mask) {
        // Only bits 2 and 16 are read; messageId, showButton, buttonTextId, requestFocus and
        // buttonClick are fixed to zero, false or null whatever the mask holds.
        if ((mask & 2) != 0) {
            message = "";
        }
        // Bit 16 decides buttonText: when set it is the empty string, when clear it is null and
        // the check below throws, so callers must set bit 16. LoadState passes 121, which has bit
        // 16 set and bit 2 clear, so the caller's message is kept and buttonText is empty.
        mask &= 16;
        String buttonText = "";
        if (mask == 0) {
            buttonText = null;
        }
        // A null message passes only when bit 2 has already replaced it; otherwise this throws.
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(buttonText, "buttonText");
        this.messageId = 0;
        this.message = message;
        this.showButton = false;
        this.buttonTextId = 0;
        this.buttonText = buttonText;
        this.requestFocus = false;
        this.buttonClick = null;
    }


    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof EmptyUiState)) {
                return false;
            }

            EmptyUiState that = (EmptyUiState) other;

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
        // Hashes the fields in the same order that equals compares them; a null listener adds 0.
        return result * 31 + (this.buttonClick == null ? 0 : this.buttonClick.hashCode());
    }

    public final String toString() {
        return "EmptyUiState(messageId=" + this.messageId + ", message=" + this.message + ", showButton=" + this.showButton + ", buttonTextId=" + this.buttonTextId + ", buttonText=" + this.buttonText + ", requestFocus=" + this.requestFocus + ", buttonClick=" + this.buttonClick + ")";
    }
}
