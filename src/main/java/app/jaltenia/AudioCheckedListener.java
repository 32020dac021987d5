/*
 * Passes each checked-state change of a compound button straight to
 * DuplicateAudiosActivity.rebuildAdapter; the listener holds no state beyond the activity
 * reference.
 */
package app.jaltenia;

import android.widget.CompoundButton;

import com.briritec.photorecovery.duplicateRemover.DuplicateAudiosActivity;

public class AudioCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final DuplicateAudiosActivity activity;

    public AudioCheckedListener(DuplicateAudiosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.rebuildAdapter(isChecked);
    }
}
