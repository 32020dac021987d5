/*
 * Shows APK files in a RecyclerView, one row per file with its name, formatted size and the icon
 * read from the archive itself. The list, the RecyclerView and the empty-state views are kept in
 * public fields. Row option listeners use them to read the file at a row's position and, after a
 * delete, to change the list and toggle those views. Each row that binds without error gets an
 * ApkOptionsClickListener built from this adapter, the row holder and the row index.
 */
package app.common.adapter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.photo.video.recovery.music.recover.R;

import app.common.util.ScanState;
import app.util.GeneralUtils;

import java.io.File;
import java.util.ArrayList;

public class ApkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Backing list, shared with the option listeners; removing an entry must be followed by a
     * notify call so rows and their captured indices are rebound.
     */
    public ArrayList<File> apkFiles;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public ImageView emptyImage;

    public ApkListAdapter(Activity activity, ArrayList<File> apkFiles, RecyclerView recyclerView, TextView emptyText, ImageView emptyImage) {
        this.activity = activity;
        this.apkFiles = apkFiles;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.emptyImage = emptyImage;
    }

    @Override
    public int getItemCount() {
        return apkFiles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ApkViewHolder(GeneralUtils.inflateView(viewGroup, R.layout.item_saved_apk, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ApkViewHolder apkViewHolder = (ApkViewHolder) viewHolder;
        try {
            apkViewHolder.labelText.setText(apkFiles.get(i).getName());
            apkViewHolder.sizeText.setText(ScanState.formatSize(ScanState.getFileSize(apkFiles.get(i).getAbsolutePath())));
            // Reads package data straight from the archive without installing it; for a file that
            // is not a readable package this comes back null and the next line throws into the
            // catch below.
            PackageInfo packageArchiveInfo = activity.getPackageManager().getPackageArchiveInfo(apkFiles.get(i).getAbsolutePath(), 0);
            // Pointing both source paths at the archive lets loadIcon read the icon resources from
            // the uninstalled file.
            packageArchiveInfo.applicationInfo.sourceDir = apkFiles.get(i).getAbsolutePath();
            packageArchiveInfo.applicationInfo.publicSourceDir = apkFiles.get(i).getAbsolutePath();
            apkViewHolder.iconImage.setImageDrawable(packageArchiveInfo.applicationInfo.loadIcon(this.activity.getPackageManager()));
            // The listener keeps index i, which matches the file only until the list changes and
            // rows are rebound.
            apkViewHolder.optionsButton.setOnClickListener(new ApkOptionsClickListener(this, apkViewHolder, i));
        } catch (Exception e) {
            e.printStackTrace();
            // an archive that can't be read keeps no icon or actions of another row
            apkViewHolder.iconImage.setImageDrawable(null);
            apkViewHolder.optionsButton.setOnClickListener(null);
        }
    }

    public class ApkViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage, optionsButton;
        public TextView labelText, sizeText;

        public ApkViewHolder(View view) {
            super(view);
            iconImage = view.findViewById(R.id.application_icon_image);
            optionsButton = view.findViewById(R.id.application_icon_options);
            labelText = view.findViewById(R.id.application_label_text);
            sizeText = view.findViewById(R.id.application_label_size);
        }
    }
}
