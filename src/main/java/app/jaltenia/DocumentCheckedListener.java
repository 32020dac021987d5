/*
 * Bridges a compound button's checked-state changes to DuplicateDocumentsActivity: each toggle
 * calls that class's static setupAdapter with the stored activity and the new checked state.
 */
package app.jaltenia;

import android.widget.CompoundButton;

import com.briritec.photorecovery.duplicateRemover.DuplicateDocumentsActivity;

public class DocumentCheckedListener implements CompoundButton.OnCheckedChangeListener {


    /**
     * Held so that the static call receives this specific activity instance.
     */
    public final DuplicateDocumentsActivity activity;

    public DocumentCheckedListener(DuplicateDocumentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DuplicateDocumentsActivity.setupAdapter(activity, isChecked);
    }
}
