/*
 * Dialog click handler that continues the permission request by calling the process's onNext,
 * whatever button index it receives.
 */
package ui.launcher;

import android.content.DialogInterface;

import i5.PermissionRationaleHandler;

/**
 * The rationale dialog's grant button: carries the permission request on.
 */
public final class RationaleClickListener implements DialogInterface.OnClickListener {
    public final PermissionRationaleHandler.RationaleProcess process;

    public RationaleClickListener(PermissionRationaleHandler.RationaleProcess process) {
        this.process = process;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        process.onNext();
    }
}
