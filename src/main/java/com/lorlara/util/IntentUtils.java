/*
 * Answers whether any installed activity can handle an intent built from the bare action, by
 * asking the package manager for matching activities.
 */
package com.lorlara.util;

import android.content.Context;
import android.content.Intent;

public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Whether any installed app handles the action.
     */
    public static boolean isActionSupported(Context context, String action) {
        return !context.getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
    }
}
