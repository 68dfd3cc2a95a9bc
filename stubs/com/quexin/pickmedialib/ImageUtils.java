// Stand-in for pickmedialib's ImageUtils: scales and re-encodes a picture.
package com.quexin.pickmedialib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {
    private ImageUtils() {
    }

    /** Decodes path, scales both sides by scale (at least 1px), compresses to outPath; true on success. */
    public static boolean compress(String path, float scale, Bitmap.CompressFormat format, int quality, String outPath) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) return false;
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            return scaled.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (scaled != source) scaled.recycle();
            source.recycle();
        }
    }
}
