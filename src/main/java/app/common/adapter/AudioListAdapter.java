/*
 * Lists the audio files of a duplicate group, each row with its name, a formatted value from the
 * item, path, selection checkbox and an album-art thumbnail. Every bind reattaches three
 * listeners. Thumbnail taps go to AudioItemClickListener, taps on the row area go to
 * AudioPreviewClickListener, and checkbox changes go to AudioCheckChangeListener with the row
 * index and holder. The listeners reach back into this adapter's public fields; the thumbnail
 * listener uses the shared click timestamp and itemCount.
 */
package app.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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

import app.callbacks.AudioScanCallback;
import app.common.model.duplicate.AudioGroup;
import app.common.model.duplicate.LockedAudio;
import app.common.util.AlbumArt;
import app.common.util.ScanState;
import app.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends RecyclerView.Adapter {
    public List<LockedAudio> audioFiles = new ArrayList<>();
    public AudioScanCallback selectionCallback;
    public Activity activity;
    public Context context;
    /**
     * Time of the last accepted thumbnail tap in elapsedRealtime milliseconds, read and set by
     * AudioItemClickListener to allow one launch per three seconds across all rows.
     */
    public long lastClickTime = 0;
    /**
     * Cached by getItemCount and sent to the preview screen as totalNumberOfFiles, so it holds the
     * size seen at the last getItemCount call.
     */
    public int itemCount;
    public AudioGroup audioGroup;
    public CheckBox selectAllBox;

    public AudioListAdapter(Context context, Activity activity, AudioScanCallback callback, AudioGroup audioGroup, List<LockedAudio> list, CheckBox checkBox, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
        this.context = context;
        this.activity = activity;
        this.selectionCallback = callback;
        // The caller's list is kept by reference, replacing the empty default, so the caller's
        // later changes to it show here after a notify call.
        this.audioFiles = list;
        this.audioGroup = audioGroup;
        this.selectAllBox = checkBox;
    }

    @Override

    public int getItemCount() {

        itemCount = this.audioFiles.size();
        return itemCount;
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AudioViewHolder(GeneralUtils.inflateView(viewGroup, R.layout.list_of_audio_files, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder sharedVH, int i) {
        AudioViewHolder viewHolder = (AudioViewHolder) sharedVH;
        LockedAudio lockedAudio = this.audioFiles.get(i);
        viewHolder.nameText.setText(ScanState.getFileName(lockedAudio.path));
        viewHolder.sizeText.setText(ScanState.formatSize(lockedAudio.date));
        viewHolder.pathText.setText(lockedAudio.path);
        // Checked state comes from the item's selected flag, so a recycled row never keeps the
        // previous item's tick.
        viewHolder.checkBox.setChecked(lockedAudio.selected);
        Uri uri = AlbumArt.getUri(this.context, lockedAudio.path);
        // thumbnail for the audio file, only when a uri is found for it
        if (uri != null) {
            // The music icon stays as placeholder while Glide loads the art.
            Glide.with(this.context).load(uri).centerInside().placeholder(R.drawable.ico_music).into(viewHolder.thumbnail);
        } else {
            viewHolder.thumbnail.setImageResource(R.drawable.ico_music);
        }

        // Listeners are set anew on every bind so they point at the item now in this row, not one
        // bound earlier.
        viewHolder.thumbnail.setOnClickListener(new AudioItemClickListener(this, lockedAudio));
        viewHolder.clickArea.setOnClickListener(new AudioPreviewClickListener(this, lockedAudio));
        viewHolder.checkBox.setOnCheckedChangeListener(new AudioCheckChangeListener(this, i, viewHolder));
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public LinearLayout clickArea;
        public TextView nameText;
        public TextView sizeText;
        public TextView pathText;
        public CheckBox checkBox;

        public AudioViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.audioFile);
            clickArea = view.findViewById(R.id.linear_audio_click);
            nameText = view.findViewById(R.id.fileName);
            sizeText = view.findViewById(R.id.fileSize);
            pathText = view.findViewById(R.id.filePath);
            checkBox = view.findViewById(R.id.audiocheckbox);
        }
    }
}
