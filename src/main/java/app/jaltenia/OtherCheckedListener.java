/*
 * Bridges a compound button's checked-state changes to DuplicateOthersActivity: each toggle calls
 * that class's static refreshRecycler with the stored activity and the new checked state.
 */
package app.jaltenia;

import android.widget.CompoundButton;

import com.briritec.photorecovery.duplicateRemover.DuplicateOthersActivity;

public class OtherCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Held so that the static call receives this specific activity instance.
     */
    public final DuplicateOthersActivity activity;

    public OtherCheckedListener(DuplicateOthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DuplicateOthersActivity.refreshRecycler(activity, isChecked);
    }
}
