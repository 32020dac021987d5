/*
 * Handles a dialog button click by setting the stop-scanning preference through the owner's and
 * the target task's contexts, then finishing the owner's activity.
 */
package app.common.task;

import android.content.DialogInterface;

import app.common.util.Prefs;
import app.scan.ExternalScanTask;
import app.scan.ScanTask;

public class ExitAfterCleanListener implements DialogInterface.OnClickListener {
    /**
     * Its context and logger are passed to the ScanTask built on click.
     */
    public final ExternalScanTask target;
    public final DuplicateDialogs owner;
    public ExitAfterCleanListener(DuplicateDialogs owner,ExternalScanTask target){ this.owner = owner;this.target = target;
    }
    public void onClick(DialogInterface dialog, int which) {
        Prefs.setStopScanning(owner.context, true);
        		new ScanTask(target.context, target.logger);
        Prefs.setStopScanning(target.context, true);
        owner.activity.finish();

    }
}
