package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The "turn on the network" answer of the no-network dialog: opens the wireless settings.
 */
class OpenMobileDataListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    OpenMobileDataListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        dialog.dismiss();
    }
}
