/*
 * Shows image duplicate groups, one row per group, with a title, a group checkbox and a nested
 * two-column grid of the group's images. Each bind sets the title and checkbox from the ImageGroup
 * and gives the nested grid a new ImageAdapter. That adapter receives the OtherScanCallback stored
 * as selection, along with the group and the row checkbox. An ImageGroupCheckListener is then
 * attached; it reads this adapter's groups, callback, loader and options when the group checkbox
 * is clicked.
 */
package app.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.photo.video.recovery.music.recover.R;

import java.util.List;

import app.callbacks.AudioScanCallback;
import app.callbacks.ImageScanCallback;
import app.callbacks.OtherScanCallback;
import app.common.model.duplicate.ImageGroup;
import app.util.GeneralUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageGroupAdapter extends RecyclerView.Adapter {
    public Context context;
    public Activity activity;
    public OtherScanCallback selection;
    public List<ImageGroup> groups;
    /**
     * Reassigned on every bind, so it only holds the grid manager of the row bound last; each
     * nested list needs its own.
     */
    public GridLayoutManager gridLayoutManager;
    public ImageLoader loader;
    public DisplayImageOptions options;

    public class GroupHolder extends RecyclerView.ViewHolder {


        public TextView title;
        public CheckBox checkBox;
        public RecyclerView recycler;

        public GroupHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_grp_name);
            checkBox = view.findViewById(R.id.cb_grp_checkbox);
            recycler = view.findViewById(R.id.rv_audios);
        }
    }

    /**
     * Keeps references to the passed objects; the groups list is shared, not copied.
     */
    public ImageGroupAdapter(Context context, Activity activity, OtherScanCallback selection, ImageScanCallback imageScanCallback, AudioScanCallback audioScanCallback, List<ImageGroup> groups, ImageLoader loader, DisplayImageOptions options) {
        this.context = context;
        this.activity = activity;
        this.selection = selection;
        this.groups = groups;
        this.loader = loader;
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Image rows reuse the shared row layout, and the nested list found by its id is shown as
        // a grid.
        return new GroupHolder(GeneralUtils.inflateView(viewGroup, R.layout.adapter_media_audio, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        GroupHolder groupHolder = (GroupHolder) vh;
        ImageGroup group = groups.get(position);
        // The label uses two spaces between the word and the count, unlike the other group
        // adapters.
        groupHolder.title.setText("Group  " + group.count);
        // Restored before this row's listener is set, so it does not trigger the new listener.
        groupHolder.checkBox.setChecked(group.selected);

        // Two spans per row: a group of five images fills three grid rows, the last with one cell.
        gridLayoutManager = new GridLayoutManager(context, 2);

        ImageAdapter imageAdapter = new ImageAdapter(context, activity, selection, groups.get(position), group.items, groupHolder.checkBox, loader, options);

        groupHolder.recycler.setLayoutManager(gridLayoutManager);
        groupHolder.recycler.setAdapter(imageAdapter);

        // The listener keeps this bind-time position and looks the group up by it on click.
        groupHolder.checkBox.setOnCheckedChangeListener(new ImageGroupCheckListener(ImageGroupAdapter.this, position, groupHolder));
    }


    @Override
    public int getItemCount() {
        return groups.size();
    }

}
