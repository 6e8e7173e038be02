/*
 * Finds a removable, non-primary storage volume that MediaStore also lists, and reports its
 * lower-cased UUID as the volume name. When no volume qualifies it falls back to
 * MediaStore.VOLUME_EXTERNAL_PRIMARY. One shared instance is created lazily and scans once on
 * creation, and getVolumeUuid rescans on every call.
 */
package app.filters;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;
import java.util.Set;

public class StorageVolumeHelper {

    private final StorageManager storageManager;
    /**
     * volatile works with the double-checked lock in getInstance so that other threads see a fully
     * built instance.
     */
    public static volatile StorageVolumeHelper instance = null;
    private StorageVolume selectedVolume;

    private StorageVolumeHelper(Context context) {
        storageManager = context.getSystemService(StorageManager.class);
    }

    public static StorageVolumeHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (StorageVolumeHelper.class) {
                if (instance == null) {
                    instance = new StorageVolumeHelper(context);
                    instance.findRemovableVolume(context);
                }
            }
        }

        return instance;
    }

    /**
     * Checks the app's external files directories in order and keeps the first qualifying volume;
     * on a false result, selectedVolume keeps any earlier match.
     */
    public boolean findRemovableVolume(Context context) {
        if (storageManager == null) {
            return false;
        }

        final Set<String> volumes = MediaStore.getExternalVolumeNames(context);
        for (File file : context.getExternalFilesDirs(null)) {

            if (file == null) {
                continue;
            }
            StorageVolume volume = storageManager.getStorageVolume(file);

            if (volume != null &&
                    volume.getUuid() != null &&
                    !volume.isPrimary() &&
                    volume.isRemovable() &&
                    !volume.getState().equals(Environment.MEDIA_EJECTING) &&
                    !volume.getState().equals(Environment.MEDIA_UNMOUNTED) &&
                    volumes.contains(volume.getUuid().toLowerCase(Locale.US))) {
                selectedVolume = volume;
                return true;
            }
        }
        return false;
    }

    public String getVolumeUuid(Context context) {
        // A failed rescan clears the earlier match, so a volume that has gone away falls back to
        // the primary volume.
        if (!findRemovableVolume(context)) {
            selectedVolume = null;
        }
        return (selectedVolume != null) ? selectedVolume.getUuid().toLowerCase(Locale.US) : MediaStore.VOLUME_EXTERNAL_PRIMARY;
    }
}
