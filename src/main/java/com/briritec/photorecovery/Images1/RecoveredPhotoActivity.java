/*
 * Shows image files already copied into the backup folder and lets the user clear them.
 * LoadFilesTask lists backupDir in the background into files, then shows either an empty-state
 * layout or a two-column grid built with RecoveredAdapter. That adapter is also given the grid,
 * the empty layout and the delete button. The delete action asks for confirmation and calls
 * deleteAllFiles, which posts RefreshRunnable after half a second. DeleteFilesTask passes every
 * listed file to ScanState.deleteFile or File.delete, empties the list, and refreshes this grid
 * and RecoverablePhotosActivity's static grid. A back press shows an interstitial ad first when a
 * network is available.
 */
package com.briritec.photorecovery.Images1;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.photo.video.recovery.music.recover.R;

import app.ads.ui.AdHostActivity;
import app.recovery.results.RecoveredAdapter;
import app.photo.recovery.results.RefreshRunnable;
import app.common.util.ScanState;

import java.io.File;
import java.util.ArrayList;

public class RecoveredPhotoActivity extends AdHostActivity implements View.OnClickListener {
    public static final String TAG = RecoveredPhotoActivity.class.getSimpleName();

    public LinearLayout emptyLayout;


    /**
     * Filled off the main thread by LoadFilesTask and read by the adapter on the main thread;
     * cleared before each load.
     */
    public ArrayList<File> files = new ArrayList<>();

    /**
     * Static fields, so they hold the views and adapter of the most recently created instance.
     */
    public static RecoveredAdapter adapter;

    public static RecyclerView recyclerView;
    public static boolean loaded = false;

    public TextView deleteButton;

    public String backupDir;

    public ImageView backButton;

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_recovered_photo);

        // Same folder that RecoverablePhotosActivity copies into, so this screen lists that
        // screen's output.
        backupDir =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/Backup And Recovery/";

        recyclerView = findViewById(R.id.rvAlreadyBackup);

        backButton = findViewById(R.id.imgBack);
        if (isNetworkAvailable(this)) {
            loadInterstitialAd();
        }

        emptyLayout = findViewById(R.id.linearNoRec);
        deleteButton = findViewById(R.id.toolbar_delete);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Uses the default serial executor, unlike the recovery screen's pool executor.
        new LoadFilesTask().execute();
    }

    // Loads the recovered image files in the background
    public class LoadFilesTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RecoveredPhotoActivity.this);
            progressDialog.setMessage("Fetching Files Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Cleared before the background listing so a repeated load does not duplicate entries.
            files.clear();
        }

        @Override
        public String doInBackground(String... strings) {

            // Only the top level of the folder is listed; nested folders and upper-case extensions
            // are skipped.
            File backupFolder = new File(backupDir);

            File[] backupFiles = backupFolder.listFiles();

            if (backupFiles != null) {
                for (File file : backupFiles) {
                    if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png") || file.getName().endsWith(".jpeg")) {
                        files.add(file);
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // With no matches the grid and delete button are hidden and no adapter is set, so
                // deleteAllFiles later does nothing.
                if (files.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    // The adapter gets the views so it can switch to the empty state itself as
                    // items go away.
                    adapter = new RecoveredAdapter(RecoveredPhotoActivity.this, files, recyclerView, emptyLayout, deleteButton);
                    recyclerView.setLayoutManager(new GridLayoutManager(RecoveredPhotoActivity.this, 2));
                    recyclerView.setAdapter(adapter);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Posts the delete work after a short delay when the list has an adapter
    public void deleteAllFiles() {
        // The grid has an adapter only after a load that found at least one file.
        if (recyclerView.getAdapter() != null) {
            new Handler().postDelayed(new RefreshRunnable(RecoveredPhotoActivity.this), 500);
        }
    }

    // Processes the recovered files in the background and clears the list
    public class DeleteFilesTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RecoveredPhotoActivity.this);
            progressDialog.setMessage("Deleting Files Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        public String doInBackground(String... strings) {
            // Files that still exist go through ScanState.deleteFile with the activity as both
            // context arguments; missing ones get a plain File.delete call.
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).exists()) {
                    ScanState.deleteFile(RecoveredPhotoActivity.this, RecoveredPhotoActivity.this, files.get(i).getAbsolutePath());
                } else {
                    files.get(i).delete();
                }
            }
            // The list is emptied after the loop, so onPostExecute always finds size 0 and shows
            // the empty state.
            files.clear();
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (files.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                }

                // Refreshes the recovery screen's grid through its static field, only if that
                // screen has created one with an adapter.
                if (RecoverablePhotosActivity.photoList != null && RecoverablePhotosActivity.photoList.getAdapter() != null) {
                    RecoverablePhotosActivity.photoList.getAdapter().notifyDataSetChanged();
                }

                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The ad is requested before super.onBackPressed finishes the activity.
        if (isNetworkAvailable(this)) {
            showInterstitialAd();
        }

        super.onBackPressed();
    }



    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.toolbar_delete:
                // Stops any nested scroll on the grid before the dialog opens.
                recyclerView.stopNestedScroll();
                AlertDialog.Builder builder = new AlertDialog.Builder(RecoveredPhotoActivity.this);
                builder.setMessage("Are you sure you want to delete all recovered file from your recovered list ?");
                // Not cancelable, so the dialog closes only through Yes or No.
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteAllFiles();
                            }
                        });
                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case R.id.imgBack:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
