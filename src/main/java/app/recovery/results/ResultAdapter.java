/*
 * Feeds a RecyclerView with file thumbnails, each paired with a checkbox that mirrors the selected
 * flag of its SelectedFile entry. onCreateViewHolder inflates the item layout into a ResultHolder.
 * onBindViewHolder loads the file at the entry's path through Glide and attaches a
 * ResultCheckListener for that position. The constructor keeps the caller's list itself, and
 * countSelected scans that list for flagged entries.
 */
package app.recovery.results;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.photo.video.recovery.music.recover.R;

import app.callbacks.ScanMarker;
import app.common.model.SelectedFile;
import app.util.GeneralUtils;

import java.io.File;
import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter
{
    public List<SelectedFile> items;
    public Context context;
    public ScanMarker listener;

    /**
     * Walks every entry and counts those whose selected flag is true; an empty list gives 0.
     */
    public int countSelected() {
        int total = 0;
        int i = 0;
        while (i < items.size()) {
            if (items.get(i).selected) {
                total++;
            }
            ++i;
        }
        return total;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ResultHolder resultHolder = (ResultHolder) holder;

        final File file = new File(items.get(position).path);
        // Glide loads the image asynchronously, scaled to 250 by 250 and center-cropped to fill
        // the thumbnail.
        Glide.with(context).load(file).override(250, 250).centerCrop().into(resultHolder.thumbnail);
        // The checkbox takes the entry's flag first, then a listener bound to this position
        // replaces any earlier one.
        resultHolder.checkBox.setChecked(items.get(position).selected);
        resultHolder.checkBox.setOnCheckedChangeListener(new ResultCheckListener(this, position));

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final View view = GeneralUtils.inflateView(parent, R.layout.item_recovery_result, parent, false);
        return new ResultHolder(view);
    }

    public ResultAdapter(Context context, List<SelectedFile> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty list gives each position its own view type, so RecyclerView reuses a holder
        // only for the same position; positions 0 and 3 never share one.
        return getItemCount() <= 0 ? super.getItemViewType(position) : position;
    }

    public class ResultHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail;
        public CheckBox checkBox;

        public ResultHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgItem);
            checkBox = itemView.findViewById(R.id.checkItem);
        }
    }
}
