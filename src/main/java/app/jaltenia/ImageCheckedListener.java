/*
 * Bridges a compound button's checked-state changes to DuplicateImageActivity: each toggle calls
 * that class's static setupAdapter with the stored activity and the new checked state.
 */
package app.jaltenia;

import android.widget.CompoundButton;

import com.briritec.photorecovery.duplicateRemover.DuplicateImageActivity;

public class ImageCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Held so that the static call receives this specific activity instance.
     */
    public final DuplicateImageActivity activity;

    public ImageCheckedListener(DuplicateImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DuplicateImageActivity.setupAdapter(activity,isChecked);
    }
}
