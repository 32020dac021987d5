/*
 * Ties one image row's checkbox to its group: on a tap it sets the image's selected flag, adds it
 * to or removes it from ScanState.selectedImages with its size, and sets the group flag and
 * select-all checkbox. A tap that would leave no image of the group unselected is undone with a
 * toast. Every checked-state change installs a new click handler that captures the new state and
 * does this bookkeeping.
 */
package app.common.adapter;

import android.view.View;
import android.widget.CompoundButton;

import app.common.model.duplicate.LockedImage;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

public class ImageSelectListener implements CompoundButton.OnCheckedChangeListener {
    public final ImageAdapter adapter;
    public final int position;
    public final ImageAdapter.ImageViewHolder holder;

    public ImageSelectListener(ImageAdapter adapter, int position, ImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A new handler per state change means the click acts on the state from the latest change;
        // programmatic setChecked calls only re-arm it and update nothing.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LockedImage image = adapter.items.get(position);
                image.selected = isChecked;

                int itemCount = adapter.getItemCount();

                // Left at 0 on deselection, since counting only runs for a newly selected image.
                int selectedCount = 0;
                if (image.selected) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.items.get(i).selected) {
                            selectedCount++;
                        }
                    }
                    // When every image is now selected this is skipped, so the image is not added
                    // to ScanState before being rolled back below.
                    if (selectedCount != itemCount) {
                        ScanState.selectedImages.add(image);
                        ScanState.addSelectedImagesSize(image.date);
                        adapter.selectionStore.onComplete();
                        adapter.group.selected = true;
                        adapter.selectAllBox.setChecked(true);
                    }
                } else {
                    ScanState.selectedImages.remove(image);
                    ScanState.selectedImagesSize = ScanState.selectedImagesSize - image.date;
                    adapter.selectionStore.onComplete();
                }
                // Example with 5 images: 3 selected gives 3 < 4 and clears select-all; 4 selected
                // keeps it checked. After a deselection the count is 0, which clears it for any
                // group of 2 or more images.
                if (selectedCount < itemCount - 1) {
                    adapter.selectAllBox.setChecked(false);
                    adapter.group.selected = false;
                } else {
                    adapter.group.selected = true;
                    adapter.selectAllBox.setChecked(true);
                }
                // At least one image of a group has to stay unselected
                if (itemCount == selectedCount) {
                    SdCardUtils.showToast(adapter.context, "All Images of the same group cannot be selected.");
                    image.selected = false;
                    // Unchecking triggers onCheckedChanged again, which re-arms the click handler
                    // with false.
                    holder.checkBox.setChecked(false);
                } else {
                    image.selected = isChecked;
                }

            }
        });
    }
}
