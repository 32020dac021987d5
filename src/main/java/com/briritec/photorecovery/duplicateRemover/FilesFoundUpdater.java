package com.briritec.photorecovery.duplicateRemover;

import android.widget.TextView;

import com.photo.video.recovery.music.recover.R;

public class FilesFoundUpdater implements Runnable {
    public final DuplicateDocumentsActivity activity;
    public final int count;

    public FilesFoundUpdater(DuplicateDocumentsActivity activity2, int count) {
        this.activity = activity2;
        this.count = count;
    }

    @Override
    public void run() {
        TextView countStatus = (TextView) this.activity.findViewById(R.id.grp_count);
        countStatus.setText("Files Found : " + this.count);
    }
}
