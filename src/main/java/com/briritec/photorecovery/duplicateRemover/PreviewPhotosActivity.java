/*
 * Shows one LockedImage passed in the launching intent. The screen has a Glide-loaded preview,
 * text for the name, type and size, resolution, date and path, and buttons to open the image in
 * another app or share it. onCreate relaxes the StrictMode VM policy, prepares the image loader
 * through ScanState, reads the item and fills the fields and views. Those fields then drive
 * onButtonClicked. onActivityResult checks a storage tree the user picked and either stores it or
 * reopens the picker. The scan callbacks from the three implemented interfaces are all empty.
 */
package com.briritec.photorecovery.duplicateRemover;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photo.video.recovery.music.recover.R;

import app.ads.ui.AdHostActivity;
import app.callbacks.AudioScanCallback;
import app.callbacks.ImageScanCallback;
import app.callbacks.OtherScanCallback;
import app.common.model.duplicate.LockedImage;
import app.common.util.Prefs;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewPhotosActivity extends AdHostActivity implements OtherScanCallback, ImageScanCallback, AudioScanCallback, View.OnClickListener {

    public TextView fileNameView, fileTypeView, modifiedDateView, resolutionView, pathView;
    public LockedImage imageItem = null;
    public Context appContext;
    public String fileName;
    public String fileExtension;
    public String fileSize;
    public String resolution;
    public String modifiedDateText;
    public String filePath;
    public ImageView imageView;
    /**
     * Obtained from ScanState when the instance is constructed, and initialised against this
     * activity in onCreate.
     */
    public ImageLoader imageLoader = ScanState.getImageLoader();

    /**
     * The value returned by ScanState.getImageOptions is not kept.
     */
    public PreviewPhotosActivity() {
        ScanState.getImageOptions();
    }

    /**
     * Routes clicks by view id to back, open or share, and any other id returns without action.
     */
    public void onButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                return;
            case R.id.openLayout:
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only if the first attempt threw. It retries with a content URI from the
                // provider named after the package plus ".provider" and grants read access. A
                // failure here is only logged, and the user sees nothing.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(
                            FileProvider.getUriForFile(PreviewPhotosActivity.this, getPackageName() + ".provider",
                                    new File(filePath)), "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();

                }
                return;

            case R.id.shareLayout:
                try {
                    File recoverFile = new File(imageItem.path);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(PreviewPhotosActivity.this,
                                     "com.photo.video.recovery.music.recover.provider",recoverFile));
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    PreviewPhotosActivity.this.startActivity(Intent.createChooser(shareIntent, "Share File Using"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);
        if (isNetworkAvailable(PreviewPhotosActivity.this)) {
            loadNativeAd(R.id.rootViewGroup, R.layout.unified_ad_normal);
        }
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        appContext = getApplicationContext();
        // Sets up the image loader before the views below are filled.
        ScanState.initImageLoader(imageLoader, PreviewPhotosActivity.this);

        // Precondition: the intent carries a serialized LockedImage under "imageItem". The lines
        // below read its path without a null check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageItem = (LockedImage) bundle.getSerializable("imageItem");
        }
        fileName = ScanState.getFileName(this.imageItem.path);
        fileExtension = ScanState.getFileExtension(this.imageItem.path);
        // Size is formatted from the item's date field, and the resolution label is the item's
        // name field. The modified-date label is built from the id field, taken as epoch
        // milliseconds.
        fileSize = ScanState.formatSize(this.imageItem.date);
        resolution = this.imageItem.name;
        // The pattern yields an abbreviated month, a two-digit day and a four-digit year, in the
        // default locale and time zone.
        modifiedDateText = new SimpleDateFormat("MMM dd yyyy").format(new Date(imageItem.id));
        filePath = this.imageItem.path;

        imageView = findViewById(R.id.zoomableImageView);

        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);
        resolutionView = findViewById(R.id.imageResolution);
        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);

        // Glide loads the file path asynchronously, and the oops drawable is shown while the image
        // loads.
        Glide.with(PreviewPhotosActivity.this).load(filePath).placeholder(R.drawable.oops).into(imageView);
        fileNameView.setText(fileName);

        fileTypeView.setText(fileExtension + " & " + fileSize);

        resolutionView.setText(resolution);

        modifiedDateView.setText(modifiedDateText);

        pathView.setText(filePath);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Requests the slide transition, then lets the default back handling finish the screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 432 is the request code of the storage tree picker
        if (requestCode == 432 && resultCode == RESULT_OK) {
            // Accepts the tree only when SdCardUtils recognises its name, then stores its URI
            // string. Otherwise it shows a toast and reopens the picker with the same request
            // code, until an accepted tree is picked or the user cancels.
            Uri treeUri = data.getData();
            DocumentFile documentFile = DocumentFile.fromTreeUri(this, treeUri);
            if (SdCardUtils.isSdCardNamed(this.appContext, documentFile.getName())) {
                Prefs.setStoragePermissionPath(this.appContext, String.valueOf(data.getData()));
            } else {
                Toast.makeText(this.appContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Finishes only for the platform home id.
        if (view.getId() == android.R.id.home) {
            finish();
        }
    }

    /**
     * None of the scan callbacks below changes anything, so scan events delivered to this screen
     * have no effect.
     */
    @Override
    public void onCount(int i) {

    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onStep(int i) {

    }

    @Override
    public void onItemFound(String path, String name, int type, Object id) {

    }

    @Override
    public void onTotal(int i) {

    }

    @Override
    public void onPercent(int i) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(int i) {

    }

    @Override
    public void onComplete() {

    }
}
