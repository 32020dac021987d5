/*
 * Shows progress while an ExternalScanTask looks for duplicate images. onCreate inflates the
 * scanning layout, records the activity in the static instance field and in context, then starts
 * the task, which reports back through onLog. Progress updates are applied on the UI thread and
 * dropped once Prefs reports the scan as stopped. Pressing back opens a confirmation dialog whose
 * YES button goes to ExitAfterCleanListener.
 */
package com.briritec.photorecovery.duplicateRemover;

import android.content.pm.ActivityInfo;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.photo.video.recovery.music.recover.R;

import app.callbacks.ScanLogger;
import app.common.task.DuplicateDialogs;
import app.common.task.ExitAfterCleanListener;
import app.common.util.Prefs;
import app.scan.ExternalScanTask;

public class ScanningImageActivity extends AppCompatActivity implements ScanLogger {
    public TextView countView;
    public TextView statusView;
    public TextView detailView;

    public Context context;
    public static ScanningImageActivity instance;
    @Override
    public void onBackPressed() {
        DuplicateDialogs duplicateDialogs = new DuplicateDialogs(context,ScanningImageActivity.this);
        ExternalScanTask scanTask = new ExternalScanTask(context, ScanningImageActivity.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(duplicateDialogs.context);
        // setCancelable(false) keeps the dialog open on a back press or an outside touch, so the
        // user must choose YES or NO.
        builder.setMessage(duplicateDialogs.context.getResources().getString(R.string.exit_scanning_msg)).setCancelable(false)
                .setPositiveButton("YES", new ExitAfterCleanListener(duplicateDialogs, scanTask)).setNegativeButton("NO", duplicateDialogs.new DismissListener());
        AlertDialog dialog = builder.create();
        dialog.setTitle(duplicateDialogs.context.getResources().getString(R.string.exit_scanning_title));
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning);
        // Below API 26 the screen is locked to portrait; on newer versions no orientation is
        // requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        instance=this;
        context=this;
        // The views are found before the task starts so that onLog callbacks see them assigned.
        this.countView = findViewById(R.id.tvCount);
        this.statusView = findViewById(R.id.tvScanning_1);
        this.detailView = findViewById(R.id.tvScanning_2);
        new ExternalScanTask(this, this).execute(new Void[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onLog(final String... data) {
        // Checked before posting, so updates that arrive after the stop flag is set never reach
        // the views.
        if (Prefs.isStopScanning(context)){return;}
        // Posting the Runnable puts the view changes on the UI thread, whichever thread calls
        // onLog.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // data[0] picks the phase. "scanning" needs data[1] as the count text; "sorting"
                // hides the count and detail lines and shows the sort message. Any other keyword
                // changes nothing.
                if (data[0].equalsIgnoreCase("scanning")) {
                    ScanningImageActivity.this.countView.setText(data[1]);
                    ScanningImageActivity.this.detailView.setVisibility(View.VISIBLE);
                } else if (data[0].equalsIgnoreCase("sorting")) {
                    ScanningImageActivity.this.countView.setVisibility(View.GONE);
                    ScanningImageActivity.this.statusView.setText(getResources().getString(R.string.ongoing_sort_duplicate));
                    ScanningImageActivity.this.detailView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDone() {

    }
}
