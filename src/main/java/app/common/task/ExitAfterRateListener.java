/*
 * Dialog click handler that sets the stop-scanning preference through the owning DuplicateDialogs'
 * context and again through the OtherScanTask's context, then finishes the owner's activity.
 */
package app.common.task;

import android.content.DialogInterface;

import app.common.util.Prefs;
import app.scan.ScanTask;
import app.scan.OtherScanTask;

public class ExitAfterRateListener implements DialogInterface.OnClickListener {
    public final OtherScanTask target;
    public final DuplicateDialogs owner;
    public ExitAfterRateListener(DuplicateDialogs owner,OtherScanTask target){
        this.owner = owner;this.target = target;
    }
    public void onClick(DialogInterface dialog, int which) {
        Prefs.setStopScanning(owner.context, true);
        		new ScanTask(target.context, target.progressListener);
        Prefs.setStopScanning(target.context, true);
        owner.activity.finish();

    }
}
