/*
 * Shows progress while an OtherScanTask searches for duplicate files, and the task starts from
 * onCreate. The task reports through onLog, which either updates the found count or switches to
 * the sorting message. onDone does nothing here. Pressing back opens a confirmation dialog before
 * leaving the scan.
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
import app.common.task.ExitAfterRateListener;
import app.scan.OtherScanTask;
import app.common.util.Prefs;

public class ScaninngOtherActivity extends AppCompatActivity implements ScanLogger {
    /**
     * Holds the latest created instance, which the scan task and the stop-scanning check use.
     */
    public static ScaninngOtherActivity current;
    public TextView countView, scanningView, sortingView;

    @Override
    public void onBackPressed() {
        // A confirmation that back cannot dismiss: YES goes to ExitAfterRateListener with a fresh
        // OtherScanTask, and NO goes to DismissListener.
        DuplicateDialogs duplicateDialogs = new DuplicateDialogs(this, this);
        OtherScanTask otherFilesScanTask = new OtherScanTask(this, this);
        AlertDialog.Builder builder = new AlertDialog.Builder(duplicateDialogs.context);
        builder.setMessage(duplicateDialogs.context.getResources().getString(R.string.exit_scanning_msg)).setCancelable(false)
                .setPositiveButton("YES", new ExitAfterRateListener(duplicateDialogs, otherFilesScanTask))
                .setNegativeButton("NO", duplicateDialogs.new DismissListener());
        AlertDialog dialog = builder.create();
        dialog.setTitle(duplicateDialogs.context.getResources().getString(R.string.exit_scanning_title));
        dialog.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Portrait is requested only below Android O, before the layout is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_scanning);
        current = this;
        this.countView = findViewById(R.id.tvCount);
        this.scanningView = findViewById(R.id.tvScanning_1);
        this.sortingView = findViewById(R.id.tvScanning_2);
        // Starts the scan task with an empty parameter array.
        new OtherScanTask(current, this).execute(new Void[0]);
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onLog(String... values) {
        // Nothing is updated once Prefs reports scanning stopped.
        if (!Prefs.isStopScanning(current)) {
            final String[] logValues = values;
            Runnable updateViews = new Runnable() {
                public void run() {
                    // 0 and 8 are View.VISIBLE and View.GONE. A "scanning" tag writes values[1]
                    // into the count and keeps sortingView visible. A "sorting" tag hides the
                    // count and sortingView and sets the sorting text, and any other tag returns
                    // before sortingView is touched.
                    int visibility = 0;
                    if (logValues[0].equalsIgnoreCase("scanning")) {
                        ScaninngOtherActivity.this.countView.setText(logValues[1]);
                    } else if (logValues[0].equalsIgnoreCase("sorting")) {
                        ScaninngOtherActivity.this.countView.setVisibility(View.GONE);
                        visibility = 8;
                        ScaninngOtherActivity.this.scanningView.setText(ScaninngOtherActivity.this.getResources().getString(R.string.ongoing_sort_duplicate));
                    } else {
                        return;
                    }
                    ScaninngOtherActivity.this.sortingView.setVisibility(visibility);
                }
            };
            // Views are changed only on the UI thread, because onLog may be called from the task's
            // worker thread.
            runOnUiThread(updateViews);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
