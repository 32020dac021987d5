/*
 * Lists the files of one group as RecyclerView rows, each showing a name, a path, a size text, a
 * fixed icon and a checkbox. Binding gives each row two listeners: AudioClickListener opens a
 * preview screen for the row's file. AudioSelectListener keeps the shared selection totals in
 * ScanState, the group's selected flag and the group's select-all checkbox in step with the row
 * checkboxes. Both listeners read and write this adapter's public fields directly, so the list,
 * the cached item count and the last tap time are state they share.
 */
package app.common.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photo.video.recovery.music.recover.R;

import java.util.ArrayList;
import java.util.List;

import app.common.model.duplicate.LockedOther;
import app.common.model.duplicate.OtherGroup;
import app.common.util.ScanState;
import app.callbacks.VideoScanCallback;
import app.util.GeneralUtils;

public class AudioAdapter extends RecyclerView.Adapter {
    public Context context;

    public Activity activity;

    /**
     * Time of the last accepted row tap in SystemClock.elapsedRealtime milliseconds; one value for
     * the whole adapter, so the 3-second tap guard in AudioClickListener spans every row.
     */
    public long lastClickTime = 0;

    /**
     * Told through onSelectionChanged each time a row adds a file to or removes one from
     * ScanState.selectedOthers.
     */
    public VideoScanCallback selectionStore;

    /**
     * Group whose selected flag the row listeners set so it matches the select-all checkbox.
     */
    public OtherGroup group;

    /**
     * Rows are indexed by adapter position into this list, and its elements' selected flags are
     * both drawn on bind and counted by AudioSelectListener.
     */
    public List<LockedOther> files = new ArrayList<>();
    public CheckBox selectAllBox;
    /**
     * Copy of files.size() refreshed only when getItemCount runs; AudioClickListener reads it
     * without refreshing it.
     */
    public int itemCount;

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public ImageView audioIcon;
        public TextView fileName, fileSize, filePath;
        public CheckBox checkBox;
        public LinearLayout clickArea;

        public AudioViewHolder(View view) {
            super(view);
            this.audioIcon = view.findViewById(R.id.audioFile);
            this.clickArea = view.findViewById(R.id.linear_audio_click);
            this.fileName = view.findViewById(R.id.fileName);
            this.fileSize = view.findViewById(R.id.fileSize);
            this.filePath = view.findViewById(R.id.filePath);
            this.checkBox = view.findViewById(R.id.audiocheckbox);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioViewHolder(GeneralUtils.inflateView(parent, R.layout.list_of_audio_files, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioAdapter.AudioViewHolder viewHolder = (AudioViewHolder) holder;
        LockedOther file = files.get(position);
        viewHolder.fileName.setText(ScanState.getFileName(file.path));
        // The size text is formatted from the file's date field, the same value
        // AudioSelectListener adds to and subtracts from the selected-size total.
        viewHolder.fileSize.setText(ScanState.formatSize(file.date));
        viewHolder.filePath.setText(file.path);
        // Runs before the new change listener is attached below, so on a recycled holder this call
        // reaches whatever listener the holder still carries.
        viewHolder.checkBox.setChecked(file.selected);
        // Every row shows the same drawable, loaded through Glide with that same image as its
        // placeholder.
        Glide.with(activity).load(R.drawable.ico_other).placeholder(R.drawable.ico_other).into(viewHolder.audioIcon);

        // Fresh listeners on each bind so they capture this row's file and position rather than a
        // recycled row's.
        viewHolder.clickArea.setOnClickListener(new AudioClickListener(this, file));
        viewHolder.checkBox.setOnCheckedChangeListener(new AudioSelectListener(this, position, viewHolder));
    }


    @SuppressLint("WrongConstant")
    public AudioAdapter(Context context, Activity activity, VideoScanCallback selectionStore, OtherGroup group, List<LockedOther> files, CheckBox selectAll, ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = context;
        this.activity = activity;
        this.selectionStore = selectionStore;
        this.group = group;
        // The caller's list is stored as is, so selection flags written by the listeners change
        // the caller's objects.
        this.files = files;
        this.selectAllBox = selectAll;
    }

    @Override
    public int getItemCount() {
        // Refreshing the cache here keeps itemCount current whenever RecyclerView or a listener
        // asks for the count.
        itemCount = files.size();
        return itemCount;
    }
}
