/*
 * Click handler for the exit dialog's confirm action. It first closes the dialog and then finishes
 * the main activity.
 */
package app.ads.ui;

import android.view.View;

import com.briritec.photorecovery.MainActivity;

public class ExitDialogListener implements View.OnClickListener {

    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
        activity.finish();

    }
}
