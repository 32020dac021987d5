/*
 * Opens the audio preview screen when an audio item's thumbnail is tapped, passing the item and
 * the adapter's itemCount, and ignores repeat taps within three seconds using a timestamp kept on
 * the adapter.
 */
package app.common.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.photo.video.recovery.music.recover.R;
import com.briritec.photorecovery.duplicateRemover.PreviewAudioActivity;

import app.common.model.duplicate.LockedAudio;

public class AudioItemClickListener implements View.OnClickListener {
    public final AudioListAdapter adapter;
    public final LockedAudio audioFile;

    public AudioItemClickListener(AudioListAdapter adapter, LockedAudio audioFile) {
        this.adapter = adapter;
        this.audioFile = audioFile;
    }

    public void onClick(View view) {
        // The timestamp lives on the adapter, so the guard spans every row: a tap at 10,000 ms
        // elapsed is accepted, one at 11,500 ms is dropped (1,500 < 3000), one at 13,000 ms opens
        // again.
        if (SystemClock.elapsedRealtime() - adapter.lastClickTime >= 3000) {
            adapter.lastClickTime = SystemClock.elapsedRealtime();
            Intent intent = new Intent(adapter.context, PreviewAudioActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("audioFile", audioFile);
            intent.putExtras(bundle);
            intent.putExtra("totalNumberOfFiles", adapter.itemCount);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(adapter.context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
        }
    }
}
