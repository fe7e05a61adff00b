// Stand-in for ExoPlayer r1's Util, written for this project: a player and its audio renderer are
// a device, so this one reads the stream and drops the audio bytes.
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Player helpers.
 */
public final class Util {

    private Util() {
    }

    /**
     * Builds "name/version (Linux;Android release) ExoPlayerLib/1.5" from the app's version name.
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/1.5";
    }
}
