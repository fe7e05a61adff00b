/*
 * Shows a modal network-error alert whose only button, OK, has no listener and just dismisses it;
 * the given context hosts the dialog.
 */
package com.lorlara.util;

import android.app.AlertDialog;
import android.content.Context;

import com.prostreaming.novastar.R;

/**
 * Shows app-wide messages to the user.
 */
public class Navigator {

    public void showNetworkError(Context context) {
        new AlertDialog.Builder(context)
            .setTitle(R.string.alert_error_network_title)
            .setMessage(R.string.alert_error_network_message)
            .setPositiveButton(R.string.ok, null)
            .show();
    }
}
