/*
 * Tracks selection inside one group of duplicate audio files and mirrors it into the shared
 * ScanState list and size total. Each checked-state change installs a fresh click handler on the
 * checkbox. The click then updates the item, the group flag and the adapter's select-all box, and
 * rolls the tick back if every file in the group would end up selected.
 */
package app.common.adapter;

import android.view.View;
import android.widget.CompoundButton;

import app.common.model.duplicate.LockedAudio;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

public class AudioCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AudioListAdapter adapter;
    public final int position;
    public final AudioListAdapter.AudioViewHolder viewHolder;

    public AudioCheckChangeListener(AudioListAdapter adapter, int position, AudioListAdapter.AudioViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
        // The handler captures isChecked from the latest change, so a click acts on the state the
        // checkbox has just taken.
        compoundButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int checkedCount = 0;
                LockedAudio lockedAudio = adapter.audioFiles.get(position);
                lockedAudio.selected = isChecked;
                int itemCount = adapter.getItemCount();
                if (lockedAudio.selected) {
                    // Counts every selected item, this one included; with 4 files and 3 ticked,
                    // checkedCount is 3, which differs from 4, so the file is recorded.
                    for (int index = 0; index < adapter.getItemCount(); index++) {
                        if (adapter.audioFiles.get(index).selected) {
                            checkedCount++;
                        }
                    }
                    if (checkedCount != itemCount) {
                        ScanState.selectedAudios.add(lockedAudio);
                        ScanState.addSelectedAudiosSize(lockedAudio.date);
                        adapter.selectionCallback.onComplete();
                        adapter.audioGroup.selected = true;
                        adapter.selectAllBox.setChecked(true);
                    }
                } else {
                    ScanState.selectedAudios.remove(lockedAudio);
                    ScanState.selectedAudiosSize -= lockedAudio.date;
                    adapter.selectionCallback.onComplete();
                    checkedCount = 0;
                }
                // With 3 of 4 ticked, 3 < 3 is false and the group is marked selected. After an
                // untick checkedCount is 0, so any group of two or more clears the box.
                if (checkedCount < itemCount - 1) {
                    adapter.selectAllBox.setChecked(false);
                    adapter.audioGroup.selected = false;
                } else {
                    adapter.audioGroup.selected = true;
                    adapter.selectAllBox.setChecked(true);
                }
                // at least one file of a group has to stay unselected
                if (itemCount == checkedCount) {
                    SdCardUtils.showToast(adapter.context, "All Audios of the same group cannot be selected.");
                    // Here the loop found every file ticked, so the add block was skipped; only
                    // the item and its checkbox are reverted.
                    lockedAudio.selected = false;
                    viewHolder.checkBox.setChecked(false);
                    return;
                }
                lockedAudio.selected = isChecked;
            }
        });
    }
}
