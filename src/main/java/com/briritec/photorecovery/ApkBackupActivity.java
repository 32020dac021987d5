/*
 * Lists the installed non-system apps for ticking, copies the APK of each ticked app into the App
 * Backup folder on external storage, and lists the .apk files already there. onCreate fills apps
 * before AppListAdapter is built over it, and builds ApkListAdapter before loadSavedApks, which
 * notifies that adapter. The backup button's listener handles missing storage permissions, and
 * onRequestPermissionsResult calls startBackup once access is granted. BackupTask reads the
 * selection on the main thread, copies the files in the background and then reloads the saved
 * list.
 */
package com.briritec.photorecovery;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.photo.video.recovery.music.recover.R;

import app.ads.ui.AdHostActivity;
import app.ads.ui.BackupSelectAllListener;
import app.ads.ui.PermissionRequestListener;
import app.common.adapter.ApkListAdapter;
import app.common.adapter.AppListAdapter;
import app.common.model.MediaItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApkBackupActivity extends AdHostActivity {

    public List<MediaItem> apps = new ArrayList<>();
    public AppListAdapter adapter;

    // Storage permissions still missing, filled by PermissionRequestListener
    public ArrayList<String> missingPermissions = new ArrayList<>();

    public ArrayList<File> apkFiles = new ArrayList<>();
    public ApkListAdapter apkAdapter;

    public RecyclerView appList, apkList;
    public CheckBox selectAllBox;
    public TextView noApkText;
    public ImageView savedApkIcon;

    /**
     * The trailing slash lets doInBackground append a file name directly, so label Alpha becomes
     * .../App Backup/Alpha.apk.
     */
    public String backupDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/App Backup/";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_backup);

        appList = findViewById(R.id.appList);
        apkList = findViewById(R.id.savedApkList);
        selectAllBox = findViewById(R.id.selectAllApps);
        noApkText = findViewById(R.id.noSavedApk);
        savedApkIcon = findViewById(R.id.savedApkIcon);

        // apps is filled before the adapter is created, so the first layout already shows every
        // app.
        loadInstalledApps();
        adapter = new AppListAdapter(this, apps, selectAllBox);
        appList.setLayoutManager(new LinearLayoutManager(this));
        appList.setAdapter(adapter);

        // Only a tap on the box selects or clears all; the adapter's own setChecked calls must not
        selectAllBox.setOnClickListener(v -> new BackupSelectAllListener(this).onCheckedChanged(selectAllBox, selectAllBox.isChecked()));

        findViewById(R.id.btnBackup).setOnClickListener(new PermissionRequestListener(this));

        // apkAdapter must exist before loadSavedApks runs, because that method calls
        // notifyDataSetChanged on it.
        apkAdapter = new ApkListAdapter(this, apkFiles, apkList, noApkText, savedApkIcon);
        apkList.setLayoutManager(new LinearLayoutManager(this));
        apkList.setAdapter(apkAdapter);
        loadSavedApks();
    }

    // Installed (non-system) apps: label in path, APK in name, icon in thumbnail, as AppListAdapter shows them
    public void loadInstalledApps() {
        PackageManager packageManager = getPackageManager();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            // Apps without a sourceDir are skipped because that path is the copy source in
            // BackupTask.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.sourceDir == null) {
                continue;
            }
            MediaItem item = new MediaItem();
            // The label is stored in path because it later becomes the backup file name.
            item.path = packageManager.getApplicationLabel(info).toString();
            item.name = info.sourceDir;
            item.thumbnail = packageManager.getApplicationIcon(info);
            apps.add(item);
        }
    }

    public void loadSavedApks() {
        apkFiles.clear();
        // listFiles returns null when the folder is missing, for example before the first backup,
        // which leaves the list empty and shows noApkText.
        File[] files = new File(backupDir).listFiles();
        if (files != null) {
            for (File file : files) {
                // endsWith is case-sensitive, so a file named X.APK is not listed.
                if (file.getName().endsWith(".apk")) {
                    apkFiles.add(file);
                }
            }
        }
        apkAdapter.notifyDataSetChanged();
        apkList.setVisibility(apkFiles.isEmpty() ? View.GONE : View.VISIBLE);
        noApkText.setVisibility(apkFiles.isEmpty() ? View.VISIBLE : View.GONE);
        savedApkIcon.setVisibility(apkFiles.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void startBackup() {
        // With nothing ticked, only the toast is shown: no task runs and no folder is created.
        if (adapter.getSelectedItems().isEmpty()) {
            Toast.makeText(this, "Please select an app first.", Toast.LENGTH_SHORT).show();
            return;
        }
        new BackupTask().execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 101) {
            return;
        }
        // An empty result array counts as denied. After that, &= lets any single denial win, so
        // {GRANTED, DENIED} gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // From Android 11 the storage permissions are not granted any more; all-files access stands in for them
        if (granted || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager())) {
            startBackup();
        }
    }

    // Copies the APK of every ticked app into the backup folder
    public class BackupTask extends AsyncTask<Void, Void, Integer> {
        public ProgressDialog progressDialog;
        public ArrayList<MediaItem> selected;

        @Override
        public void onPreExecute() {
            // The selection is captured here on the main thread, so ticks changed while copying do
            // not affect this backup.
            selected = adapter.getSelectedItems();
            progressDialog = new ProgressDialog(ApkBackupActivity.this);
            progressDialog.setMessage("Backing up apps, please wait...");
            // The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(Void... voids) {
            int saved = 0;
            // The mkdirs result is ignored. If the folder cannot be made, each copy throws
            // IOException and is left out of the count.
            new File(backupDir).mkdirs();
            for (MediaItem item : selected) {
                try {
                    // File separators in the label are replaced so the label stays a single file
                    // name; label A/B becomes A_B.apk.
                    org.apache.commons.io.FileUtils.copyFile(new File(item.name), new File(backupDir + item.path.replace(File.separatorChar, '_') + ".apk"));
                    saved++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return saved;
        }

        @Override
        public void onPostExecute(Integer saved) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // saved counts only successful copies, so two ticked apps with one failure report 1
            // app(s).
            Toast.makeText(ApkBackupActivity.this, saved + " app(s) saved to " + backupDir, Toast.LENGTH_SHORT).show();
            // Reloading lists the new files and updates the visibility of the list and the empty
            // text.
            loadSavedApks();
        }
    }
}
