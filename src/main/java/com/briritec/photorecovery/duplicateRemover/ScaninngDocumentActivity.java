/*
 * Shows a scanning screen that starts a ScanStorageTask when created and updates its text views
 * from the progress messages the task reports through the ScanLogger callbacks. The static current
 * reference is set in onCreate and serves as the context for that task and for the stop-scanning
 * preference check. Pressing back asks for confirmation, and the YES button is handled by a
 * ScanStopDialogListener.
 */
package com.briritec.photorecovery.duplicateRemover;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.photo.video.recovery.music.recover.R;

import app.callbacks.ScanLogger;
import app.common.task.DuplicateDialogs;
import app.common.task.ScanStopDialogListener;
import app.scan.ScanStorageTask;
import app.common.util.Prefs;

public class ScaninngDocumentActivity extends AppCompatActivity implements ScanLogger {

    /**
     * Set in onCreate to the most recent instance.
     */
    public static ScaninngDocumentActivity current;
    public TextView countView, scanningView, sortingView;

    @Override
    public void onBackPressed() {
        DuplicateDialogs duplicateDialogs = new DuplicateDialogs(ScaninngDocumentActivity.this, this);
        // This is a new task instance, separate from the one started in onCreate, and it is handed
        // to the YES listener.
        ScanStorageTask scanStorageTask = new ScanStorageTask(this, this);
        AlertDialog.Builder builder = new AlertDialog.Builder(duplicateDialogs.context);
        builder.setMessage(duplicateDialogs.context.getResources().getString(R.string.exit_scanning_msg)).setCancelable(false)
                .setPositiveButton("YES", new ScanStopDialogListener(duplicateDialogs, scanStorageTask))
                .setNegativeButton("NO", duplicateDialogs.new DismissListener());
        AlertDialog dialog = builder.create();
        dialog.setTitle(duplicateDialogs.context.getResources().getString(R.string.exit_scanning_title));
        dialog.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The screen is locked to portrait only on versions below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_scanning);
        current = this;
        countView = findViewById(R.id.tvCount);
        scanningView = findViewById(R.id.tvScanning_1);
        sortingView = findViewById(R.id.tvScanning_2);
        ScanStorageTask scanStorageTask = new ScanStorageTask(current, this);
        scanStorageTask.execute();
    }

    @Override
    public void onDone() {

    }


    @Override
    public void onLog(final String... values) {
        // Messages are dropped once the stop-scanning flag is set for this context.
        if (!Prefs.isStopScanning(current)) {

            // View updates are posted to the main thread, whichever thread calls onLog.
            runOnUiThread(new Runnable() {
                public void run() {
                    int visibility = View.VISIBLE;
                    // values[0] names the phase. For example, ("scanning", "42") sets the count to
                    // 42, while any tag other than "scanning" or "sorting" returns early and
                    // leaves the views unchanged.
                    if (values[0].equalsIgnoreCase("scanning")) {
                        countView.setText(values[1]);
                    } else if (values[0].equalsIgnoreCase("sorting")) {
                        countView.setVisibility(View.GONE);
                        visibility = View.GONE;
                        scanningView.setText(getResources().getString(R.string.ongoing_sort_duplicate));
                    } else {
                        return;
                    }
                    // The second line stays visible while scanning and is hidden once sorting
                    // begins.
                    sortingView.setVisibility(visibility);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
