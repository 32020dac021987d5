/*
 * Handles a group checkbox in the duplicate-audio screen. When the box changes, it installs a
 * click handler that applies the group's new state to each audio in the group and then rebuilds
 * the group's inner list. The selected audios and their running total are static fields in
 * ScanState, and this code adds to and removes from them. The first audio of each group is forced
 * unselected and dropped from the shared set, so checking a group selects every audio except the
 * first. After the shared state is updated, the owner's selection callback runs and the holder's
 * inner RecyclerView gets a fresh AudioListAdapter.
 */
package app.common.adapter;

import android.view.View;
import android.widget.CompoundButton;

import app.common.model.duplicate.AudioGroup;
import app.common.model.duplicate.LockedAudio;
import app.common.util.ScanState;

import java.util.ArrayList;
import java.util.List;

public class GroupCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final int position;
    public final AudioGroupAdapter.GroupHolder holder;
    public final AudioGroupAdapter owner;

    public GroupCheckListener(AudioGroupAdapter owner, int position, AudioGroupAdapter.GroupHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, final boolean checked) {
        // The work is done on the next click of the button, using the checked value captured from
        // this change.
        compoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AudioGroup group = owner.groups.get(position);
                group.selected = checked;
                final List<LockedAudio> audios = group.items;
                final ArrayList<LockedAudio> list = new ArrayList<LockedAudio>();
                for (int i = 0; i < audios.size(); i++) {
                    final LockedAudio audio = audios.get(i);
                    if (i != 0) {
                        if (!checked) {
                            // The total is reduced only if the audio was actually in the set, so
                            // unselecting an audio that was never selected leaves the total
                            // unchanged.
                            if (ScanState.selectedAudios.remove(audio)) {
                                ScanState.selectedAudiosSize -= audio.date;
                            }
                            owner.selection.onComplete();
                        }
                        else if (!audio.selected) {
                            ScanState.selectedAudios.add(audio);
                            ScanState.addSelectedAudiosSize(audio.date);
                            owner.selection.onComplete();
                        }
                        audio.selected = checked;
                    }
                    else {
                        // the first file of a group is always kept
                        if (audio.selected) {
                            ScanState.selectedAudios.remove(audio);
                            ScanState.selectedAudiosSize -= audio.date;
                        }
                        audio.selected = false;
                    }
                    // Every audio, the first one included, goes into the list handed to the new
                    // adapter.
                    list.add(audio);
                }
                // A new adapter is built on each click instead of updating the existing one.
                final AudioListAdapter adapter = new AudioListAdapter(owner.context, owner.activity, owner.selection, owner.groups.get(position), list, holder.checkBox, owner.loader, owner.options);
                holder.recycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
