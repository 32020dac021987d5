/*
 * Tracks selection inside one group of duplicate documents and mirrors it into the shared
 * ScanState list and size total. Each checked-state change installs a click handler that updates
 * the document, the group flag and the select-all box. The tick is reverted if the whole group
 * would be selected.
 */
package app.common.adapter;

import android.view.View;
import android.widget.CompoundButton;

import app.common.model.duplicate.LockedDocument;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

public class DocumentCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final DocumentListAdapter adapter;
    public final DocumentListAdapter.DocumentViewHolder viewHolder;

    public DocumentCheckChangeListener(DocumentListAdapter adapter, DocumentListAdapter.DocumentViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
        compoundButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int checkedCount = 0;
                // The row position is read at click time rather than fixed at bind time, so it
                // follows the row if items have shifted.
                LockedDocument document = adapter.documentFiles.get(viewHolder.getAdapterPosition());
                document.selected = isChecked;
                int itemCount = adapter.getItemCount();
                if (document.selected) {
                    // For 5 documents with 2 ticked, checkedCount is 2, not 5, so the document is
                    // added to the shared list and size.
                    for (int index = 0; index < adapter.getItemCount(); index++) {
                        if (adapter.documentFiles.get(index).selected) {
                            checkedCount++;
                        }
                    }
                    if (checkedCount != itemCount) {
                        ScanState.selectedDocuments.add(document);
                        ScanState.addSelectedDocumentsSize(document.date);
                        // Adding and removing both notify the adapter's selectionCallback through
                        // onCancel.
                        adapter.selectionCallback.onCancel();
                        adapter.documentGroup.selected = true;
                        adapter.selectAllBox.setChecked(true);
                    }
                } else {
                    ScanState.selectedDocuments.remove(document);
                    ScanState.selectedDocumentsSize -= document.date;
                    adapter.selectionCallback.onCancel();
                    checkedCount = 0;
                }
                // With 2 of 5 ticked, 2 < 4 is true and the box is cleared. A one-item group after
                // an untick gives 0 < 0, which is false, so it stays marked selected.
                if (checkedCount < itemCount - 1) {
                    adapter.selectAllBox.setChecked(false);
                    adapter.documentGroup.selected = false;
                } else {
                    adapter.selectAllBox.setChecked(true);
                    adapter.documentGroup.selected = true;
                }
                // at least one file of a group has to stay unselected
                if (itemCount == checkedCount) {
                    SdCardUtils.showToast(adapter.context, "All documents of the same group cannot be selected.");
                    // Reached only when every document is ticked, so ScanState was left untouched
                    // and only the item and its checkbox are reverted.
                    document.selected = false;
                    viewHolder.checkBox.setChecked(false);
                    return;
                }
                document.selected = isChecked;
            }
        });
    }
}
