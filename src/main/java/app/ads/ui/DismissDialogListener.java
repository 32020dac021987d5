/*
 * Click handler that only closes the main activity's exit dialog and leaves the activity open. The
 * dialog must already exist when the click arrives.
 */
package app.ads.ui;

import android.view.View;

import com.briritec.photorecovery.MainActivity;

public class DismissDialogListener implements View.OnClickListener {

    public final MainActivity activity;

    public DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
