/*
 * Runnable that hides the loading layout of the activity owning the given scan task by setting its
 * visibility to GONE when run.
 */
package app.recovery.results;

import android.view.View;

import com.briritec.photorecovery.Images1.RecoverablePhotosActivity;

public class HideProgressRunnable implements Runnable
{
    public final RecoverablePhotosActivity.ScanTask owner;

    public HideProgressRunnable(RecoverablePhotosActivity.ScanTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.loadingLayout.setVisibility(View.GONE);
    }
}
