package com.lorlara.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Files shared with other apps live in the cache's share folder, served by the app's
 * FileProvider.
 */
public final class ShareFileUtils {

    private ShareFileUtils() {
    }

    public static String getShareFilePath(Context context, String fileName) {
        File folder = new File(context.getCacheDir(), "share");
        // Creates the folder on every call; if it is already there, the call does no harm.
        folder.mkdirs();
        return new File(folder, fileName).getPath();
    }

    public static Uri getShareUri(Context context, File file) {
        // The authority is the package name plus ".fileprovider". The file must lie under a path
        // that this provider serves, such as the share folder in the cache.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
