/*
 * Applies a whole-group select or clear to a document group and keeps the shared ScanState
 * document selection and its running total in step. Each checked-state change installs a click
 * listener that captures the new state. When that listener runs, it stores the state on the group
 * and runs getItems over the items. It then gives the row's nested list a new DocumentListAdapter,
 * so every item redraws with its new state.
 */
package app.common.adapter;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import app.common.model.duplicate.DocumentGroup;
import app.common.model.duplicate.LockedDocument;
import app.common.util.ScanState;

public class DocumentGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DocumentGroupAdapter.GroupHolder holder;
    public final DocumentGroupAdapter adapter;
    /**
     * Bind-time index into adapter.groups, used again each time the click listener runs.
     */
    public final int position;

    public DocumentGroupCheckListener(DocumentGroupAdapter adapter, int position, DocumentGroupAdapter.GroupHolder holder) {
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
                DocumentGroup group = adapter.groups.get(position);
                group.selected = isChecked;
                // getItems runs before the adapter is built, so ScanState and each item's flag are
                // already updated when the new adapter gets the items.
                DocumentListAdapter listAdapter = new DocumentListAdapter(adapter.context, adapter.activity, adapter.selection, adapter.groups.get(position), getItems(group.items, isChecked), holder.checkBox, adapter.loader, adapter.options);
                holder.recycler.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            }

        });
    }

    // The first item of a group stays unselected; the others follow the group's state.
    private ArrayList<LockedDocument> getItems(List<LockedDocument> items, boolean isChecked) {
        ArrayList<LockedDocument> updatedItems = new ArrayList<LockedDocument>();


        for (int i = 0; i < items.size(); i++) {
            LockedDocument item = items.get(i);

            // Example: three items with isChecked true; items 1 and 2 are added to
            // selectedDocuments unless already selected, and item 0 is taken out if it was
            // selected, leaving two selected.
            if (i != 0) {

                if (!isChecked) {
                    // The total is only lowered when the item was really in the set, so clearing
                    // an unselected item changes nothing; the callback still fires for every
                    // non-first item.
                    if (ScanState.selectedDocuments.remove(item)) {
                        ScanState.selectedDocumentsSize -= item.date;
                    }
                    adapter.selection.onCancel();
                } else if (!item.selected) {
                    ScanState.selectedDocuments.add(item);
                    ScanState.addSelectedDocumentsSize(item.date);
                    adapter.selection.onCancel();
                }
                item.selected = isChecked;

            } else {
                // The first item is forced off even when the group is checked, and its date value
                // comes back off the total if it had been selected.
                if (item.selected) {
                    ScanState.selectedDocuments.remove(item);
                    ScanState.selectedDocumentsSize -= item.date;
                }
                item.selected = false;
            }
            // The same objects come back in the same order; an empty list gives an empty result
            // and no callback.
            updatedItems.add(item);
        }
        return updatedItems;
    }
}
