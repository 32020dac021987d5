/*
 * Keeps one video's selection in a duplicate group in step with the shared ScanState set and
 * running size, the group flag and the select-all box. Like the group listener, it acts on the
 * click that follows a checked change, using the value from that change. It counts selected videos
 * only on the selecting path. That count then decides the select-all box and whether the selection
 * is rolled back because every video in the group would be selected.
 */
package app.common.adapter;

import android.view.View;
import android.widget.CompoundButton;

import app.common.model.duplicate.LockedVideo;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

public class VideoCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final int position;
    public final VideoAdapter.VideoHolder holder;
    public final VideoAdapter owner;
    public VideoCheckListener(VideoAdapter owner, int position, VideoAdapter.VideoHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, final boolean checked) {
        compoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final LockedVideo video = owner.items.get(position);
                video.selected = checked;

                // Calling getItemCount here also refreshes owner.count.
                int itemCount = owner.getItemCount();
                int selectedCount = 0;

                if (video.selected) {
                    // The count includes the video that was just marked selected.
                    for (int k = 0; k < owner.getItemCount(); ++k) {
                        if (owner.items.get(k).selected) {
                            selectedCount++;
                        }
                    }
                    // With 3 videos, 2 selected adds this one to the shared set and total, while 3
                    // selected adds nothing.
                    if (selectedCount != itemCount) {
                        ScanState.selectedVideos.add(video);
                        ScanState.addSelectedVideosSize(video.size);
                        owner.listener.onFinish();
                        owner.group.selected = true;
                        owner.selectAllBox.setChecked(true);
                    }
                }
                else {
                    // On the unselect path the removal and the size subtraction happen without
                    // checking that the video was in the set.
                    ScanState.selectedVideos.remove(video);
                    ScanState.selectedVideosSize -= video.size;
                    owner.listener.onFinish();
                }

                // On the unselect path selectedCount stays 0, so for any group of two or more
                // videos the box and group flag are cleared; on the select path with 3 videos, 1
                // selected clears them and 2 selected sets them.
                if (selectedCount < itemCount - 1) {
                    owner.selectAllBox.setChecked(false);
                    owner.group.selected = false;
                }
                else {
                    owner.group.selected = true;
                    owner.selectAllBox.setChecked(true);
                }
                // at least one video of a group has to stay unselected
                if (itemCount == selectedCount) {
                    // When the count equals the item count, a toast is shown and both the model
                    // flag and the checkbox are reverted to unselected.
                    SdCardUtils.showToast(owner.context, "All Videos of the same group cannot be selected.");
                    video.selected = false;
                    holder.selectBox.setChecked(false);
                }
                else {
                    video.selected = checked;
                }
            }
        });
    }
}
