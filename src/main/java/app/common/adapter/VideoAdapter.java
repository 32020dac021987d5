/*
 * Binds a group of duplicate videos to rows that show the name, formatted size, path, checkbox
 * state and a Glide thumbnail. Each bind attaches separate listener objects. Two preview listeners
 * open the preview screen for the row's video. A check listener updates the video's selection, the
 * group flag, the shared ScanState selection and the select-all box. These listeners reach back
 * into this adapter's public fields (items, count, lastClickTime, group, listener, selectAllBox),
 * so those fields are state shared among them.
 */
package app.common.adapter;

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

import app.callbacks.ImageScanCallback;
import app.common.model.duplicate.LockedVideo;
import app.common.model.duplicate.VideoGroup;
import app.common.util.ScanState;
import app.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter
{
    /**
     * Refreshed by getItemCount and sent to the preview screen as the total number of files.
     */
    public int count;
    public Context context;
    public Activity activity;
    public ImageScanCallback listener;
    public VideoGroup group;
    public CheckBox selectAllBox;
    public List<LockedVideo> items = new ArrayList<LockedVideo>();
    /**
     * Elapsed-realtime time of the last accepted preview tap; both preview listeners read and
     * write it to throttle launches.
     */
    public long lastClickTime;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final VideoHolder videoHolder = (VideoHolder)holder;
        final LockedVideo video = this.items.get(position);
        videoHolder.nameText.setText(ScanState.getFileName(video.path));
        videoHolder.sizeText.setText(ScanState.formatSize(video.size));
        videoHolder.pathText.setText(video.path);
        // The box is set from the model before this row's check listener is attached, so any
        // listener still on a recycled box sees this change.
        videoHolder.selectBox.setChecked(video.selected);
        // Glide loads from the file path, center-crops the result, and shows ico_video until the
        // image is ready.
        Glide.with(context).load(video.path).centerCrop().placeholder(R.drawable.ico_video).into(videoHolder.thumbnail);
        videoHolder.thumbnail.setOnClickListener(new VideoPreviewClickListener(this, video));
        videoHolder.clickArea.setOnClickListener(new VideoPreviewTapListener(this, video));
        videoHolder.selectBox.setOnCheckedChangeListener(new VideoCheckListener(this, position, videoHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final View view = GeneralUtils.inflateView(parent, R.layout.list_of_video_files, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public int getItemCount() {
        // Also stores the size in count as a side effect, which the preview listeners rely on.
        return this.count = this.items.size();
    }

    /**
     * imageLoader and imageOptions are accepted but not stored.
     */
    public VideoAdapter(Context context, Activity activity, ImageScanCallback listener, VideoGroup group, List<LockedVideo> items, CheckBox selectAllBox, final ImageLoader imageLoader, final DisplayImageOptions imageOptions) {
        // Starting at zero lets the first preview tap pass the three-second check once the device
        // has been up that long.
        this.lastClickTime = 0L;
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.items = items;
        this.group = group;
        this.selectAllBox = selectAllBox;
    }

    public class VideoHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail;
        public LinearLayout clickArea;
        public TextView nameText;
        public TextView sizeText;
        public TextView pathText;
        public CheckBox selectBox;

        public VideoHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.videoFile);
            clickArea = view.findViewById(R.id.linear_video_click);
            nameText = view.findViewById(R.id.fileName);
            sizeText = view.findViewById(R.id.fileSize);
            pathText = view.findViewById(R.id.filePath);
            selectBox = view.findViewById(R.id.videocheckbox);
        }
    }
}
