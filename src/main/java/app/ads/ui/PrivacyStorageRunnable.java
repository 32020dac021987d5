/*
 * Runs after the splash task and chooses between showing the loaded interstitial ad and going
 * straight to the main screen. The ad is shown only when it exists and storage access is held. On
 * Android 11 (R) and above, storage access means all-files access. Below that, it means the main
 * activity's permission list.
 */
package app.ads.ui;

import android.os.Build;
import android.os.Environment;

import com.briritec.photorecovery.MainActivity;
import com.briritec.photorecovery.PrivacyActivity;

public class PrivacyStorageRunnable implements Runnable {

    public final PrivacyActivity.SplashTask owner;

    public PrivacyStorageRunnable(PrivacyActivity.SplashTask splashTask) {
        this.owner = splashTask;
    }

    @Override
    public void run() {

        if (owner.activity.interstitialAd != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    owner.activity.showInterstitialAd();
                } else {
                    owner.activity.navigateToMain();
                }
            } else if (owner.activity.hasPermissions(owner.activity, MainActivity.PERMISSIONS)) {
                owner.activity.showInterstitialAd();
            } else {
                owner.activity.navigateToMain();
            }
        } else {
            // When no ad is loaded, the main screen opens regardless of permissions.
            owner.activity.navigateToMain();
        }
    }

}
