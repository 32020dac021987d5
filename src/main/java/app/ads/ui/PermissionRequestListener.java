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
            activity.selectedPaths.clear();
            int permissionCheck = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheck2 = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                activity.selectedPaths.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                activity.selectedPaths.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (activity.selectedPaths.isEmpty()) {
                activity.startBackup();
            } else {
                ActivityCompat.requestPermissions(activity,
                        activity.selectedPaths.toArray(new String[activity.selectedPaths.size()]), 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
