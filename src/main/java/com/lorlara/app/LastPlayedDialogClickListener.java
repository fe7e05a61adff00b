/*
 * Adapts a dialog button click into a call on LastPlayedFragment.onRetryClick, passing the dialog
 * and the clicked button index through unchanged, so the fragment holds all the handling logic.
 */
package com.lorlara.app;

import android.content.DialogInterface;

final class LastPlayedDialogClickListener implements DialogInterface.OnClickListener {
    private final LastPlayedFragment fragment;

    private LastPlayedDialogClickListener(LastPlayedFragment lastPlayedFragment) {
        this.fragment = lastPlayedFragment;
    }

    public static DialogInterface.OnClickListener create(LastPlayedFragment lastPlayedFragment) {
        return new LastPlayedDialogClickListener(lastPlayedFragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.onRetryClick(dialog, which);
    }
}
