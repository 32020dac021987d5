/*
 * Finds image files in hidden locations on external storage and lets the user copy chosen ones
 * into a backup folder. ScanTask walks the storage tree on a pool thread through scanDirectory and
 * fills foundItems. It then builds a two-column grid over that list with ResultAdapter. Items are
 * selected one at a time through the adapter, or all at once through the check-all box, and
 * updateCount shows the total and slides in the bottom bar. performRecovery starts RestoreTask
 * only after scanComplete is true and while notRestoring is true. Those two flags also gate the
 * select-all controls and decide which confirmation dialog, if any, the back key shows.
 */
package com.briritec.photorecovery.Images1;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.photo.video.recovery.music.recover.R;

import app.ads.ui.AdHostActivity;
import app.ads.ui.MediaScanListener;
import app.callbacks.ScanMarker;
import app.common.model.SelectedFile;
import app.recovery.results.HideProgressRunnable;
import app.recovery.results.ResultAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the result adapter's listener (adapter.listener = this) through the
 * ScanMarker interface.
 */
public class RecoverablePhotosActivity extends AdHostActivity implements ScanMarker  {
    public static final String TAG = RecoverablePhotosActivity.class.getSimpleName();

    /**
     * Null until ScanTask.onPostExecute creates it, so updateCount and RestoreTask rely on the
     * scan having finished first.
     */
    public ResultAdapter adapter;


    /**
     * Written by scanDirectory on the background thread and read on the main thread after the
     * scan; the adapter is given this same list reference.
     */
    public List<SelectedFile> foundItems = new ArrayList<>();
    public boolean scanComplete = false;

    /**
     * Static, so RecoveredPhotoActivity's DeleteFilesTask can refresh this grid. It holds the view
     * of the most recently created instance.
     */
    public static RecyclerView photoList;

    public TextView selectAllText, countText;

    public ImageView backButton;

    public RelativeLayout blurLayout;

    public Animation slideUpAnimation;

    /**
     * Ends with a separator so a bare file name can be appended: for storage root R and file a.jpg
     * the target is R/Backup And Recovery/a.jpg.
     */
    public String backupDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Backup And Recovery/";

    /**
     * False from RestoreTask.onPreExecute until its onPostExecute; true at every other time.
     */
    public boolean notRestoring = true;

    /**
     * Kept so the exit dialog can cancel them; scanDirectory also polls scanTask for cancellation.
     */
    public AsyncTask scanTask,restoreTask;

    public RelativeLayout loadingLayout;


    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_photo_recovery);

        if (isNetworkAvailable(this)) {
            loadBannerAd(R.id.rootViewGroup);
        }


        photoList = findViewById(R.id.scan_result_list);

        blurLayout = findViewById(R.id.blurLayout);
        selectAllText = findViewById(R.id.toolbar_select);
        countText = findViewById(R.id.txtCount);
        photoList.setHasFixedSize(true);

        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);

        backButton = findViewById(R.id.imgBack);

        loadingLayout = findViewById(R.id.ll_loading);
        // Hidden until ScanTask.onPreExecute shows it with the scanning text.
        loadingLayout.setVisibility(View.GONE);



        backButton.setOnClickListener(v -> onBackPressed());

        findViewById(R.id.btnRecover).setOnClickListener(this::performRecovery);

        CheckBox checkAll = findViewById(R.id.checkAll);

        // Sets the same flag on every found item, then sets the same adapter again so every
        // visible cell is rebound with the new state.
        checkAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                for (int i = 0; i < foundItems.size(); i++) {
                    foundItems.get(i).selected = true;
                }
            } else {
                for (int i = 0; i < foundItems.size(); i++) {
                    foundItems.get(i).selected = false;
                }
            }
            photoList.setAdapter(adapter);
            updateCount();
        });

        // Taps are ignored while a scan or restore runs, so selections cannot change while
        // RestoreTask reads them in the background.
        findViewById(R.id.llSelectAll).setOnClickListener(v -> {
            if (!notRestoring || !scanComplete)
                return;

            toggleSelectAll(RecoverablePhotosActivity.this,checkAll);
        });

        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!notRestoring || !scanComplete)
                    return;
                toggleSelectAll(RecoverablePhotosActivity.this,checkAll);
            }
        });

        // Runs on the thread pool instead of the serial executor, so it does not wait behind other
        // AsyncTasks; the handle is stored for cancellation.
        scanTask = new ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Flipping the checkbox fires its change listener, which updates the items; the label names
     * the action the next tap will take.
     */
    public static void toggleSelectAll(RecoverablePhotosActivity activity, CheckBox checkAll) {
        if (checkAll.isChecked()) {
            checkAll.setChecked(false);
            activity.selectAllText.setText("Select All");
        } else {
            checkAll.setChecked(true);
            activity.selectAllText.setText("Un-Select All");
        }
    }

    public class ScanTask extends AsyncTask<Void, Void, Long> {
        public RecoverablePhotosActivity activity = RecoverablePhotosActivity.this;

        @Override
        public void onPreExecute() {

            try {
                // Reset here so a back press during the scan brings up the scan-exit dialog.
                scanComplete = false;
                findViewById(R.id.llView).setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.textScanning)).setText("Scanning.....");
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public Long doInBackground(Void... params) {

            // The whole tree is walked from the storage root; the returned 0L is ignored by
            // onPostExecute.
            scanDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());

            return 0L;
        }

        @Override
        public void onPostExecute(Long result) {

            try {
                // Set in the same main-thread callback that creates the adapter, so
                // performRecovery never sees scanComplete without an adapter.
                scanComplete = true;
                photoList.setLayoutManager(new GridLayoutManager(RecoverablePhotosActivity.this, 2));
                adapter = new ResultAdapter(RecoverablePhotosActivity.this, RecoverablePhotosActivity.this.foundItems);
                adapter.listener = RecoverablePhotosActivity.this;
                photoList.setAdapter(adapter);
                // new Handler() binds to the main looper, because onPostExecute runs there;
                // HideProgressRunnable gets this task and runs one second later.
                new Handler().postDelayed(new HideProgressRunnable(this), 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Depth-first walk. listFiles returns null for unreadable paths, which are skipped. Only paths
     * ending in .png, .jpg or .jpeg (case-sensitive) that also contain "/." are kept, which means
     * the file or one of its folders has a name starting with a dot. For example,
     * DCIM/.thumbs/a.jpg is added, DCIM/Camera/a.jpg is not, and DCIM/.a.JPG is not. Every kept
     * file is added unselected.
     */
    public void scanDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                // Checked for each entry at every recursion level, so a cancel ends the whole walk
                // after the current file.
                if (scanTask != null && scanTask.isCancelled())
                    return;
                if (file.isDirectory()) {
                    scanDirectory(file.getPath());
                } else {
                    String absolutePath = file.getAbsolutePath();
                    if (absolutePath.endsWith(".png") || absolutePath.endsWith(".jpg") || absolutePath.endsWith(".jpeg")) {
                        if (absolutePath.contains("/.")) {
                            foundItems.add(new SelectedFile(absolutePath, false));
                        }
                    }
                }
            }
        }
    }

    /**
     * The count comes from the adapter. The bar animates only on the change from hidden to shown,
     * so more selections do not restart the slide. A null adapter throws, and the exception is
     * caught and printed.
     */
    public void updateCount() {
        try {
            int countImg = adapter.countSelected();
            countText.setText(String.format(getResources().getString(R.string.string_img_count), countImg));
            if (countImg == 0) {
                blurLayout.setVisibility(View.GONE);
            } else {
                if (blurLayout.getVisibility() == View.GONE) {
                    blurLayout.setVisibility(View.VISIBLE);
                    blurLayout.startAnimation(slideUpAnimation);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void performRecovery(View view) {
        if (!scanComplete) {
            Toast.makeText(this, "Scanning is under progress...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (notRestoring) {
            // Stored so the exit dialog can cancel it while notRestoring is false.
            restoreTask = new RestoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            Toast.makeText(this, "Recovering is under progress...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies each selected file into backupDir under its own file name, then asks the media
     * scanner to index the copy. result stays empty unless a copy throws IOException.
     */
    public class RestoreTask extends AsyncTask<String, Void, String> {

        public String result = "";

        @Override
        public void onPreExecute() {
            notRestoring = false;
            loadingLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textScanning)).setText("Restoring.....");
        }

        @Override
        public String doInBackground(String... params) {
            // With nothing selected the loop is skipped; onPostExecute checks the count again and
            // shows the "select" toast instead.
            if (adapter.countSelected() != 0) {
                int i = 0;
                while (i < foundItems.size()) {

                    if (isCancelled())
                        return result;
                    // The selected flag is read from adapter.items at index i, while the path
                    // comes from foundItems at i, so both lists must match in order and size.
                    if (adapter.items.get(i).selected) {
                        try {
                            // Commons IO copyFile creates missing parent folders and overwrites an
                            // existing target. Only the last path segment is kept, so two found
                            // files with the same name end up as one backup file.
                            org.apache.commons.io.FileUtils.copyFile(new File(foundItems.get(i).path), new File(backupDir + new File(foundItems.get(i).path).getName()));
                            MediaScannerConnection.scanFile(RecoverablePhotosActivity.this, new String[]{new File(backupDir + new File(foundItems.get(i).path).getName()).getAbsolutePath()}, null, MediaScanListener.instance);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failure does not stop the loop; later files are still copied, and
                            // the final message reports the partial failure.
                            result = "Some files could not be restored.";
                        }
                    }
                    i++;
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(String message) {
            // An empty message means no copy failed, which shows the success toast.
            loadingLayout.setVisibility(View.GONE);
            notRestoring = true;
            if (adapter.countSelected() != 0) {
                Toast.makeText(RecoverablePhotosActivity.this, message.isEmpty() ? "Files Restored, Check your gallery." : message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RecoverablePhotosActivity.this, "Please select an image first.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * YES cancels the scan if it is still running, otherwise the restore if one is running, and
     * then finishes. Each loop polls isCancelled between files.
     */
    public void showExitDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(RecoverablePhotosActivity.this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {

                            public void onClick(final DialogInterface dialog, final int id) {
                                //Stop the activity

                                if (scanTask != null && !scanComplete) {
                                    scanTask.cancel(true);
                                } else if (restoreTask != null && !notRestoring) {
                                    restoreTask.cancel(true);
                                }
                                finish();

                            }


                        })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(getResources().getString(R.string.exit_scanning_title));
        alert.show();
    }

    /**
     * A running scan takes priority: its message is shown even if a restore flag were also
     * cleared.
     */
    @Override
    public void onBackPressed() {
        boolean isScanCompleted = scanComplete;
        boolean isRestoreComplete = notRestoring;
        if (!isScanCompleted) {
            showExitDialog(getResources().getString(R.string.exit_scanning_msg));
        } else if (!isRestoreComplete) {
            showExitDialog(getResources().getString(R.string.exit_restoring_msg));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
