/*
 * Loading page that binds an indicator view and a message text, then updates them from a
 * LoadingUiState. The message uses a positive resource id before the plain text, falls back to the
 * plain text if the lookup throws, and hides the text view when empty. The indicator's visibility
 * depends on showIndicator alone.
 */
package app.state.view;

import android.view.View;
import android.widget.TextView;

import app.state.data.LoadingUiState;

import app.state3.ErrorState;

import com.selsanix.launcher.R;

public final class LoadingStateView extends StateView implements ErrorState {

    public View indicator;

    public TextView loadingText;

    public LoadingStateView(int layoutId) {
        super(257, layoutId);
    }

    @Override
    public final void bindViews(View view) {
        indicator = view.findViewById(R.id.ml_id_loading_indicator);
        loadingText = (TextView) view.findViewById(R.id.ml_id_loading_text);
    }

    @Override
    public final void setUiState(LoadingUiState data) {
        CharSequence message;
        try {
            int messageId = data.messageId;
            message = messageId > 0 ? getString(messageId) : data.message;
        } catch (Throwable t) {
            t.printStackTrace();
            message = data.message;
        }
        TextView loadingText = this.loadingText;
        if (loadingText != null) {
            if (message == null || message.length() == 0) {
                loadingText.setVisibility(View.GONE);
                loadingText.setText("");
            } else {
                loadingText.setText(message);
                loadingText.setVisibility(View.VISIBLE);
            }
        }
        View indicator = this.indicator;
        if (indicator != null) {
            // Uses GONE rather than INVISIBLE, so a hidden indicator takes no layout space.
            indicator.setVisibility(data.showIndicator ? View.VISIBLE : View.GONE);
        }
    }

}
