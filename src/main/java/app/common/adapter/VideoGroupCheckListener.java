/*
 * Applies a whole-group select or clear to a video group, keeping ScanState's selected videos and
 * their running total in step. Unlike the other group listeners, it adds and subtracts each item's
 * size field. A checked-state change installs a click listener holding the new state. On click,
 * that listener stores the state on the group, updates items through getItems and sets a new
 * VideoAdapter on the row's grid.
 */
package app.common.adapter;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import app.common.model.duplicate.LockedVideo;
import app.common.model.duplicate.VideoGroup;
import app.common.util.ScanState;

public class VideoGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final VideoGroupAdapter.GroupHolder holder;
    public final VideoGroupAdapter adapter;
    /**
     * Index into adapter.groups fixed at bind time and reused on click.
     */
    public final int position;

    public VideoGroupCheckListener(VideoGroupAdapter adapter, int position, VideoGroupAdapter.GroupHolder holder) {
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
                VideoGroup group = adapter.groups.get(position);
                group.selected = isChecked;
                // getItems is evaluated first, so ScanState and the item flags already hold the
                // new state when the adapter is built.
                VideoAdapter listAdapter = new VideoAdapter(adapter.context, adapter.activity, adapter.selection, adapter.groups.get(position), getItems(group.items, isChecked), holder.checkBox, adapter.loader, adapter.options);

                holder.recycler.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            }

        });
    }

    // The first item of a group stays unselected; the others follow the group's state.
    private ArrayList<LockedVideo> getItems(List<LockedVideo> items, boolean isChecked) {
        ArrayList<LockedVideo> updatedItems = new ArrayList<LockedVideo>();


        for (int i = 0; i < items.size(); i++) {
            LockedVideo item = items.get(i);

            // Example: three videos of sizes 10, 20 and 30 with the group checked and none
            // selected; videos 1 and 2 join selectedVideos, addSelectedVideosSize is called with
            // 20 and 30, and video 0 stays off.
            if (i != 0) {

                if (!isChecked) {
                    // Subtracts the size only when the video was really in the set, so the total
                    // is not lowered for videos that were never selected.
                    if (ScanState.selectedVideos.remove(item)) {
                        ScanState.selectedVideosSize -= item.size;
                    }
                    adapter.selection.onFinish();
                }

                else if (!item.selected) {
                    ScanState.selectedVideos.add(item);
                    ScanState.addSelectedVideosSize(item.size);
                    adapter.selection.onFinish();
                }
                item.selected = isChecked;

            }
            else {
                // The first video is forced off, and its size comes back off the total if it had
                // been selected.
                if (item.selected) {
                    ScanState.selectedVideos.remove(item);
                    ScanState.selectedVideosSize -= item.size;
                }
                item.selected = false;
            }
            updatedItems.add(item);
        }



        // Returns the same objects in their original order; an empty group gives an empty list and
        // no callback.
        return updatedItems;
    }
}
