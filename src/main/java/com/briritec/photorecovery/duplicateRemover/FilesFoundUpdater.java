/*
 * Runnable that writes a given file count into the grp_count label of a
 * DuplicateDocumentsActivity; it must run on the UI thread.
 */
package com.briritec.photorecovery.duplicateRemover;

import android.widget.TextView;

import com.photo.video.recovery.music.recover.R;

public class FilesFoundUpdater implements Runnable {
    public final DuplicateDocumentsActivity activity;
    public final int count;

    public FilesFoundUpdater(DuplicateDocumentsActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        TextView countStatus = this.activity.findViewById(R.id.grp_count);
        countStatus.setText("Files Found : " + this.count);
    }
}
