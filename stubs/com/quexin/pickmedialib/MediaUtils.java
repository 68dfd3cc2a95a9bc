// Stand-in for pickmedialib's MediaUtils: media scanner refresh, file delete, time text.
package com.quexin.pickmedialib;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.Locale;

public final class MediaUtils {
    private MediaUtils() {
    }

    public static void refreshSystemMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Deletes the file; nothing happens when it is absent. */
    public static void deleteVideo(Context context, String path) {
        File file = new File(path);
        if (file.exists()) file.delete();
    }

    /** Milliseconds as "mm:ss". */
    public static String updateTime2(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
