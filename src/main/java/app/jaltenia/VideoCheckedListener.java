/*
 * Bridges a compound button's checked-state changes to DuplicateVideosActivity: each toggle calls
 * that class's static setupAdapter with the stored activity and the new checked state.
 */
package app.jaltenia;

import android.widget.CompoundButton;

import com.briritec.photorecovery.duplicateRemover.DuplicateVideosActivity;

public class VideoCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Held so that the static call receives this specific activity instance.
     */
    public final DuplicateVideosActivity activity;

    public VideoCheckedListener(DuplicateVideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DuplicateVideosActivity.setupAdapter(activity, isChecked);
    }
}
