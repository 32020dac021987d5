/*
 * Shows recovered image files as Glide-loaded thumbnails, each with delete and share buttons, and
 * opens a full-screen viewer when a row is tapped. The file list is a static field, so every
 * instance and the share handler work with the list last passed to any constructor. Deleting goes
 * through a confirmation dialog whose Yes handler calls deleteItem. deleteItem removes the file
 * from disk and from the list, switches between the list and the empty view, and refreshes the
 * adapter stored on RecoveredPhotoActivity. Thumbnail height is a quarter of the screen height,
 * measured once at construction.
 */
package app.recovery.results;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.photo.video.recovery.music.recover.R;
import com.briritec.photorecovery.Images1.FullScreenRecoveredImageActivity;
import com.briritec.photorecovery.Images1.RecoveredPhotoActivity;

import app.util.GeneralUtils;

import java.io.File;
import java.util.ArrayList;

public class RecoveredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Static, so all instances share one list, and each constructor call replaces it.
     */
    public static ArrayList<File> files = null;
    public int screenHeight;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public TextView deleteAllButton;
    public Activity activity;

    public RecoveredAdapter(Activity activity, ArrayList<File> files, RecyclerView recyclerView, LinearLayout emptyView, TextView deleteAllButton) {
        this.screenHeight = 0;
        this.activity = activity;
        this.files = files;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.deleteAllButton = deleteAllButton;
        // The default display's height in pixels is read once and used only to size thumbnails.
        final Display defaultDisplay = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point point = new Point();
        defaultDisplay.getSize(point);
        this.screenHeight = point.y;
    }

    /**
     * Any exception here is printed and swallowed, leaving the list as it was.
     */
    public void deleteItem(int position) {
        try {
            // The entry is removed if the delete succeeds or if the file is already gone, so a
            // stale entry can still be cleared; if the delete fails and the file still exists,
            // nothing changes.
            if (this.files.get(position).delete() || !this.files.get(position).exists()) {
                this.files.remove(position);
                // With no files left, the list and the delete-all button are hidden and the empty
                // view is shown; otherwise the reverse.
                if (this.files.size() == 0) {
                    this.recyclerView.setVisibility(View.GONE);
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.deleteAllButton.setVisibility(View.GONE);
                } else {
                    this.emptyView.setVisibility(View.GONE);
                    this.recyclerView.setVisibility(View.VISIBLE);
                    this.deleteAllButton.setVisibility(View.VISIBLE);
                }
                // The refresh goes through the static adapter on RecoveredPhotoActivity, not
                // through this instance.
                RecoveredPhotoActivity.adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final RecoveredHolder recoveredHolder = (RecoveredHolder)viewHolder;
        // For example, a 2000-pixel-tall screen gives 500-pixel-tall thumbnails.
        recoveredHolder.image.getLayoutParams().height = this.screenHeight / 4;
        try {
            Glide.with(this.activity).load(this.files.get(position).getAbsolutePath()).into(recoveredHolder.image);
            recoveredHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final Intent intent = new Intent(RecoveredAdapter.this.activity, FullScreenRecoveredImageActivity.class);
                        // Only the index is passed, so the viewer has to find the file by
                        // position.
                        intent.putExtra("position", position);
                        // FORWARD_RESULT passes any result from the viewer to whichever activity
                        // started this one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        RecoveredAdapter.this.activity.startActivity(intent);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            recoveredHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(RecoveredAdapter.this.activity);
                        // The dialog is cancelable; Yes deletes the file at the captured position
                        // and No only dismisses.
                        builder.setMessage("Are you sure you want to delete this file from your recovered list ?").setCancelable(true).setPositiveButton("Yes", new DeleteClickListener(RecoveredAdapter.this, position)).setNegativeButton("No", new DismissClickListener(RecoveredAdapter.this));
                        builder.create().show();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            recoveredHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Clears this flag on RecoveredPhotoActivity before the share chooser
                        // opens.
                        RecoveredPhotoActivity.loaded = false;
                        // The file is exposed as a FileProvider content URI under the authority
                        // package name plus ".provider", which has to match a provider declared in
                        // the manifest.
                        final Uri uriForFile = FileProvider.getUriForFile(RecoveredAdapter.this.activity, RecoveredAdapter.this.activity.getPackageName() + ".provider", RecoveredAdapter.files.get(position));
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, RecoveredAdapter.this.activity.getResources().getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                        RecoveredAdapter.this.activity.startActivity(Intent.createChooser(intent, "Share Image"));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RecoveredHolder(GeneralUtils.inflateView(viewGroup, R.layout.item_recovered_result, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class RecoveredHolder extends RecyclerView.ViewHolder
    {
        public ImageView image;
        public LinearLayout deleteButton;
        public LinearLayout shareButton;

        public RecoveredHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgItem);
            deleteButton = view.findViewById(R.id.llDelete);
            shareButton = view.findViewById(R.id.llShare);
        }
    }
}
