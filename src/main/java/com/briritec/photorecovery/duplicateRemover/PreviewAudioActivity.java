/*
 * Shows the details of one audio file passed as the serializable extra "audioFile": its name, its
 * extension next to formatted size text, resolution text, date text and path, plus album art
 * loaded with Glide when a URI is found. The open and share buttons both hand the file to other
 * apps through a FileProvider URI with read permission granted. The AudioScanCallback methods are
 * empty, and onActivityResult only handles the document tree picker.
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
import app.callbacks.AudioScanCallback;
import app.common.model.duplicate.LockedAudio;
import app.common.util.AlbumArt;
import app.common.util.Prefs;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewAudioActivity extends AdHostActivity implements AudioScanCallback, View.OnClickListener {
      public Context appContext;
      public ImageView imageView;
  public TextView fileNameView, fileTypeView, resolutionView, modifiedDateView, pathView;
  public String fileName, fileType, fileSize, resolution, modifiedDate, filePath;
      /**
       * Stays null unless the intent has extras, but onCreate reads it right away, so callers must
       * supply "audioFile".
       */
      public LockedAudio audioFile = null;

      /**
       * The callback methods are empty because this screen only needs to satisfy the interface.
       */
      @Override
      public void onProgress(int percent) {

      }

      @Override
      public void onError(int errorCode) {

      }

      @Override
      public void onItemFound(String path, String name, int type, Object groupObject) {

      }

      @Override
      public void onComplete() {

      }


      @Override
      public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_preview_audio);
            if (isNetworkAvailable(PreviewAudioActivity.this)) {
                  loadNativeAd(R.id.rootViewGroup, R.layout.unified_ad_normal);
            }

            appContext = PreviewAudioActivity.this.getApplicationContext();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
              audioFile = (LockedAudio) bundle.getSerializable("audioFile");
        }
              fileName = ScanState.getFileName(audioFile.path);
              fileType = ScanState.getFileExtension(audioFile.path);
              fileSize = ScanState.formatSize(audioFile.date);
        // A failed lookup is logged and resolution stays null, which the TextView shows as empty
        // text.
        try {
              resolution = ScanState.getResolution(this, audioFile.path);
        } catch (Exception e) {
            e.printStackTrace();
        }
              // Formats the value in the default locale as abbreviated month, day and year, with a
              // trailing space.
              modifiedDate = new SimpleDateFormat("MMM dd yyyy ").format(new Date(audioFile.size));
              filePath = audioFile.path;
              imageView = findViewById(R.id.zoomableImageView);
              fileNameView = findViewById(R.id.fileName);
              fileTypeView = findViewById(R.id.fileType);
              resolutionView = findViewById(R.id.imageResolution);
              modifiedDateView = findViewById(R.id.modifiedDate);
              pathView = findViewById(R.id.path);



              fileNameView.setText(fileName);
              fileTypeView.setText(fileType + " & " + fileSize);
              resolutionView.setText(resolution);
              modifiedDateView.setText(modifiedDate);
              pathView.setText(filePath);

            // When no art URI is found, Glide is not called, so the view keeps whatever the layout
            // gives it and no placeholder is set.
            Uri imageUri = AlbumArt.getUri(this, audioFile.path);
        if(imageUri != null){
            Glide.with(this).load(imageUri).centerInside().placeholder(R.drawable.ico_music).into(imageView);
        }
      }

      @Override
      public void onResume() {
            super.onResume();
      }

      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 432) {
                  if (resultCode == RESULT_OK) {
                        String treePath = DocumentFile.fromTreeUri(PreviewAudioActivity.this, data.getData()).getName();
                        if (SdCardUtils.isSdCardNamed(appContext, treePath)) {
                              Prefs.setStoragePermissionPath(appContext, String.valueOf(data.getData()));
                              return;
                        }
                        Toast.makeText(appContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        startActivityForResult(intent, 432);
                  }
            }
      }


      @Override
      public void onBackPressed() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            super.onBackPressed();
      }

      @Override
      public void onClick(View v) {
        // Only the home id finishes the activity; other views are ignored.
        if (v.getId() == android.R.id.home) {
            finish();
        }
      }

    /**
     * Handles back, open and share clicks by view id. Open uses filePath and share uses
     * audioFile.path, which both come from the same audio record.
     */
    public void onButtonClicked(View v) {

        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        }else if (id == R.id.openLayout) {
            try {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                // getUriForFile needs this authority and a file path the provider covers. Any
                // exception, from here or from having no matching activity, ends in the same
                // toast.
                Uri fileUri = FileProvider.getUriForFile(this, "com.photo.video.recovery.music.recover.provider", new File(filePath));
                it.setDataAndType(fileUri, "audio/*");
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "There is no application to open \"" + fileType + "\" files", Toast.LENGTH_SHORT).show();
            }
        }else if (id == R.id.shareLayout){
            try {
                File shareFile = new File(audioFile.path);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.photo.video.recovery.music.recover.provider", shareFile));

            shareIntent.setType("audio/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share File Using"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        }

    }
}
