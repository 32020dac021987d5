/*
 * Lists the images of one group as RecyclerView rows with a thumbnail, name, path, size text and
 * checkbox. Binding hands each row PhotoPreviewClickListener, given this adapter and the row's
 * image, and ImageSelectListener, which keeps ScanState's selected images and size total, the
 * group's selected flag and the select-all checkbox in step with the row checkboxes. The listeners
 * work on this adapter's public fields, so the list and the cached item count are shared state
 * between them.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
    /**
     * Told through onComplete after each change ImageSelectListener makes to
     * ScanState.selectedImages.
     */
    public OtherScanCallback selectionStore;
    /**
     * Its selected flag is set by the row listeners to match the select-all checkbox.
     */
    public ImageGroup group;
    /**
     * Indexed by adapter position; each element's selected flag is drawn on bind and counted by
     * ImageSelectListener.
     */
    public List<LockedImage> items = new ArrayList();
    public CheckBox selectAllBox;
    /**
     * Copy of items.size(), current only as of the last getItemCount call.
     */
    public int itemCount;
    public long lastClickTime = 0;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public CheckBox checkBox;
        public LinearLayout clickArea;
        public TextView fileName, fileSize, filePath;

        public ImageViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.imageFile);
            this.clickArea = view.findViewById(R.id.linear_image_click);
            this.fileName = view.findViewById(R.id.fileName);
            this.fileSize = view.findViewById(R.id.fileSize);
            this.filePath = view.findViewById(R.id.filePath);
            this.checkBox = view.findViewById(R.id.imagecheckbox);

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
        // Size text comes from the image's date field, the value ImageSelectListener adds to and
        // subtracts from the selected-images size.
        viewHolder.fileSize.setText(ScanState.formatSize(image.date));
        viewHolder.filePath.setText(image.path);
        // Applied before the new change listener is attached, so a recycled holder's earlier
        // listener receives this change.
        viewHolder.checkBox.setChecked(image.selected);
        // The thumbnail is loaded from the image's own path, center-cropped, with the photo icon
        // shown while it loads.
        Glide.with(context).load(image.path).centerCrop().placeholder(R.drawable.ico_photo).into(viewHolder.thumbnail);
        viewHolder.clickArea.setOnClickListener(new PhotoPreviewClickListener(this, image));
        // Listeners are rebuilt per bind so they capture this row's image and position.
        viewHolder.checkBox.setOnCheckedChangeListener(new ImageSelectListener(this, position, viewHolder));
    }

    public ImageAdapter(Context context, Activity activity, OtherScanCallback selectionStore, ImageGroup group, List<LockedImage> items, CheckBox selectAll, ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = context;
        this.activity = activity;
        this.selectionStore = selectionStore;
        // The caller's list is kept as is, so listener writes to selected flags reach the caller's
        // objects.
        this.items = items;
        this.group = group;
        this.selectAllBox = selectAll;
    }

    public int getItemCount() {
        // Refreshes the cached count each time RecyclerView or a listener asks for it.
        this.itemCount = this.items.size();
        return this.itemCount;
    }
}
