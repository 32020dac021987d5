/*
 * Applies a whole-group select or clear to an image group and keeps ScanState's selected images
 * and their running total in step. A checked-state change installs a click listener that holds the
 * new state. On click, that listener writes the state to the group and updates each item through
 * getItems. It then sets a new ImageAdapter on the row's grid so the images redraw.
 */
package app.common.adapter;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import app.common.model.duplicate.ImageGroup;
import app.common.model.duplicate.LockedImage;
import app.common.util.ScanState;

public class ImageGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ImageGroupAdapter.GroupHolder holder;
    public final ImageGroupAdapter adapter;
    /**
     * Index into adapter.groups captured at bind time and reused on click.
     */
    public final int position;

    public ImageGroupCheckListener(ImageGroupAdapter adapter, int position, ImageGroupAdapter.GroupHolder holder) {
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
                ImageGroup group = adapter.groups.get(position);
                group.selected = isChecked;
                // getItems is evaluated first, so ScanState and the item flags are already changed
                // when the new adapter receives the list.
                ImageAdapter listAdapter = new ImageAdapter(adapter.context, adapter.activity, adapter.selection, adapter.groups.get(position), getItems(group.items, isChecked), holder.checkBox, adapter.loader, adapter.options);
                holder.recycler.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            }

        });
    }

    // The first item of a group stays unselected; the others follow the group's state.
    private ArrayList<LockedImage> getItems(List<LockedImage> items, boolean isChecked) {
        ArrayList<LockedImage> updatedItems = new ArrayList<LockedImage>();


        for (int i = 0; i < items.size(); i++) {
            LockedImage item = items.get(i);

            // Example: four images and the group unchecked; images 1 to 3 leave selectedImages and
            // the total if present, image 0 is forced off, and onComplete fires three times.
            if (i != 0) {

                if (!isChecked) {
                    // Subtracts only when the image was in the set, so the total is not lowered
                    // for images that were never selected.
                    if (ScanState.selectedImages.remove(item)) {
                        ScanState.selectedImagesSize -= item.date;
                    }
                    adapter.selection.onComplete();
                }

                else if (!item.selected) {
                    ScanState.selectedImages.add(item);
                    ScanState.addSelectedImagesSize(item.date);
                    adapter.selection.onComplete();
                }
                item.selected = isChecked;

            }
            else {
                // The first image is never left selected; if it was, it leaves the set and its
                // date value leaves the total.
                if (item.selected) {
                    ScanState.selectedImages.remove(item);
                    ScanState.selectedImagesSize -= item.date;
                }
                item.selected = false;
            }
            updatedItems.add(item);
        }



        // Same objects, same order; an empty group returns an empty list without calling the
        // callback.
        return updatedItems;
    }
}
