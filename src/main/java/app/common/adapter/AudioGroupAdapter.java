/*
 * Shows audio duplicate groups as a list with one row per group. Each row has a title, a group
 * checkbox and a horizontal nested list of the group's items. onBindViewHolder fills the title and
 * checkbox from the group model and builds a new AudioListAdapter for that row from the stored
 * context, activity, callback, loader and options. It then attaches a GroupCheckListener that
 * holds the row's position and holder. The groups list is kept by reference, so each bind reads
 * whatever the list holds at that moment.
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

import app.callbacks.AudioScanCallback;
import app.callbacks.ImageScanCallback;
import app.callbacks.OtherScanCallback;
import app.common.model.duplicate.AudioGroup;
import app.util.GeneralUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AudioGroupAdapter extends RecyclerView.Adapter {
    public Context context;
    public Activity activity;
    public AudioScanCallback selection;
    public List<AudioGroup> groups;
    /**
     * Reassigned on every bind, so it only refers to the layout manager of the row bound last;
     * each nested RecyclerView gets its own instance.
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
     * Stores references only; the groups list is not copied, so later changes to it appear on the
     * next bind.
     */
    public AudioGroupAdapter(Context context, Activity activity, AudioScanCallback selection, OtherScanCallback otherScanCallback, ImageScanCallback imageScanCallback, List<AudioGroup> groups, ImageLoader loader, DisplayImageOptions options) {
        this.context = context;
        this.activity = activity;
        this.selection = selection;
        this.groups = groups;
        this.loader = loader;
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row is inflated from one shared layout, and the holder finds the title, checkbox
        // and nested list inside it by id.
        return new GroupHolder(GeneralUtils.inflateView(viewGroup, R.layout.adapter_media_audio, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        GroupHolder groupHolder = (GroupHolder) vh;
        AudioGroup group = groups.get(position);
        groupHolder.title.setText("Group " + group.count);
        // The model state is restored before this row's listener is attached below, so this call
        // does not run the new listener.
        groupHolder.checkBox.setChecked(group.selected);

        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        // A new item adapter on each bind receives the group, its item list and the row checkbox,
        // so it works on the same model objects the group listener later changes.
        AudioListAdapter audioListAdapter = new AudioListAdapter(context, activity, selection, groups.get(position), group.items, groupHolder.checkBox, loader, options);

        groupHolder.recycler.setLayoutManager(layoutManager);
        groupHolder.recycler.setAdapter(audioListAdapter);

        // The listener keeps this bind-time position and looks the group up again by that index
        // when used, so the list must still hold the group there.
        groupHolder.checkBox.setOnCheckedChangeListener(new GroupCheckListener(AudioGroupAdapter.this, position, groupHolder));

    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
