/*
 * Opens a file in another app. Each public method only picks a MIME type. openFile turns the file
 * into a FileProvider uri through FileUtils, grants read access and starts ACTION_VIEW. When no
 * app can handle the type, it shows a toast instead.
 */
package com.torteren.clone.clone.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Opens a file in another app with ACTION_VIEW and the MIME type of its kind.
 */
public class OpenFileUtil {

    public static void openPdfFile(Context context, File file) {
        openFile(context, file, "application/pdf");
    }

    public static void openWordFile(Context context, File file) {
        openFile(context, file, "application/msword");
    }

    public static void openPptFile(Context context, File file) {
        openFile(context, file, "application/vnd.ms-powerpoint");
    }

    public static void openExcelFile(Context context, File file) {
        openFile(context, file, "application/vnd.ms-excel");
    }

    public static void openVideoFile(Context context, File file) {
        openFile(context, file, "video/*");
    }

    public static void openAudioFile(Context context, File file) {
        openFile(context, file, "audio/*");
    }

    public static void openTextFile(Context context, File file) {
        openFile(context, file, "text/plain");
    }

    public static void openImageFile(Context context, File file) {
        openFile(context, file, "image/*");
    }

    public static void openAllFile(Context context, File file) {
        openFile(context, file, "*/*");
    }

    private static void openFile(Context context, File file, String type) {
        // A content uri is passed instead of a file path; the grant flag below gives the other app
        // read access to it.
        Uri uri = FileUtils.getUriForFile(context, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity throws ActivityNotFoundException when no installed app handles this type.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
