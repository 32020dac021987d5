/*
 * Click handler that builds a new BackupTask, an inner class of the backup activity, on every
 * click and executes it.
 */
package app.ads.ui;

import android.view.View;

import com.briritec.photorecovery.ApkBackupActivity;

public class BackupClickListener implements View.OnClickListener {

    public final ApkBackupActivity activity;

    public BackupClickListener(ApkBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new BackupTask().execute();
    }
}
