/*
 * Prepares the directory named by directoryPath. Each entry of an existing directory is passed to
 * Compression.clearCompressedFile, and a missing directory is created; every error is only logged.
 */
package app.filters;

import com.media.zatashima.studio.encoder.Compression;

import java.io.File;

public abstract class TempFileManager {

    /**
     * Read on every call, so it must hold the target path before clearOrCreateDirectory runs.
     */
    public static String directoryPath = "";

    public static void clearOrCreateDirectory() {
        File folder;
        try {
            folder = new File(directoryPath);
            AppUtils.log("FileHandler", "FILE: " + folder.exists());
            if (folder.exists() && folder.isDirectory()) {
                File[] files = folder.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }
                for (File s : files) {
                    Compression.clearCompressedFile(s.getAbsolutePath());
                }
            } else {
                // A path that exists as a plain file also reaches mkdirs, which then fails, and
                // the failure is only logged.
                boolean created = folder.mkdirs();
                if (!created) {
                    AppUtils.log("FileHandler", "CREATION FAILED....");
                }
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }
}
