/*
 * Lists the documents of a duplicate group, each row with its name, a formatted value from the
 * item, path, selection checkbox and a fixed document icon. It reuses the audio row layout and its
 * view ids. Each bind reattaches a preview listener on the row area and a check-change listener on
 * the checkbox. The preview listener throttles launches with lastClickTime and passes itemCount to
 * the preview screen.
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

import app.callbacks.DocumentScanCallback;
import app.common.model.duplicate.DocumentGroup;
import app.common.model.duplicate.LockedDocument;
import app.common.util.ScanState;
import app.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class DocumentListAdapter extends RecyclerView.Adapter {
    public List<LockedDocument> documentFiles = new ArrayList<>();
    public DocumentScanCallback selectionCallback;
    public Activity activity;
    public Context context;
    /**
     * elapsedRealtime of the last accepted preview tap; DocumentPreviewClickListener drops taps
     * that come less than 3000 ms after it.
     */
    public long lastClickTime = 0;
    /**
     * Updated on each getItemCount call; the preview screen receives it as totalNumberOfFiles.
     */
    public int itemCount;
    public DocumentGroup documentGroup;
    public CheckBox selectAllBox;

    public DocumentListAdapter(Context context, Activity activity, DocumentScanCallback callback, DocumentGroup documentGroup, List<LockedDocument> list, CheckBox checkBox, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
        this.context = context;
        this.activity = activity;
        this.selectionCallback = callback;
        this.documentGroup = documentGroup;
        // The caller's list is kept by reference, so its later changes appear after a notify call.
        this.documentFiles = list;
        this.selectAllBox = checkBox;
    }

    @Override

    public int getItemCount() {

        itemCount = documentFiles.size();
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Same layout as the audio rows, and the holder below looks up the same ids.
        return new DocumentViewHolder(GeneralUtils.inflateView(viewGroup, R.layout.list_of_audio_files, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder sharedVH, int i) {
        DocumentViewHolder viewHolder = (DocumentViewHolder) sharedVH;
        LockedDocument document = documentFiles.get(i);
        viewHolder.nameText.setText(ScanState.getFileName(document.path));
        viewHolder.sizeText.setText(ScanState.formatSize(document.date));
        viewHolder.pathText.setText(document.path);
        // Set from the item's selected flag on every bind so a recycled row shows this item's
        // state.
        viewHolder.checkBox.setChecked(document.selected);
        // documents always show the generic document icon
        Glide.with(this.context).load(R.drawable.ico_doc).centerInside().placeholder(R.drawable.ico_doc).into(viewHolder.thumbnail);
        viewHolder.clickArea.setOnClickListener(new DocumentPreviewClickListener(this, document));
        // Unlike the audio check listener, this one gets no row index, only the adapter and the
        // holder.
        viewHolder.checkBox.setOnCheckedChangeListener(new DocumentCheckChangeListener(this, viewHolder));
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public LinearLayout clickArea;
        public TextView nameText;
        public TextView sizeText;
        public TextView pathText;
        public CheckBox checkBox;

        public DocumentViewHolder(View view) {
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
