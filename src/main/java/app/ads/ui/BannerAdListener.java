package app.ads.ui;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.photo.video.recovery.music.recover.R;

public class BannerAdListener extends d.c.b.b.a.c_2 {

    public final AdHostActivity activity;

    public BannerAdListener(AdHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void f() {
        activity.adContainer.setVisibility(View.VISIBLE);
        activity.adContainer.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorLayout));
    }
}
