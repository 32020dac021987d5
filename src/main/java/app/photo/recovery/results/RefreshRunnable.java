/*
 * Each run creates a new DeleteFilesTask, an inner class of the given RecoveredPhotoActivity, and
 * calls execute() on it.
 */
package app.photo.recovery.results;

import com.briritec.photorecovery.Images1.RecoveredPhotoActivity;

public class RefreshRunnable implements Runnable
{
    public final RecoveredPhotoActivity activity;

    public RefreshRunnable(RecoveredPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.new DeleteFilesTask().execute();
    }
}
