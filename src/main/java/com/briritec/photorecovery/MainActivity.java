/*
 * Home screen: a grid of tiles, each opening a scan, recovery or backup screen once storage access
 * is held. Without access, the tapped tile is remembered and the user is sent to grant access:
 * through the all-files settings page on Android 11 and later, or through the runtime permission
 * dialog before that. onResume opens the remembered tile once access is present. Back shows an
 * exit dialog built once in onCreate.
 */
package com.briritec.photorecovery;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.photo.video.recovery.music.recover.R;
import com.briritec.photorecovery.Images1.RecoverablePhotosActivity;
import com.briritec.photorecovery.Images1.RecoveredPhotoActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngAudioActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngDocumentActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngOtherActivity;
import com.briritec.photorecovery.duplicateRemover.ScanningImageActivity;
import com.briritec.photorecovery.duplicateRemover.ScanningVideoActivity;

import app.ads.ui.AdHostActivity;
import app.ads.ui.DismissDialogListener;
import app.ads.ui.ExitDialogListener;
import app.ads.ui.RateAppListener;
import app.ads.ui.RecoveredItemClickListener;
import app.common.adapter.MenuGridAdapter;

public class MainActivity extends AdHostActivity {

    /**
     * Requested only below Android 11; from then on all-files access takes their place.
     */
    public static String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final int STORAGE_REQUEST = 100;

    /**
     * labels, logos and screens are parallel: the grid position indexes all three, so position 5
     * shows "Recover Photos" and opens RecoverablePhotosActivity. A new tile needs an entry in
     * each array, at the same place.
     */
    public String[] labels = {"Duplicate Photos", "Duplicate Videos", "Duplicate Audios", "Duplicate Documents",
            "Duplicate Other Files", "Recover Photos", "Recovered Photos", "APK Backup"};
    public int[] logos = {R.drawable.ico_photo, R.drawable.ico_video, R.drawable.ico_music, R.drawable.ico_doc,
            R.drawable.ico_other, R.drawable.ico_photo, R.drawable.ico_photo, R.drawable.ico_other};
    public Class<?>[] screens = {ScanningImageActivity.class, ScanningVideoActivity.class, ScaninngAudioActivity.class,
            ScaninngDocumentActivity.class, ScaninngOtherActivity.class, RecoverablePhotosActivity.class,
            RecoveredPhotoActivity.class, ApkBackupActivity.class};

    // Apps offered in the exit dialog (only this app's own listing is known)
    public String[] promoPackages = {"com.photo.video.recovery.music.recover"};

    public AlertDialog exitDialog;

    /**
     * Grid position waiting for storage access, or -1 when none is waiting.
     */
    public int pendingEntry = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GridView homeGrid = findViewById(R.id.homeGrid);
        homeGrid.setAdapter(new MenuGridAdapter(this, labels, logos));
        homeGrid.setOnItemClickListener((parent, view, position, id) -> openEntry(position));

        View exitView = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        exitView.findViewById(R.id.btnExit).setOnClickListener(new ExitDialogListener(this));
        exitView.findViewById(R.id.btnStay).setOnClickListener(new DismissDialogListener(this));
        exitView.findViewById(R.id.btnRate).setOnClickListener(new RateAppListener(this));
        GridView promoGrid = exitView.findViewById(R.id.promoGrid);
        // The promo grid gets a one-tile adapter showing this app's name.
        promoGrid.setAdapter(new MenuGridAdapter(this, new String[]{getString(R.string.app_name)}, new int[]{R.drawable.ico_photo}));
        promoGrid.setOnItemClickListener(new RecoveredItemClickListener(this));
        exitDialog = new AlertDialog.Builder(this).setView(exitView).create();
    }

    // Every entry walks external storage, so storage access comes first
    public void openEntry(int position) {
        if (!hasStorageAccess()) {
            pendingEntry = position;
            // From Android 11, broad file access is granted on a settings page, not by a runtime
            // dialog; the "package:" Uri opens this app's entry there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + getPackageName())));
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS, STORAGE_REQUEST);
            }
            return;
        }
        startActivity(new Intent(this, screens[position]));
    }

    public boolean hasStorageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return hasPermissions(this, PERMISSIONS);
    }

    // Opens the entry that was waiting for storage access once it is granted
    @Override
    public void onResume() {
        super.onResume();
        // Both the settings page and the permission dialog come back through onResume. The entry
        // is cleared before it is opened so that returning from the opened screen does not open it
        // again. While access is still missing, it stays pending.
        if (pendingEntry >= 0 && hasStorageAccess()) {
            int entry = pendingEntry;
            pendingEntry = -1;
            openEntry(entry);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so Back never closes this screen by itself; it only
        // shows the dialog.
        exitDialog.show();
    }
}
