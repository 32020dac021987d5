package app.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.photo.video.recovery.music.recover.R;

import java.util.ArrayList;
import java.util.List;

import app.common.model.duplicate.ImageGroup;
import app.common.model.duplicate.LockedImage;
import app.common.util.ScanState;
import app.callbacks.OtherScanCallback;
import app.util.GeneralUtils;

public class ImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public Activity activity;
    public OtherScanCallback selectionStore;
    public ImageGroup group;
    public List<LockedImage> items = new ArrayList();
    public CheckBox selectAllBox;
    public int itemCount;
    public long sizeTotal = 0;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public CheckBox checkBox;
        public LinearLayout clickArea;
        public TextView fileName, fileSize, filePath;

        public ImageViewHolder(View view2) {
            super(view2);
            this.thumbnail = view2.findViewById(R.id.imageFile);
            this.clickArea = view2.findViewById(R.id.linear_image_click);
            this.fileName = view2.findViewById(R.id.fileName);
            this.fileSize = view2.findViewById(R.id.fileSize);
            this.filePath = view2.findViewById(R.id.filePath);
            this.checkBox = view2.findViewById(R.id.imagecheckbox);

        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(GeneralUtils.inflateView(parent, R.layout.list_of_images, parent, false));
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        LockedImage image = items.get(position);
        viewHolder.fileName.setText(ScanState.getFileName(image.path));
        viewHolder.fileSize.setText(ScanState.formatSize(image.date));
        viewHolder.filePath.setText(image.path);
        viewHolder.checkBox.setChecked(image.selected);
        Glide.with(context).load(image.path).centerCrop().placeholder(R.drawable.ico_photo).into(viewHolder.thumbnail);
        viewHolder.clickArea.setOnClickListener(new PhotoPreviewClickListener(this, image));
        viewHolder.checkBox.setOnCheckedChangeListener(new ImageSelectListener(this, position, viewHolder));
    }

    public ImageAdapter(Context context2, Activity activity2, OtherScanCallback selectionStore2, ImageGroup selectionState2, List<LockedImage> files2, CheckBox selectAll, com.nostra13.universalimageloader.core.ImageLoader imageLoader, com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.context = context2;
        this.activity = activity2;
        this.selectionStore = selectionStore2;
        this.items = files2;
        this.group = selectionState2;
        this.selectAllBox = selectAll;
    }

    public int getItemCount() {
        this.itemCount = this.items.size();
        return this.itemCount;
    }
}
