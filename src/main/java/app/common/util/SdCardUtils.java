/*
 * Locates a removable storage root by probing fixed mount directories, falling back to ScanTask's
 * external storage path, and checks that root's last path segment against a given name; it also
 * shows short toasts.
 */
package app.common.util;

import android.content.Context;
import android.widget.Toast;

import app.scan.ScanTask;

import java.io.File;

public class SdCardUtils {

    /**
     * Get the external SD card path.
     *
     * @return the external SD card path, or null
     */
    public static String getExternalSdCardPath(Context context) {

        // The candidates are probed in the order declared here, so when several exist the earliest
        // one wins.
        File extCardDir = new File("/ext_card/");
        File mntExternalSdDir = new File("/mnt/sdcard/external_sd/");
        File storageExtSdDir = new File("/storage/extSdCard/");
        File mntExtSdCardDir = new File("/mnt/extSdCard/");
        File mntExtSdDir = new File("/mnt/external_sd/");
        File storageSdDir = new File("/storage/sdcard1/");

        if (extCardDir.exists()) {
            // String.valueOf on a File yields its path with the trailing slash dropped, e.g.
            // "/ext_card".
            return String.valueOf(extCardDir);

        } else if (mntExternalSdDir.exists()) {
            return String.valueOf(mntExternalSdDir);

        } else if (storageExtSdDir.exists()) {
            return String.valueOf(storageExtSdDir);

        } else if (mntExtSdCardDir.exists()) {
            return String.valueOf(mntExtSdCardDir);

        } else if (mntExtSdDir.exists()) {
            return String.valueOf(mntExtSdDir);

        } else if (storageSdDir.exists()) {
            return String.valueOf(storageSdDir);
        }
        // No candidate exists, so whatever ScanTask returns is passed through unchanged;
        // isSdCardNamed guards against a null result.
        return ScanTask.getExternalStoragePath(context);

    }

    /*
     * Check whether the last part of the external SD card path equals the given name
     *
     * @return true if it matches, false otherwise
     */
    public static boolean isSdCardNamed(Context context, String sdCardName) {
        String externalSdCardPath = getExternalSdCardPath(context);

        if (externalSdCardPath == null) {
            return false;
        }

        // Splitting "/storage/extSdCard" on slashes gives ["", "storage", "extSdCard"], so the
        // element compared with the name is "extSdCard".
        String[] split = externalSdCardPath.split("\\/");
        for (String part : split) {}
        sdCardName.equals(split[split.length - 1]);
        return sdCardName.equals(split[split.length - 1]);
    }


    public static void showToast(Context context, String title) {
        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
    }
}
