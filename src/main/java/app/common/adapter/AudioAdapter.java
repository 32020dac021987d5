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

    public long lastClickTime = 0;

    public VideoScanCallback selectionStore;

    public OtherGroup selectionState;

    public List<LockedOther> files = new ArrayList<>();
    public CheckBox selectAllBox;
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
        AudioAdapter.AudioViewHolder holder2 = (AudioViewHolder) holder;
        LockedOther file = files.get(position);
        holder2.fileName.setText(ScanState.getFileName(file.path));
        holder2.fileSize.setText(ScanState.formatSize(file.date));
        holder2.filePath.setText(file.path);
        holder2.checkBox.setChecked(file.selected);
        Glide.with(activity).load(R.drawable.ico_other).placeholder(R.drawable.ico_other).into(holder2.audioIcon);

        holder2.clickArea.setOnClickListener(new AudioClickListener(this, file));
        holder2.checkBox.setOnCheckedChangeListener(new AudioSelectListener(this, position, holder2));
    }


    @SuppressLint("WrongConstant")
    public AudioAdapter(Context context, Activity activity, VideoScanCallback selectionStore, OtherGroup selectionState, List<LockedOther> files, CheckBox selectAll, com.nostra13.universalimageloader.core.ImageLoader imageLoader, com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.context = context;
        this.activity = activity;
        this.selectionStore = selectionStore;
        this.selectionState = selectionState;
        this.files = files;
        this.selectAllBox = selectAll;
    }

    @Override
    public int getItemCount() {
        itemCount = files.size();
        return itemCount;
    }
}
