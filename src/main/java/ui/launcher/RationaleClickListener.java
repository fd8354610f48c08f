package ui.launcher;

import android.content.DialogInterface;

import render.SettingsHandler;

/**
 * The rationale dialog's grant button: carries the permission request on.
 */
public final class RationaleClickListener implements DialogInterface.OnClickListener {
    public final SettingsHandler.SettingsProcess process;

    public RationaleClickListener(SettingsHandler.SettingsProcess process) {
        this.process = process;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        process.onNext();
    }
}
