/*
 * Opens the photo preview screen for one image from an ImageAdapter row, passing the image under
 * imageItem and the adapter's itemCount, with one launch allowed per three seconds through the
 * adapter's lastClickTime.
 */
package app.common.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.photo.video.recovery.music.recover.R;
import com.briritec.photorecovery.duplicateRemover.PreviewPhotosActivity;

import app.common.model.duplicate.LockedImage;

public class PhotoPreviewClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final LockedImage imageItem;

    public PhotoPreviewClickListener(ImageAdapter adapter, LockedImage imageItem) {
        this.adapter = adapter;
        this.imageItem = imageItem;
    }

    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - adapter.lastClickTime >= 3000) {
            // The timestamp is written before the launch, so a second tap that arrives while the
            // screen opens already falls inside the three-second window.
            adapter.lastClickTime = SystemClock.elapsedRealtime();
            Intent intent = new Intent(adapter.context, PreviewPhotosActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("imageItem", imageItem);
            intent.putExtras(bundle);
            // totalNumberOfFiles is whatever itemCount the ImageAdapter last stored.
            intent.putExtra("totalNumberOfFiles", adapter.itemCount);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(adapter.context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
        }
    }
}
