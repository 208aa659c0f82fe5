/*
 * Manages files under a private app directory: a downloaded resource zip is saved there and
 * unpacked in place, and helpers build paths, create subfolders, and copy text or streams into
 * files. saveResourceZip replaces the stored zip and then calls unpackZip, and hasRequiredFiles
 * checks whether every expected icon and font was extracted. Every path method starts from
 * getBaseDir. I/O failures are logged, reported or printed rather than thrown, so callers see them
 * only as missing files or null results.
 */
package com.dallero.sdk.data.storage;

import android.content.Context;
import android.util.Log;

import com.dallero.sdk.util.ErrorLogger;
import com.dallero.sdk.util.SdkLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileHandler {
    public static String zipFileName = "Resources4.zip";
    public static String baseDirName = "AWDATCH";
    public static String logTag = "FileHandler";
    public static String fontFileName = "font.ttf";
    public static String connectionErrorIconName = "ic_connection_error.png";
    public static String downloadIconName = "ic_download.png";
    public static String volumeDisableIconName = "ic_volumn_disable2.png";
    public static String volumeEnableIconName = "ic_volum_enable2.png";
    public static String clearIconName = "ic_clear2.png";

    /**
     * Expected directly in the base directory after unpacking; entries are extracted under their
     * own names, so these must match entry names exactly.
     */
    public static String requiredFileNames[] = new String[]{
            clearIconName,
            volumeEnableIconName,
            volumeDisableIconName,
            downloadIconName,
            connectionErrorIconName,
            fontFileName
    };

    public static boolean hasRequiredFiles(Context context) {
        File baseDir = getBaseDir(context);
        for (String requiredFileName : requiredFileNames) {
            File file = new File(baseDir, requiredFileName);
            // Stops at the first missing name; with all present, or with an empty list, the result
            // is true.
            if (!file.exists()) {
                return false;
            }
        }

        return true;
    }

    public static void unpackZip(Context context) {
        InputStream is;
        ZipInputStream zis;
        try {
            File baseDir = getBaseDir(context);
            File resourceFile = new File(baseDir, zipFileName);
            is = new FileInputStream(resourceFile);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();
                File file = new File(baseDir, filename);
                // Canonical paths resolve ".." and links, so an entry named "../x" maps outside
                // baseDir and is rejected. The separator appended to the prefix keeps a sibling
                // directory whose name merely extends the base name from passing startsWith.
                SdkLogger.debug("FileHandler: filePath=[" + file.getCanonicalPath() + "], dirPath=[" + baseDir.getCanonicalPath() + "]");
                // entries must resolve to a path inside the base directory
                if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                    // SecurityException is not an IOException, so it escapes the catch below,
                    // stops extraction and reaches the caller.
                    throw new SecurityException("Zip Path Traversal Vulnerability problem!!!");
                }
                // An existing file is left untouched and its entry skipped; getNextEntry moves
                // past unread data, so later entries still extract. New contents under an existing
                // name are never written over the old copy.
                if (!file.exists()) {
                    file.createNewFile();
                    FileOutputStream fout = new FileOutputStream(file);
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // copies one entry.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                    fout.close();
                    zis.closeEntry();
                }
            }
            zis.close();
        } catch (IOException e) {
            SdkLogger.error("<<<------ Exception on Ad : Error 13104 ------>>>", Log.WARN);

            ErrorLogger.report(context, e, logTag, "unPackingZip");
        }


    }

    public static void saveResourceZip(Context context, InputStream in) {
        File baseDir = getBaseDir(context);
        File resourceFile = new File(baseDir, zipFileName);
        if (resourceFile.exists()) {
            resourceFile.delete();
        }
        try {
            OutputStream out = new FileOutputStream(resourceFile);
            try {
                try {
                    // Copies in 8 KB chunks until read returns -1; the inner finally closes the
                    // output even when a write throws.
                    byte[] buffer = new byte[8 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                SdkLogger.error("<<<------ Exception on Ad : Error 15116 ------>>>", Log.WARN);
                ErrorLogger.report(context, e, logTag, "writeFile");
            }

        } catch (FileNotFoundException exception) {
            SdkLogger.error("<<<------ Exception on Ad : Error 17100 ------>>>", Log.WARN);

            ErrorLogger.report(context, exception, logTag, "writeFile");
        } finally {
            // The source stream is closed here in every outcome, so callers must not reuse it.
            try {
                in.close();
            } catch (IOException exception) {
                SdkLogger.error("<<<------ Exception on Ad : Error 13103 ------>>>", Log.WARN);

                ErrorLogger.report(context, exception, logTag, "writeFile");
            }
        }
        // Runs even when the copy failed; unpackZip then reports its own error for a missing or
        // partial archive.
        unpackZip(context);

    }

    //for start pics
    public static File getStartPicFile(Context context, String fileName) {

        SdkLogger.log("canGetStartPicFile: " + fileName, Log.VERBOSE);

        File baseDir = getBaseDir(context);
        File storeDir = new File(baseDir, fileName);
        if (storeDir.exists()) {
            return storeDir;
        } else return null;
    }

    /**
     * Unlike getStartPicFile, does not check existence, so the returned path may not exist yet.
     */
    public static File getBaseFile(Context context, String fileName) {
        File baseDir = getBaseDir(context);
        File storeDir = new File(baseDir, fileName);
        return storeDir;
    }

    /**
     * Creates the "cache" subfolder on demand; the returned file is only a path and is not
     * created.
     */
    public File getCacheFile(Context context, String fileName) {
        File baseDir = getBaseDir(context);

        File cacheDir = new File(baseDir, "cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return new File(cacheDir, fileName);
    }

    /**
     * mkdir creates only the last level, so baseDir must already exist for the folder to be made;
     * getFileDir works the same way with "file".
     */
    public File getAssetsDir(File baseDir) {
        File assetsFolder = new File(baseDir, "assets");
        if (!assetsFolder.exists()) {
            assetsFolder.mkdir();
        }
        return assetsFolder;
    }

    public File getFileDir(File baseDir) {
        File fileFolder = new File(baseDir, "file");
        if (!fileFolder.exists()) {
            fileFolder.mkdir();
        }
        return fileFolder;
    }

    /**
     * Looks in baseDir/adPackage/fileName/file and returns its first listed entry, or null when a
     * level is missing or the folder is empty. listFiles has no set order, so with several entries
     * which one comes first is not fixed.
     */
    public static File getFirstFileIn(Context context, String adPackage, String fileName) {
        File baseDir = getBaseDir(context);
        File adDir = new File(baseDir, adPackage);
        File contentFile = new File(adDir, fileName);
        if (contentFile.exists()) {
            File fileFolder = new File(contentFile, "file");
            if (!fileFolder.exists()) {
                return null;
            }
            File file[] = fileFolder.listFiles();
            if (file.length == 0) return null;
            return file[0];
        } else {
            return null;
        }
    }

    public static File getBaseDir(Context context) {
        File baseDir = context.getDir(baseDirName, Context.MODE_PRIVATE);
        if (!baseDir.exists()) {
            baseDir.mkdir();
        }
        return baseDir;
    }

    /**
     * outFile names the target directory, not the file, and null means the base directory. Text is
     * written in the platform default charset and replaces any existing contents.
     */
    public static void writeText(Context context, File outFile, String fileName, String text) {
        OutputStream outputStream = null;
        OutputStreamWriter writer = null;
        try {
            try {
                File dir = outFile == null ? getBaseDir(context) : outFile;
                outFile = new File(dir, fileName);
                outputStream = new FileOutputStream(outFile);
                writer = new OutputStreamWriter(outputStream);
                writer.write(text);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } finally {
            try {
                // Closing the writer flushes its buffered characters and closes the underlying
                // stream too.
                if (writer != null) writer.close();
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }

        }

    }

    /**
     * Copies the stream into fileName under outFile, or under the base directory when outFile is
     * null, and always closes the stream. The returned File is the target path even when the copy
     * failed, so only its existence or size shows success.
     */
    public static File writeStreamToFile(Context context, File outFile, String fileName, InputStream in) {
        SdkLogger.log((outFile == null ? null : outFile.getAbsolutePath()) + "||||" + fileName, 1);
        OutputStream out = null;
        try {
            File dir = outFile == null ? getBaseDir(context) : outFile;
            outFile = new File(dir, fileName);
            if (!outFile.exists()) {
                outFile.createNewFile();
            }

            out = new FileOutputStream(outFile);

            try {
                byte[] buffer = new byte[4 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                out.close();
            }

        } catch (FileNotFoundException e) {
            SdkLogger.log(e.getMessage(), Log.WARN);
            e.printStackTrace();
        } catch (IOException e) {
            SdkLogger.log(e.getMessage(), Log.WARN);

            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return outFile;
    }
}
