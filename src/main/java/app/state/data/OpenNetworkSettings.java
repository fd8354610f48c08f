package app.state.data;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the Wi-Fi settings, or the system settings when there is no Wi-Fi settings screen.
 */
public final class OpenNetworkSettings implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // NEW_TASK lets the click start settings from any context.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first avoids ActivityNotFoundException on devices that have no Wi-Fi settings
        // screen.
        if (intent.resolveActivity(view.getContext().getPackageManager()) == null) {
            intent.setAction(Settings.ACTION_SETTINGS);
        }
        view.getContext().startActivity(intent);
    }
}
