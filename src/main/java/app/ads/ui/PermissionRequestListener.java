/*
 * Click handler that gates the APK backup on storage access. It collects whichever of the write
 * and read external storage permissions are not granted into the activity's missingPermissions
 * list, then either starts the backup or requests them.
 */
package app.ads.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.briritec.photorecovery.ApkBackupActivity;

public class PermissionRequestListener implements View.OnClickListener {

    public final ApkBackupActivity activity;

    public PermissionRequestListener(ApkBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Cleared first so that repeated clicks rebuild the shared list instead of adding
            // duplicates to it.
            activity.missingPermissions.clear();
            int writePermission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                activity.missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                activity.missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // With both storage permissions granted, the backup starts at once; otherwise only the
            // missing ones are requested under code 101, which arrives in the activity's
            // permission result callback.
            if (activity.missingPermissions.isEmpty()) {
                activity.startBackup();
            } else {
                ActivityCompat.requestPermissions(activity,
                        activity.missingPermissions.toArray(new String[activity.missingPermissions.size()]), 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
