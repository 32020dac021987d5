/*
 * Runnable carrying a fixed count that it writes into the grp_count label as "Files Found : N". It
 * is created off the UI thread and run through runOnUiThread.
 */
package com.briritec.photorecovery.duplicateRemover;

import android.widget.TextView;

import com.photo.video.recovery.music.recover.R;

public class GroupCountUpdater implements Runnable {
    public final DuplicateOthersActivity activity;
    public final int count;

    public GroupCountUpdater(DuplicateOthersActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        TextView textView = activity.findViewById(R.id.grp_count);
                textView.setText("Files Found : "+count);
    }
}
