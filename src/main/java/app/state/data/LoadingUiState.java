/*
 * Immutable description of a loading indicator: a message, a numeric message id and whether the
 * indicator shows. The masked constructor substitutes defaults, and equality and hashing cover all
 * three fields.
 */
package app.state.data;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingUiState {
    public final CharSequence message;
    public final int messageId;
    public final boolean showIndicator;

    public LoadingUiState() {
        // Mask 7 sets all three bits, giving an empty message, messageId 0 and showIndicator true.
        this((String) null, 0, false, 7);
    }

    // Bits of mask select the default value for the matching argument.
    public LoadingUiState(String message, int messageId, boolean showIndicator, int mask) {
        // Bit 1 maps to message, 2 to messageId and 4 to showIndicator. LoadState passes 2, so
        // only messageId is reset, while its message and showIndicator true are kept.
        if ((mask & 1) != 0) {
            message = "";
        }

        if ((mask & 2) != 0) {
            messageId = 0;
        }

        if ((mask & 4) != 0) {
            showIndicator = true;
        }

        // A null message throws here unless bit 1 replaced it.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        this.messageId = messageId;
        this.showIndicator = showIndicator;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof LoadingUiState)) {
                return false;
            }

            LoadingUiState that = (LoadingUiState) other;

            if (!Intrinsics.areEqual(this.message, that.message)) {
                return false;
            } else if (this.messageId != that.messageId) {
                return false;
            } else if (this.showIndicator != that.showIndicator) {
                return false;
            }
        }

        return true;
    }

    public final int hashCode() {
        int result = this.message.hashCode() * 31 + this.messageId;
        return result * 31 + (this.showIndicator ? 1 : 0);
    }

    public final String toString() {
        return "LoadingUiState(message=" + this.message + ", messageId=" + this.messageId + ", showIndicator=" + this.showIndicator + ")";
    }
}
