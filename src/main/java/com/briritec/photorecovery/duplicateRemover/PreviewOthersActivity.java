/*
 * Shows the details of one LockedOther item passed in the launching intent and lets the user open
 * or share that file. onCreate reads the item, builds the name, extension, size and date strings
 * from it through ScanState, and writes them into the text views. The open and share actions read
 * filePath and otherFile, which are set there, so they depend on onCreate having run.
 * onActivityResult handles a result from the storage tree picker: it either saves the picked tree
 * or asks the user again. The scan callback methods are left empty.
 */
package com.briritec.photorecovery.duplicateRemover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.photo.video.recovery.music.recover.R;

import app.ads.ui.AdHostActivity;
import app.callbacks.VideoScanCallback;
import app.common.model.duplicate.LockedOther;
import app.common.util.Prefs;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewOthersActivity extends AdHostActivity implements VideoScanCallback , View.OnClickListener {

    public TextView fileNameView, fileTypeView, modifiedDateView, pathView;
    /**
     * Null until onCreate reads it from the extras under the key "otherFiles".
     */
    public LockedOther otherFile = null;
    public Context appContext;
    public String fileName;
    public String fileExtension;
    public String fileSize;
    public String modifiedDateText;
    public String filePath;

    /**
     * Dispatches on the clicked view's id, and any id other than back, open or share does nothing.
     * Both file actions wrap the path in a content URI from the FileProvider authority written
     * inline and grant read permission. The receiving app therefore reads the file through that
     * URI rather than a raw path.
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
                    intent.setDataAndType(
                            FileProvider.getUriForFile(PreviewOthersActivity.this,
                                    "com.photo.video.recovery.music.recover.provider",new File(filePath)), "*/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {
                    // Any failure ends here as a toast that names the extension. That includes no
                    // activity handling the view intent, and getUriForFile rejecting a path
                    // outside the provider's configured roots.
                    Toast.makeText(PreviewOthersActivity.this, "There is no application to open \"" + fileExtension + "\" files", Toast.LENGTH_SHORT).show();
                }
                return;

            case R.id.shareLayout:
                try {
                    File recoverFile = new File(otherFile.path);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(PreviewOthersActivity.this,
                                    "com.photo.video.recovery.music.recover.provider",recoverFile));
                    // The wildcard type lets apps that accept any content type appear in the
                    // chooser.
                    shareIntent.setType("*/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    PreviewOthersActivity.this.startActivity(Intent.createChooser(shareIntent, "Share File Using"));

                } catch (Exception e) {
                    // A share failure is only logged, and the user sees no message.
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
        setContentView(R.layout.activity_preview_other);
        if (isNetworkAvailable(PreviewOthersActivity.this)) {
            loadNativeAd(R.id.rootViewGroup, R.layout.unified_ad_normal);
        }
        appContext = getApplicationContext();
        // Precondition: the launching intent carries a serialized LockedOther under "otherFiles".
        // The lines below read otherFile.path directly.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            otherFile = (LockedOther) bundle.getSerializable("otherFiles");
        }
        fileName = ScanState.getFileName(this.otherFile.path);
        fileExtension = ScanState.getFileExtension(this.otherFile.path);
        // The size label is built from the item's date field. The modified-date label below is
        // built from its id field, taken as milliseconds for Date.
        fileSize = ScanState.formatSize(this.otherFile.date);
        // The pattern yields an abbreviated month, a two-digit day and a four-digit year, in the
        // device's default locale and time zone.
        modifiedDateText = new SimpleDateFormat("MMM dd yyyy").format(new Date(otherFile.id));
        filePath = this.otherFile.path;
        ImageView videoThumbnail = findViewById(R.id.zoomableImageView);

        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);

        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);

        fileNameView.setText(fileName);

        // Extension and size share one view, joined by " & ".
        fileTypeView.setText(fileExtension + " & " + fileSize);

        modifiedDateView.setText(modifiedDateText);

        pathView.setText(filePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 432 is the request code of the storage tree picker
        if (requestCode == 432 && resultCode == RESULT_OK) {
            // The picked tree is accepted only when SdCardUtils recognises its display name, and
            // then the tree URI string is saved through Prefs.
            if (SdCardUtils.isSdCardNamed(appContext, DocumentFile.fromTreeUri(this, data.getData()).getName())) {
                Prefs.setStoragePermissionPath(appContext, String.valueOf(data.getData()));
                return;
            }
            // On a rejected pick the picker is launched again with the same request code. This
            // repeats until an accepted tree is chosen or the picker returns a result other than
            // RESULT_OK.
            Toast.makeText(appContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
        }
    }

    @Override
    public void onBackPressed() {
        // Requests the slide transition, then falls through to the default back behaviour.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Finishes only for the platform home id, and all other ids are ignored.
        if (view.getId() == android.R.id.home) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The scan callback methods below satisfy VideoScanCallback and do nothing on this screen.
     */
    @Override
    public void onSelectionChanged() {

    }

    @Override
    public void onProgressValue(int i) {

    }

    @Override
    public void onStepDone(int i) {

    }

    @Override
    public void onItemFound(String path, String name, int type, Object id) {

    }
}
