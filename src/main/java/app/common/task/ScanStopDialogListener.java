package app.common.task;

import android.content.DialogInterface;

import app.common.util.Prefs;
import app.scan.ScanStorageTask;
import app.scan.ScanTask;

public class ScanStopDialogListener implements DialogInterface.OnClickListener {

    public final DuplicateDialogs host;
    public final ScanStorageTask info;

    public ScanStopDialogListener(DuplicateDialogs host, ScanStorageTask info) {
        this.host = host;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        Prefs.setStopScanning(host.context, true);

        ScanStorageTask task = info;
        new ScanTask(task.context, task.listener);
        Prefs.setStopScanning(task.context, true);
        host.activity.finish();

    }
}
