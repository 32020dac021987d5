package app.common.task;

import android.content.DialogInterface;

import app.common.util.Prefs;
import app.scan.ScanTask;
import app.scan.VideoScanTask;

public class ScanStopOtherDialogListener implements DialogInterface.OnClickListener {

    public final DuplicateDialogs host;
    public final VideoScanTask info;

    public ScanStopOtherDialogListener(DuplicateDialogs host, VideoScanTask info) {
        this.host = host;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        Prefs.setStopScanning(host.context,true);

        VideoScanTask task = info;
        new ScanTask(task.context, (task.listener));
        Prefs.setStopScanning(task.context, true);
        host.activity.finish();
    }
}
