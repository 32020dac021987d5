/*
 * Applies a whole-group select or clear to a group of other files, keeping ScanState's selected
 * others and their running total in step. Each checked-state change installs a click listener
 * capturing the new state. On click, that listener stores the state on the group and updates each
 * item through getItems. It then puts a new AudioAdapter on the row's nested list so the items
 * redraw.
 */
package app.common.adapter;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import app.common.model.duplicate.LockedOther;
import app.common.model.duplicate.OtherGroup;
import app.common.util.ScanState;

public class OtherGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final OtherGroupAdapter.GroupHolder holder;
    public final OtherGroupAdapter adapter;
    /**
     * Bind-time index into adapter.groups, reused by the click listener.
     */
    public final int position;

    public OtherGroupCheckListener(OtherGroupAdapter adapter, int position, OtherGroupAdapter.GroupHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
        // The group selection is applied when the checkbox is clicked
        compoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherGroup group = adapter.groups.get(position);
                group.selected = isChecked;
                // getItems runs before the constructor call, so shared state and item flags are
                // already updated when the adapter receives the list.
                AudioAdapter listAdapter = new AudioAdapter(adapter.context, adapter.activity, adapter.selection, adapter.groups.get(position), getItems(group.items, isChecked), holder.checkBox, adapter.loader, adapter.options);

                holder.recycler.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            }

        });
    }

    // The first item of a group stays unselected; the others follow the group's state.
    private ArrayList<LockedOther> getItems(List<LockedOther> items, boolean isChecked) {
        ArrayList<LockedOther> updatedItems = new ArrayList<LockedOther>();


        for (int i = 0; i < items.size(); i++) {
            LockedOther item = items.get(i);

            // Example: two items and the group checked; item 1 is added to selectedOthers and the
            // total unless already selected, and item 0 is forced off.
            if (i != 0) {

                if (!isChecked) {
                    // The total is only reduced when the item was actually removed, so clearing
                    // unselected items leaves it unchanged; onSelectionChanged still fires.
                    if (ScanState.selectedOthers.remove(item)) {
                        ScanState.selectedOthersSize -= item.date;
                    }
                    adapter.selection.onSelectionChanged();
                }

                else if (!item.selected) {
                    ScanState.selectedOthers.add(item);
                    ScanState.addSelectedOthersSize(item.date);
                    adapter.selection.onSelectionChanged();
                }
                item.selected = isChecked;

            }
            else {
                // The first item is always cleared, and if it had been selected its date value is
                // taken off the total.
                if (item.selected) {
                    ScanState.selectedOthers.remove(item);
                    ScanState.selectedOthersSize -= item.date;
                }
                item.selected = false;
            }
            updatedItems.add(item);
        }



        // Returns the same objects in order; with no items the result is empty and no callback is
        // made.
        return updatedItems;
    }
}
