/*
 * Copies a result row's checkbox state into the selected flag of the item at the bound position,
 * then asks the hosting photos screen to refresh its count. The adapter's listener is cast to
 * RecoverablePhotosActivity, so a non-null listener of any other type would throw
 * ClassCastException.
 */
package app.recovery.results;

import android.widget.CompoundButton;

import com.briritec.photorecovery.Images1.RecoverablePhotosActivity;

public class ResultCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final int position;
    public final ResultAdapter adapter;

    public ResultCheckListener(ResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both branches write the flag, so the model always matches the box after any change.
        if (isChecked) {
            adapter.items.get(position).selected = true;
        } else {
            adapter.items.get(position).selected = false;
        }
        // With no listener set, the flag is still updated but no count refresh happens.
        if (adapter.listener != null) {
            ((RecoverablePhotosActivity) adapter.listener).updateCount();
        }
    }
}
