/*
 * Reads a zip file entry by entry. It creates a folder for each directory entry and writes each
 * file entry under the destination folder, creating any missing parent folders first. An I/O error
 * is logged and ends the extraction, leaving whatever was already written in place; the caller
 * gets no signal of the failure.
 */
package com.alrerex.gallery.manager;

import android.content.Context;

import com.alrerex._utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a downloaded zip into a folder, before it returns.
 */
public class UnzipManager extends Manager {

    public static void unzip(Context context, String zipPath, String destDir) {
        File dir = new File(destDir);
        dir.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    // copy closes only the output file; the zip stream stays open so that
                    // getNextEntry can move on to the next entry.
                    copy(zip, new FileOutputStream(out));
                }
            }
        } catch (IOException e) {
            Logger.E("UnzipManager", e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
    }
}
