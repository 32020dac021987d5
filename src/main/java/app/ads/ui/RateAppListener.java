/*
 * Click handler that opens the store listing for this app's own package name. It then closes the
 * exit dialog, and the activity stays open.
 */
package app.ads.ui;

import android.view.View;

import com.briritec.photorecovery.MainActivity;

public class RateAppListener implements View.OnClickListener {

    public final MainActivity activity;

    public RateAppListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openStoreListing(activity.getPackageName());
        activity.exitDialog.dismiss();
    }
}
