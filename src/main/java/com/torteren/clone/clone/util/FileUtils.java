/*
 * File helpers that make, rename and delete files and folders, build unique names, format sizes,
 * and hand files to other apps through the FileProvider authority packageName.fileprovider.
 * getRandomFileName keeps state across calls in lastStamp and usedNames, guarded by the class
 * lock.
 */
package com.torteren.clone.clone.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

public class FileUtils {
    private static final Random RANDOM = new Random();
    private static String lastStamp = "";
    private static final Set<String> usedNames = new HashSet<>();

    public static boolean createFolder(String path) {
        File folder = new File(path);
        // True both when the folder was already there and when it was just made.
        return folder.exists() || folder.mkdirs();
    }

    /**
     * Timestamp plus four random digits; names already handed out in the same second are not
     * repeated.
     */
    public static synchronized String getRandomFileName() {
        // The name is the 14-digit current second followed by 4 random digits, 18 characters in
        // all.
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        // Names from an earlier second cannot clash with this second's, so the set is emptied and
        // stays small.
        if (!stamp.equals(lastStamp)) {
            lastStamp = stamp;
            usedNames.clear();
        }
        String name;
        // Draws again for as long as add reports that the name was already handed out.
        do {
            name = stamp + String.format(Locale.CHINA, "%04d", RANDOM.nextInt(10000));
        } while (!usedNames.add(name));
        return name;
    }

    public static File renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        // Never overwrites: returns null when the source is missing, when the target exists, or
        // when renameTo fails.
        if (!oldFile.exists() || newFile.exists()) {
            return null;
        }
        return oldFile.renameTo(newFile) ? newFile : null;
    }

    /**
     * The app's FileProvider uri for a file, for handing it to another app.
     */
    public static Uri getUriForFile(Context context, File file) {
        // The authority must match a provider declared for the app, or FileProvider.getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void shareFile(Context context, String path) {
        Uri uri = getUriForFile(context, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(path));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content uri without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    private static String getMimeType(String path) {
        String name = new File(path).getName();
        // Only the part after the last dot counts, lower-cased: report.tar.GZ looks up gz.
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (type != null) {
                return type;
            }
        }
        // With no extension, or one the map does not know, the type falls back to any type.
        return "*/*";
    }

    /**
     * True when the file is gone afterwards.
     */
    public static boolean delFile(String path) {
        File file = new File(path);
        // A missing file counts as success.
        return !file.exists() || file.delete();
    }

    /**
     * Deletes the folder with everything in it; true when it is gone afterwards.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Recursion empties subfolders before the outer dir.delete, since File.delete
                    // removes only empty folders.
                    deleteDirectory(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
        // If any child could not be deleted, the folder stays and this returns false.
        return !dir.exists() || dir.delete();
    }

    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        // Each unit applies from its own threshold: 1536 bytes gives 1536 / 1024 = 1.5 KB, while
        // 1023 stays 1023 B.
        if (size >= gb) {
            return String.format(Locale.CHINA, "%.1f GB", (double) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.CHINA, "%.1f MB", (double) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.CHINA, "%.1f KB", (double) size / kb);
        }
        return size + " B";
    }
}
