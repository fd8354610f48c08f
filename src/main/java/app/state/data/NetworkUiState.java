/*
 * Immutable description of a no-network screen, holding a message id, a message and two optional
 * buttons. The only constructor fills in a fixed layout, and equality and hashing compare the
 * buttons through ButtonUiState's value equality.
 */
package app.state.data;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkUiState {
    public final int messageId;
    public final CharSequence message;
    public final ButtonUiState retryButton;
    public final ButtonUiState settingButton;

    public NetworkUiState() {
        // The settings button is visible, does not request focus and gets a new
        // OpenNetworkSettings as its listener; retryButton is left null and the message empty.
        final ButtonUiState settingButton = new ButtonUiState(true, "网络设置", false, new OpenNetworkSettings());
        this.messageId = 0;
        this.message = "";
        this.retryButton = null;
        this.settingButton = settingButton;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof NetworkUiState)) {
                return false;
            }

            NetworkUiState that = (NetworkUiState) other;

            if (this.messageId != that.messageId) {
                return false;
            } else if (!Intrinsics.areEqual(this.message, that.message)) {
                return false;
            } else if (!Intrinsics.areEqual(this.retryButton, that.retryButton)) {
                return false;
            } else if (!Intrinsics.areEqual(this.settingButton, that.settingButton)) {
                return false;
            }
        }

        return true;
    }

    public final int hashCode() {
        int result = this.messageId * 31;
        result = (result + this.message.hashCode()) * 31;
        // A null button adds 0, which matches equals, where two null buttons are equal.
        result = (result + (this.retryButton == null ? 0 : this.retryButton.hashCode())) * 31;
        return result + (this.settingButton == null ? 0 : this.settingButton.hashCode());
    }

    public final String toString() {
        return "NonetworkUiState(messageId=" + this.messageId + ", message=" + this.message + ", retryButton=" + this.retryButton + ", settingButton=" + this.settingButton + ")";
    }
}
