/*
 * Opens the video preview screen when a video's thumbnail is tapped. It passes the video as a
 * serializable extra and the adapter's cached count as the total. Taps are throttled through the
 * adapter's shared lastClickTime, so a tap within three seconds of the last accepted tap from
 * either preview listener is ignored.
 */
package app.common.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.photo.video.recovery.music.recover.R;
import com.briritec.photorecovery.duplicateRemover.PreviewVideoActivity;

import app.common.model.duplicate.LockedVideo;

public class VideoPreviewClickListener implements View.OnClickListener
{
    public final LockedVideo video;
    public final VideoAdapter owner;

    @Override
    public void onClick(View view) {
        // For example, a tap 2500 ms after the last accepted one fails this check and does
        // nothing; at 3000 ms or more it launches.
        if (SystemClock.elapsedRealtime() - owner.lastClickTime >= 3000L) {
            owner.lastClickTime = SystemClock.elapsedRealtime();
            final Intent intent = new Intent(owner.context, PreviewVideoActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putSerializable("videoItem", video);
            intent.putExtras(bundle);
            intent.putExtra("totalNumberOfFiles", owner.count);
            // NEW_TASK is set and the launch carries a slide-in-from-right, slide-out-left
            // animation bundle.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(owner.context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
        }
    }

    public VideoPreviewClickListener(VideoAdapter videoAdapter, LockedVideo video) {
        owner = videoAdapter;
        this.video = video;
    }
}
