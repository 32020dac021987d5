/*
 * Shows one LockedVideo passed in the launching intent and lets the user open it in a player or
 * share it. The screen has a Glide thumbnail and text for the name, type and size, resolution,
 * date and path. onCreate reads the item, computes the labels through ScanState, reading the
 * resolution from the file itself, and fills the views. onButtonClicked uses filePath and
 * videoItem, which are set there. onActivityResult accepts or re-requests a storage tree from the
 * picker. The ImageScanCallback methods are empty.
 */
package com.briritec.photorecovery.duplicateRemover;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.photo.video.recovery.music.recover.R;

import app.ads.ui.AdHostActivity;
import app.callbacks.ImageScanCallback;
import app.common.model.duplicate.LockedVideo;
import app.common.util.Prefs;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewVideoActivity extends AdHostActivity implements ImageScanCallback {

    public LockedVideo videoItem;
    public TextView fileNameView, fileTypeView, modifiedDateView, resolutionView, pathView;
    public String fileName;
    public String filePath;
    public String fileSize;
    public String fileExtension;
    public String resolution;
    public String modifiedDateText;
    public Context appContext;

    public ImageView videoThumbnail;

    /**
     * The values returned by the two ScanState getters are not kept. videoItem stays null until
     * onCreate reads the extras.
     */
    public PreviewVideoActivity() {
        ScanState.getImageLoader();
        ScanState.getImageOptions();
        videoItem = null;
    }

    /**
     * Dispatches by view id, and ids other than back, open and share are ignored.
     */
    public void onButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                return;
            case R.id.openLayout:
                // The first attempt uses a raw file URI, which can throw on newer platforms when
                // the file-URI exposure check is active. Any exception moves on to the nested
                // content-URI attempt.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "video/*");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();

                    // The fallback uses a FileProvider URI under the package name plus ".provider"
                    // and grants read permission. If this also fails, the user gets a toast naming
                    // the file extension.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(
                                FileProvider.getUriForFile(PreviewVideoActivity.this, getPackageName() + ".provider",
                                        new File(filePath)), "video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);

                    } catch (Exception providerError) {
                        providerError.printStackTrace();
                        Toast.makeText(PreviewVideoActivity.this, "There is no application to open \"" + fileExtension + "\" files", Toast.LENGTH_SHORT).show();

                    }


                }
                return;

            case R.id.shareLayout:
                try {
                    File recoverFile = new File(videoItem.path);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(PreviewVideoActivity.this,
                                     "com.photo.video.recovery.music.recover.provider",recoverFile));
                    shareIntent.setType("video/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    PreviewVideoActivity.this.startActivity(Intent.createChooser(shareIntent, "Share File Using"));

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
        setContentView(R.layout.activity_preview_video);
        if (isNetworkAvailable(PreviewVideoActivity.this)) {
            loadNativeAd(R.id.rootViewGroup, R.layout.unified_ad_normal);
        }
        appContext = getApplicationContext();
        // Precondition: the intent carries a serialized LockedVideo under "videoItem". The path is
        // read below without a null check.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            videoItem = (LockedVideo) bundle.getSerializable("videoItem");
        }
        fileName = ScanState.getFileName(this.videoItem.path);
        fileExtension = ScanState.getFileExtension(this.videoItem.path);
        // Here the size comes from the item's size field, and the date label below comes from its
        // date field.
        fileSize = ScanState.formatSize(this.videoItem.size);
        // If ScanState.getResolution throws for an unreadable file, the error is logged and
        // resolution stays null. The resolution view then shows empty text.
        try {
            resolution = ScanState.getResolution(this, this.videoItem.path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pattern ends with a space, so the displayed date carries a trailing space.
        modifiedDateText = new SimpleDateFormat("MMM dd yyyy ").format(new Date(videoItem.date));
        filePath = this.videoItem.path;

        videoThumbnail = findViewById(R.id.zoomableImageView);

        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);
        resolutionView = findViewById(R.id.imageResolution);

        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);

        fileNameView.setText(fileName);

        fileTypeView.setText(fileExtension + " & " + fileSize);

        resolutionView.setText(resolution);

        // Glide decodes a frame from the video path, centre-crops it into the view and shows the
        // video icon while loading.
        Glide.with(PreviewVideoActivity.this).load(videoItem.path).centerCrop().placeholder(R.drawable.ico_video).into(videoThumbnail);

        modifiedDateView.setText(modifiedDateText);

        pathView.setText(filePath);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 432 is the request code of the storage tree picker
        if (requestCode == 432 && resultCode == RESULT_OK) {
            // The picked tree is stored only if SdCardUtils recognises its name. Otherwise the
            // user sees a toast and the picker reopens with the same request code.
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
    public void onBackPressed() {
        // Requests the slide transition, then defers to the default back behaviour.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    /**
     * ImageScanCallback events are ignored by this screen.
     */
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

}
