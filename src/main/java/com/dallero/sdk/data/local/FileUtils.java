/*
 * Static helpers that forward unchanged to FileHandler. saveStream without a folder passes the
 * stream to saveResourceZip. With a folder it writes to the named file and returns what
 * writeStreamToFile returns, and saveText writes text. getTextDir is the only instance method, so
 * it needs a FileUtils object.
 */
package com.dallero.sdk.data.local;

import android.content.Context;

import com.dallero.sdk.data.storage.FileHandler;

import java.io.File;
import java.io.InputStream;

/**
 * FileHandler under the names the downloaders call: the resource pack, creative files and text.
 */
public class FileUtils extends FileHandler {

    public static void saveStream(Context context, InputStream in) {
        saveResourceZip(context, in);
    }

    public static File saveStream(Context context, File dir, String fileName, InputStream in) {
        return writeStreamToFile(context, dir, fileName, in);
    }

    public static void saveText(Context context, File dir, String fileName, String text) {
        writeText(context, dir, fileName, text);
    }

    public File getTextDir(File baseDir) {
        return getFileDir(baseDir);
    }
}
