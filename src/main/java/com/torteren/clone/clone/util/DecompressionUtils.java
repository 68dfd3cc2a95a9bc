/*
 * Creates and extracts zip archives with java.util.zip. zipFiles passes each given file or folder
 * to addEntry, which recurses into folders. copy streams bytes in 8 KB blocks in both directions.
 * Both public methods report failure as false instead of throwing.
 */
package com.torteren.clone.clone.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class DecompressionUtils {

    /**
     * Zips files and folders; entry paths start at each item's own name.
     */
    public static boolean zipFiles(Collection<File> files, File zipFile) {
        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
            for (File file : files) {
                // Example: a folder docs holding a.txt becomes the entries docs/ and docs/a.txt.
                addEntry(zos, file, file.getName());
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Drops the partial archive.
            zipFile.delete();
            return false;
        }
    }

    private static void addEntry(ZipOutputStream zos, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            // An explicit entry with a trailing slash keeps empty folders in the archive.
            zos.putNextEntry(new ZipEntry(entryName + "/"));
            zos.closeEntry();
            // listFiles gives null when the folder cannot be read; that folder is then stored
            // empty.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addEntry(zos, child, entryName + "/" + child.getName());
                }
            }
        } else {
            zos.putNextEntry(new ZipEntry(entryName));
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                copy(in, zos);
            }
            zos.closeEntry();
        }
    }

    public static boolean upZipFile(File zipFile, String folderPath) {
        File folder = new File(folderPath);
        // Entry paths are resolved against this folder. If it cannot be made, the first write
        // fails with an IOException and the method returns false.
        folder.mkdirs();
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent folders are made for each file, because an archive may list a file
                    // before its folder entry, or without one.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                        // Reading from zis stops at the end of the current entry, so each output
                        // file gets exactly its entry's bytes.
                        copy(zis, out);
                    }
                }
                zis.closeEntry();
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException: entry names not in UTF-8.
            e.printStackTrace();
            // Files extracted before a failure stay in place.
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
