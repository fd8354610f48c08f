/*
 * Empty-state page that binds a message text and an optional button from its inflated layout and
 * fills them from an EmptyUiState. Each string is taken from a positive resource id, or from the
 * plain field when there is no such id or the lookup throws. An empty message hides the text view.
 * A hidden button also loses its text and click listener.
 */
package app.state.view;

import android.view.View;
import android.widget.TextView;

import app.state.data.EmptyUiState;

import app.state3.RetryState;

import com.selsanix.launcher.R;

public final class EmptyStateView extends StateView implements RetryState {

    public TextView emptyText;

    public TextView emptyButton;

    public EmptyStateView(int layoutId) {
        // Passes a fixed state code, which getStateCode returns, and the layout that
        // StateView.createView inflates.
        super(258, layoutId);
    }

    @Override
    public final void bindViews(View view) {
        // Runs once per inflation from createView. findViewById gives null when the layout lacks
        // an id, and setUiState then skips that view.
        emptyText = (TextView) view.findViewById(R.id.ml_id_empty_text);
        emptyButton = (TextView) view.findViewById(R.id.ml_id_empty_button);
    }

    @Override
    public final void setUiState(EmptyUiState data) {
        CharSequence message;
        try {
            int messageId = data.messageId;
            // For example, messageId 0 uses data.message, while any positive id is resolved
            // through the view's resources.
            message = messageId > 0 ? getString(messageId) : data.message;
        } catch (Throwable t) {
            t.printStackTrace();
            message = data.message;
        }
        TextView emptyText = this.emptyText;
        if (emptyText != null) {
            if (message == null || message.length() == 0) {
                emptyText.setVisibility(View.GONE);
                emptyText.setText("");
            } else {
                emptyText.setText(message);
                emptyText.setVisibility(View.VISIBLE);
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
            TextView emptyButton = this.emptyButton;
            if (emptyButton != null) {
                emptyButton.setVisibility(View.VISIBLE);
                emptyButton.setText(buttonText);
                emptyButton.setOnClickListener(data.buttonClick);
                if (data.requestFocus) {
                    emptyButton.requestFocus();
                }
            }
        } else {
            TextView emptyButton = this.emptyButton;
            if (emptyButton != null) {
                emptyButton.setVisibility(View.GONE);
                emptyButton.setText("");
                emptyButton.setOnClickListener(null);
            }
        }
    }

}
