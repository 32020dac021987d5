/*
 * Shows a list of MediaItem entries in a RecyclerView, each row with a thumbnail, path and
 * formatted size, and a tap on a row toggles that item's selected flag. The selected flag lives on
 * the MediaItem objects themselves, so getSelectedItems reads the current selection straight from
 * the list. After each toggle, the row's own checkbox and an external select-all checkbox are both
 * brought in line with the list.
 */
package app.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.photo.video.recovery.music.recover.R;

import app.common.model.MediaItem;
import app.common.util.ScanState;
import app.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Select-all checkbox belonging to the hosting screen; this adapter only sets its checked
     * state and never listens to it.
     */
    public CheckBox selectAllBox;
    /**
     * Kept by reference, so selection changes made here are visible to whoever passed the list in.
     */
    public List<MediaItem> items;

    /**
     * Collects selected items in list order with a linear scan, and returns an empty list when
     * nothing is selected.
     */
    public ArrayList<MediaItem> getSelectedItems() {
        final ArrayList<MediaItem> list = new ArrayList<MediaItem>();
        int n = 0;
        while (n < this.items.size()) {
            if (this.items.get(n).selected) {
                list.add(this.items.get(n));
            }
            ++n;
        }
        return list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final AppHolder appHolder = (AppHolder)viewHolder;
        try {
            appHolder.icon.setImageDrawable(this.items.get(position).thumbnail);
            appHolder.label.setText(this.items.get(position).path);
            final String name = this.items.get(position).name;
            // The size is looked up through ScanState from the item's name field rather than
            // stored on the item.
            appHolder.sizeText.setText(ScanState.formatSize(ScanState.getFileSize(name)));
            // The checkbox is set in both branches because a recycled holder still carries the
            // previous row's checked state.
            if (this.items.get(position).selected) {
                appHolder.selectBox.setChecked(true);
            }
            else {
                appHolder.selectBox.setChecked(false);
            }
            appHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The checkbox state, not the model flag, decides which way the toggle
                        // goes; both are then set to the same new value.
                        if (appHolder.selectBox.isChecked()) {
                            appHolder.selectBox.setChecked(false);
                            items.get(position).selected = false;
                        }
                        else {
                            appHolder.selectBox.setChecked(true);
                            items.get(position).selected = true;
                        }
                        // Select-all ends up checked only when every item is selected: with 3
                        // items, 3 selected checks it, while 0 or 2 selected clear it.
                        final ArrayList<MediaItem> selectedItems = AppListAdapter.this.getSelectedItems();
                        if (selectedItems.size() == 0) {
                            selectAllBox.setChecked(false);
                        }
                        else if (selectedItems.size() == items.size()) {
                            selectAllBox.setChecked(true);
                        }
                        else if (selectedItems.size() > 0) {
                            selectAllBox.setChecked(false);
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each row is inflated from the item_apk_new layout without being attached to the parent.
        return new AppHolder(GeneralUtils.inflateView(viewGroup, R.layout.item_apk_new, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The activity argument is not stored.
     */
    public AppListAdapter(Activity activity, List<MediaItem> items, CheckBox selectAllBox) {
        this.items = items;
        this.selectAllBox = selectAllBox;
    }

    public class AppHolder extends RecyclerView.ViewHolder
    {
        public ImageView icon;
        public TextView label;
        public TextView sizeText;
        public CheckBox selectBox;

        public AppHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.application_icon_image);
            label = view.findViewById(R.id.application_label_text);
            sizeText = view.findViewById(R.id.application_label_size);
            selectBox = view.findViewById(R.id.cb_select);
        }
    }
}
