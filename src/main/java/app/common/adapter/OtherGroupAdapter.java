/*
 * Shows duplicate groups of other files, one row per group, with a title, a group checkbox and a
 * horizontal nested list of the group's items. Each bind sets the title and checkbox from the
 * OtherGroup and puts a new AudioAdapter on the nested list. That adapter is given the
 * VideoScanCallback stored as selection, the group and the row checkbox. An
 * OtherGroupCheckListener is then attached; it later rebuilds the nested adapter with this
 * adapter's shared fields when the group is selected or cleared.
 */
package app.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.photo.video.recovery.music.recover.R;

import java.util.List;

import app.callbacks.VideoScanCallback;
import app.common.model.duplicate.OtherGroup;
import app.util.GeneralUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OtherGroupAdapter extends RecyclerView.Adapter {
    public Context context;
    public Activity activity;
    public VideoScanCallback selection;
    public List<OtherGroup> groups;
    /**
     * Overwritten on each bind, so it only refers to the manager of the row bound last.
     */
    public LinearLayoutManager layoutManager;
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
     * Stores the references as given; the groups list is not copied.
     */
    public OtherGroupAdapter(Context context, Activity activity, VideoScanCallback selection, List<OtherGroup> groups, ImageLoader loader, DisplayImageOptions options) {
        this.context = context;
        this.activity = activity;
        this.selection = selection;
        this.groups = groups;
        this.loader = loader;
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // These rows use the same row layout and nested list id as the other group adapters.
        return new GroupHolder(GeneralUtils.inflateView(viewGroup, R.layout.adapter_media_audio, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        GroupHolder groupHolder = (GroupHolder) vh;
        OtherGroup group = groups.get(position);
        groupHolder.title.setText("Group " + group.count);
        // Restored before the listener for this row is attached, so this call does not run it.
        groupHolder.checkBox.setChecked(group.selected);

        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        // The nested adapter gets the group and its checkbox as well as the items, so both levels
        // share the same model objects.
        AudioAdapter otherListAdapter = new AudioAdapter(context, activity, selection, groups.get(position), group.items, groupHolder.checkBox, loader, options);

        groupHolder.recycler.setLayoutManager(layoutManager);
        groupHolder.recycler.setAdapter(otherListAdapter);

        // Keeps the bind-time position; the group is looked up again by that index each time the
        // checkbox is clicked.
        groupHolder.checkBox.setOnCheckedChangeListener(new OtherGroupCheckListener(OtherGroupAdapter.this, position, groupHolder));
    }


    @Override
    public int getItemCount() {
        return groups.size();
    }

}
