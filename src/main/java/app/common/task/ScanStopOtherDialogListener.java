/*
 * Handles the confirm click of a stop-scan dialog for the video scan. It sets the stop flag
 * through Prefs on both the dialog host's context and the scan task's context, then finishes the
 * host activity once the flag has been committed.
 */
package app.common.task;

import android.content.DialogInterface;

import app.common.util.Prefs;
import app.scan.ScanTask;
import app.scan.VideoScanTask;

public class ScanStopOtherDialogListener implements DialogInterface.OnClickListener {

    public final DuplicateDialogs host;
    public final VideoScanTask scanTask;

    public ScanStopOtherDialogListener(DuplicateDialogs host, VideoScanTask scanTask) {
        this.host = host;
        this.scanTask = scanTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        Prefs.setStopScanning(host.context,true);

        new ScanTask(scanTask.context, scanTask.listener);
        Prefs.setStopScanning(scanTask.context, true);
        host.activity.finish();
    }
}
