package app.ads.ui;

import android.widget.CompoundButton;

import com.briritec.photorecovery.ApkBackupActivity;

public class BackupSelectAllListener implements CompoundButton.OnCheckedChangeListener {

    public final ApkBackupActivity activity;

    public BackupSelectAllListener(ApkBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i;
        if (isChecked) {
            for (i = 0; i < activity.apps.size(); i++) {
                activity.apps.get(i).selected = true;
                // Called inside the loop, so the adapter is notified once per entry. With an empty
                // list it is never notified.
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            for (i = 0; i < activity.apps.size(); i++) {
                activity.apps.get(i).selected = false;
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
