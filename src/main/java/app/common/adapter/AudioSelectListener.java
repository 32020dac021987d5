/*
 * Keeps one row's selection in step with its group: when the row's checkbox is tapped, the file's
 * selected flag, the ScanState list and size total, the group flag and the select-all checkbox are
 * updated. A tap that would select every file of the group is undone with a toast. Each
 * checked-state change installs a new click handler capturing the new state, and that handler does
 * the bookkeeping.
 */
package app.common.adapter;

import android.view.View;
import android.widget.CompoundButton;

import app.common.model.duplicate.LockedOther;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

public class AudioSelectListener implements CompoundButton.OnCheckedChangeListener {
    public final AudioAdapter adapter;
    public final int position;
    public final AudioAdapter.AudioViewHolder holder;

    public AudioSelectListener(AudioAdapter adapter, int position, AudioAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Replaced on every checked-state change, so the handler acts on the state from the latest
        // change; setChecked calls made by code alter the state but do no bookkeeping until a
        // click.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LockedOther file = adapter.files.get(position);
                file.selected = isChecked;

                int itemCount = adapter.getItemCount();

                // Stays 0 on deselection, because counting happens only when the file is now
                // selected.
                int selectedCount = 0;
                if (file.selected) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.files.get(i).selected) {
                            selectedCount++;
                        }
                    }
                    // With 4 files all selected this block is skipped, so the file never reaches
                    // the shared list before the rollback below.
                    if (selectedCount != itemCount) {
                        ScanState.selectedOthers.add(file);
                        ScanState.addSelectedOthersSize(file.date);
                        adapter.selectionStore.onSelectionChanged();
                        adapter.group.selected = true;
                        adapter.selectAllBox.setChecked(true);
                    }
                } else {
                    ScanState.selectedOthers.remove(file);
                    ScanState.selectedOthersSize = ScanState.selectedOthersSize - file.date;
                    adapter.selectionStore.onSelectionChanged();
                }
                // Example with 4 files: 2 selected gives 2 < 3 and clears select-all; 3 selected
                // keeps it checked. A deselection leaves the count at 0, which clears it whenever
                // the group has 2 or more files.
                if (selectedCount < itemCount - 1) {
                    adapter.selectAllBox.setChecked(false);
                    adapter.group.selected = false;
                } else {
                    adapter.selectAllBox.setChecked(true);
                    adapter.group.selected = true;
                }
                // At least one file of a group has to stay unselected
                if (itemCount == selectedCount) {
                    SdCardUtils.showToast(adapter.context, "All others of the same group cannot be selected.");
                    file.selected = false;
                    // Unchecking fires onCheckedChanged again, which re-arms the click handler
                    // with false.
                    holder.checkBox.setChecked(false);
                } else {
                    file.selected = isChecked;
                }

            }
        });
    }
}
