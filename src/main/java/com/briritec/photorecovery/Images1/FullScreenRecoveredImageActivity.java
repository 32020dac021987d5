/*
 * Shows one recovered image full screen: Glide loads the entry of RecoveredAdapter.files at the
 * "position" intent extra into the fullImage view.
 */
package com.briritec.photorecovery.Images1;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.photo.video.recovery.music.recover.R;

import app.ads.ui.AdHostActivity;
import app.recovery.results.RecoveredAdapter;

public class FullScreenRecoveredImageActivity extends AdHostActivity {

    public ImageView imageView;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_screen_image);
        imageView = findViewById(R.id.fullImage);
        // A missing extra gives 0, and the list must hold that index when this screen opens.
        int position = getIntent().getIntExtra("position", 0);
        Glide.with(this).load(RecoveredAdapter.files.get(position)).into(imageView);
    }
}
