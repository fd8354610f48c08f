/*
 * No-network page with a message and two optional buttons, retry and settings, filled from a
 * NetworkUiState. The message follows the same rule as the other state pages: a positive resource
 * id first, the plain text otherwise or on lookup failure, and hidden when empty. Each button is
 * driven by its own ButtonUiState. A null one hides the button but keeps any text and listener set
 * earlier.
 */
package app.state.view;

import android.view.View;
import android.widget.TextView;

import app.state.data.NetworkUiState;

import app.state.data.ButtonUiState;

import app.state3.LoadingState;

import com.selsanix.launcher.R;

public final class NoNetworkStateView extends StateView implements LoadingState {

    public TextView text;

    public TextView retryButton;

    public TextView settingButton;

    public NoNetworkStateView(int layoutId) {
        super(260, layoutId);
    }

    @Override
    public final void bindViews(View view) {
        // Any of the three views may be null if the layout lacks its id, and setUiState checks
        // each one before use.
        text = (TextView) view.findViewById(R.id.ml_id_nonetwork_text);
        retryButton = (TextView) view.findViewById(R.id.ml_id_nonetwork_retry_button);
        settingButton = (TextView) view.findViewById(R.id.ml_id_nonetwork_setting_button);
    }

    @Override
    public final void setUiState(NetworkUiState data) {
        CharSequence message;
        try {
            int messageId = data.messageId;
            message = messageId > 0 ? getString(messageId) : data.message;
        } catch (Throwable t) {
            t.printStackTrace();
            message = data.message;
        }
        TextView text = this.text;
        if (text != null) {
            if (message == null || message.length() == 0) {
                text.setVisibility(View.GONE);
                text.setText("");
            } else {
                text.setText(message);
                text.setVisibility(View.VISIBLE);
            }
        }
        TextView retryButton = this.retryButton;
        if (retryButton != null) {
            ButtonUiState button = data.retryButton;
            if (button == null) {
                retryButton.setVisibility(View.GONE);
            } else {
                // Text and listener are set even when visible is false. Focus is requested only
                // for a visible button that asks for it, because a GONE view cannot take focus.
                boolean visible = button.visible;
                retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                retryButton.setText(button.buttonText);
                retryButton.setOnClickListener(button.buttonClick);
                if (button.requestFocus && visible) {
                    retryButton.requestFocus();
                }
            }
        }
        TextView settingButton = this.settingButton;
        if (settingButton != null) {
            ButtonUiState button = data.settingButton;
            if (button == null) {
                settingButton.setVisibility(View.GONE);
            } else {
                // Applies the same rules as the retry button, read from data.settingButton.
                boolean visible = button.visible;
                settingButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                settingButton.setText(button.buttonText);
                settingButton.setOnClickListener(button.buttonClick);
                if (button.requestFocus && visible) {
                    settingButton.requestFocus();
                }
            }
        }
    }

}
