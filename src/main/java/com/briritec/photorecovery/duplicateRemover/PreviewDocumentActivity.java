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

import com.photo.video.recovery.music.recover.R;

import app.ads.ui.AdHostActivity;
import app.callbacks.DocumentScanCallback;
import app.common.model.duplicate.LockedDocument;
import app.common.util.Prefs;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewDocumentActivity extends AdHostActivity implements DocumentScanCallback, View.OnClickListener {
      public Context appContext;
      /**
       * Stays null without extras, but onCreate reads it right away, so callers must supply
       * "documentFile".
       */
      public LockedDocument lockedDocument = null;
  public TextView fileNameView, fileTypeView, modifiedDateView, pathView;
  public String filePath, fileName, fileType, fileSize, modifiedDate;

      /**
       * The callback methods are empty because this screen only needs to satisfy the interface.
       */
      @Override
      public void onProgress(int percent) {

      }

      @Override
      public void onIndexChanged(int deletedCount) {

      }

      @Override
      public void onItemFound(String path, String name, int type, Object id) {

      }

      @Override
      public void onCancel() {

      }

      @Override
      public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_preview_document);
            if (isNetworkAvailable(PreviewDocumentActivity.this)) {
                  loadNativeAd(R.id.rootViewGroup, R.layout.unified_ad_normal);
            }

            appContext = PreviewDocumentActivity.this.getApplicationContext();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
              lockedDocument = (LockedDocument) bundle.getSerializable("documentFile");
        }
              fileName = ScanState.getFileName(lockedDocument.path);
              fileType = ScanState.getFileExtension(lockedDocument.path);
              fileSize = ScanState.formatSize(lockedDocument.date);
              // Date(long) treats lockedDocument.id as milliseconds since the epoch. The pattern
              // gives abbreviated month, day, year and 24-hour time in the default locale.
              modifiedDate = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(lockedDocument.id));
              filePath = lockedDocument.path;
              ImageView imageView = findViewById(R.id.zoomableImageView);
              fileNameView = findViewById(R.id.fileName);
              fileTypeView = findViewById(R.id.fileType);
              modifiedDateView = findViewById(R.id.modifiedDate);
              pathView = findViewById(R.id.path);



              fileNameView.setText(fileName);
              fileTypeView.setText(fileType + " & " + fileSize);
              modifiedDateView.setText(modifiedDate);
              pathView.setText(filePath);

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
                        String treePath = DocumentFile.fromTreeUri(PreviewDocumentActivity.this, data.getData()).getName();
                        if (SdCardUtils.isSdCardNamed(appContext, treePath)) {
                              Prefs.setStoragePermissionPath(appContext, String.valueOf(data.getData()));
                              ScanState.selectedDocuments.clear();
                              ScanState.selectedDocuments.add(lockedDocument);
                        } else {
                              Toast.makeText(appContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                              Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                              startActivityForResult(intent, 432);
                        }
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
        // Only the home id finishes the activity.
        if (v.getId() == android.R.id.home) {
            finish();
        }
      }

    /**
     * Handles back, open and share clicks by view id. Open uses filePath and share uses
     * lockedDocument.path, which both come from the same record.
     */
    public void onButtonClicked(View v) {

        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();

        }else if (id == R.id.openLayout) {
            try {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                Uri fileUri = FileProvider.getUriForFile(this, "com.photo.video.recovery.music.recover.provider", new File(filePath));
                it.setDataAndType(fileUri, "*/*");
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(it);
            } catch (Exception e) {
                Toast.makeText(this, "There is no application to open \"" + fileType + "\" files", Toast.LENGTH_SHORT).show();
            }

        }else if (id == R.id.shareLayout){
            try {
                File shareFile = new File(lockedDocument.path);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.photo.video.recovery.music.recover.provider", shareFile));

            // The share type is generic as well. Failures are only logged, and no message is
            // shown.
            shareIntent.setType("*/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share File Using"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        }

    }
}
