/*
 * Opens the preview screen for one tapped row, passing the row's file and the adapter's item
 * count, while a timestamp kept on the adapter drops taps that come too soon after the last
 * accepted one.
 */
package app.common.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.photo.video.recovery.music.recover.R;
import com.briritec.photorecovery.duplicateRemover.PreviewOthersActivity;

import app.common.model.duplicate.LockedOther;

public class AudioClickListener implements View.OnClickListener {
    public final AudioAdapter adapter;
    public final LockedOther file;

    public AudioClickListener(AudioAdapter adapter, LockedOther file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        // Ignore clicks that follow the previous one within 3 seconds
        if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 3000) {
            return;
        }
        // Stored only for accepted taps, so in a burst the first tap wins and the rest are dropped
        // until 3 seconds have passed since it.
        adapter.lastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(adapter.activity, PreviewOthersActivity.class);
        Bundle bundle = new Bundle();
        // The file object travels as a Serializable extra under the key otherFiles.
        bundle.putSerializable("otherFiles", file);
        intent.putExtras(bundle);
        // Uses the count cached by the adapter's most recent getItemCount call.
        intent.putExtra("totalNumberOfFiles", adapter.itemCount);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts the screen with a slide-in-from-right, slide-out-to-left transition.
        adapter.activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(adapter.context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
    }
}
