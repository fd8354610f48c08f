/*
 * Error page that finds a message view and a button after inflation, then fills them from an
 * ErrorUiState in setUiState. Each string uses a positive resource id and falls back to the plain
 * field when the id is zero or below, or the lookup throws. An empty message hides the text. When
 * showButton is false, the button is hidden and its text and listener are cleared, so an old click
 * handler cannot fire.
 */
package app.state.view;

import android.view.View;
import android.widget.TextView;

import app.state.data.ErrorUiState;

import app.state3.EmptyState;

import com.selsanix.launcher.R;

public final class ErrorStateView extends StateView implements EmptyState {

    public TextView errorText;

    public TextView errorButton;

    public ErrorStateView(int layoutId) {
        // Gives StateView this page's fixed state code and the layout to inflate.
        super(259, layoutId);
    }

    @Override
    public final void bindViews(View view) {
        errorText = (TextView) view.findViewById(R.id.ml_id_error_text);
        errorButton = (TextView) view.findViewById(R.id.ml_id_error_button);
    }

    @Override
    public final void setUiState(ErrorUiState data) {
        CharSequence message;
        try {
            int messageId = data.messageId;
            message = messageId > 0 ? getString(messageId) : data.message;
        } catch (Throwable t) {
            t.printStackTrace();
            message = data.message;
        }
        TextView errorText = this.errorText;
        if (errorText != null) {
            if (message == null || message.length() == 0) {
                errorText.setVisibility(View.GONE);
                errorText.setText("");
            } else {
                errorText.setText(message);
                errorText.setVisibility(View.VISIBLE);
            }
        }
        if (data.showButton) {
            CharSequence buttonText;
            try {
                int buttonTextId = data.buttonTextId;
                buttonText = buttonTextId > 0 ? getString(buttonTextId) : data.buttonText;
            } catch (Throwable t) {
                t.printStackTrace();
                buttonText = data.buttonText;
            }
            TextView errorButton = this.errorButton;
            if (errorButton != null) {
                errorButton.setVisibility(View.VISIBLE);
                errorButton.setText(buttonText);
                // The click listener is replaced on every bind. Focus is requested only when
                // requestFocus is set.
                errorButton.setOnClickListener(data.buttonClick);
                if (data.requestFocus) {
                    errorButton.requestFocus();
                }
            }
        } else {
            TextView errorButton = this.errorButton;
            if (errorButton != null) {
                errorButton.setVisibility(View.GONE);
                errorButton.setText("");
                errorButton.setOnClickListener(null);
            }
        }
    }

}
