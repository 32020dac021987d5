/*
 * Shows groups of duplicate images from an earlier scan, lets the user pick copies and passes that
 * selection to a delete confirmation dialog. onCreate starts a SortTask off the main thread. On
 * first entry, marked by a shared-preferences flag, the task sorts ScanState.imageGroups by the
 * saved order; otherwise it filters allGroups by the keys in filterMap. Either path rebuilds the
 * item lists, refills ScanState.selectedImages and its size, and stores the result in
 * visibleGroups, which onPostExecute binds to a new ImageGroupAdapter or replaces with the empty
 * layout. Header counts and sizes come through the OtherScanCallback methods, which post to the UI
 * thread through the static instance.
 */
package com.briritec.photorecovery.duplicateRemover;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityOptionsCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.photo.video.recovery.music.recover.R;
import com.briritec.photorecovery.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.ads.ui.AdHostActivity;
import app.common.adapter.ImageGroupAdapter;
import app.callbacks.OtherScanCallback;
import app.jaltenia.ImageCheckedListener;
import app.common.model.duplicate.ImageGroup;
import app.common.model.duplicate.LockedImage;
import app.common.task.DuplicateDialogs;
import app.common.util.Prefs;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuplicateImageActivity extends AdHostActivity implements OtherScanCallback,
        View.OnClickListener {

    /**
     * Groups shown right now: the sorted scan result or a filtered subset of allGroups.
     * onItemFound counts duplicates from this list.
     */
    public static List<ImageGroup> duplicateGroups;

    /**
     * Sorted list the filter reads from. Only the first-entry path of SortTask sets it, so a
     * filter run uses whatever an earlier run left here.
     */
    public static List<ImageGroup> allGroups;

    public Context appContext = null;
    public TextView deleteButton;
    public ImageLoader imageLoader = ScanState.getImageLoader();
    public DisplayImageOptions displayOptions = ScanState.getImageOptions();


    /**
     * Keys are group titles to keep, compared ignoring case; the values are never read here. An
     * empty map, or one with as many entries as ScanState.imageExtensions, means no filtering.
     */
    public static HashMap<Object,
            Object> filterMap = new HashMap();
    public AppCompatCheckBox selectCheckBox;
    public ImageGroupAdapter adapter;
    /**
     * -1 means no position is saved, so onResume does not scroll. Static, so it outlives a single
     * activity object.
     */
    public static int savedScrollPosition = -1;
    public static int savedScrollOffset = -1;
    public LinearLayoutManager layoutManager;
    /**
     * Written by SortTask on its background thread and read in onPostExecute. It is null until the
     * task finishes.
     */
    public List<ImageGroup> visibleGroups;

    /**
     * Static reference the callbacks use to reach the UI thread; onBackPressed clears it. While it
     * is null, calls through it throw inside the callbacks' try blocks and the update is dropped.
     */
    public static DuplicateImageActivity instance = null;
    public static RecyclerView recyclerView;
    public LinearLayout noDuplicateLayout;
    public LinearLayout exceptionFrameLayout;

    /**
     * Rebuilds the list with every copy selected or cleared, per selectAll, and binds a fresh
     * adapter and layout manager. It builds the adapter with instance as context, so instance must
     * already be set.
     */
    public static void setupAdapter(DuplicateImageActivity duplicateImageActivity, boolean selectAll) {
        duplicateImageActivity.adapter = new ImageGroupAdapter(instance, instance, duplicateImageActivity, new DuplicateVideosActivity(), new DuplicateAudiosActivity(), duplicateImageActivity.buildDisplayList(selectAll),duplicateImageActivity.imageLoader,duplicateImageActivity.displayOptions);

        recyclerView = duplicateImageActivity.findViewById(R.id.recycler_view_videos);
        recyclerView.setLayoutManager(duplicateImageActivity.layoutManager = new LinearLayoutManager(instance));
        recyclerView.setAdapter(duplicateImageActivity.adapter);
        duplicateImageActivity.adapter.notifyDataSetChanged();
        // buildDisplayList has just written the group count, so this call replaces it with the
        // number of removable copies.
        duplicateImageActivity.onItemFound(null, null, 0, null);
    }

    @Override
    public void onItemFound(String path, String name, int type, Object id) {
        if (duplicateGroups != null) {
            int duplicateCount = 0;
            for (int i = 0; i < duplicateGroups.size(); i++) {
                ImageGroup group = duplicateGroups.get(i);
                if (group.items.size() > 1) {
                    duplicateCount += group.items.size() - 1;
                }
            }
            onCount(duplicateCount);
        }
    }

    /**
     * Clears the global selection, then walks duplicateGroups. The first item of each group is
     * always left unselected so one image survives; every other item takes selectAll and, when
     * true, joins ScanState.selectedImages. Group objects are reused, with their items copied into
     * fresh lists of the same objects. The header then shows the number of groups: two groups of 3
     * with selectAll true select 4 images, but the count reads 2.
     */
    public List<ImageGroup> buildDisplayList(boolean selectAll) {
        List<ImageGroup> list = duplicateGroups;
        ArrayList result = new ArrayList();
        ScanState.selectedImages.clear();
        ScanState.selectedImagesSize = 0L;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ImageGroup group = list.get(i);
                group.selected = selectAll;
                ArrayList items = new ArrayList();
                for (int itemIndex = 0; itemIndex < group.items.size(); itemIndex++) {
                    LockedImage item = group.items.get(itemIndex);
                    if (itemIndex == 0) {
                        item.selected = false;
                    } else {
                        if (selectAll) {
                            ScanState.selectedImages.add(item);
                            ScanState.addSelectedImagesSize(item.date);
                        }
                        // Posts a size refresh for each non-first item, plus once more after the
                        // loop. SizeUpdater reads the total when it runs, so the last one shown is
                        // current.
                        onComplete();
                        item.selected = selectAll;
                    }
                    items.add(item);
                }
                // Replaces the group's list in place, so the adapter and ScanState.imageGroups see
                // the same group objects.
                group.items = items;
                result.add(group);
            }
        }
        onCount(result.size());
        onComplete();

        return result;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dup_video);
        instance = this;
        // The banner is loaded only when a network is available.
        if (isNetworkAvailable(this)) {
            loadBannerAd(R.id.rootViewGroup);
        }

        appContext = getApplicationContext();
        // The image loader is set up before any adapter can bind rows that use it.
        ScanState.initImageLoader(imageLoader, instance);

        recyclerView = findViewById(R.id.recycler_view_videos);
        noDuplicateLayout = findViewById(R.id.ll_no_duplicate);
        exceptionFrameLayout =  findViewById(R.id.delete_exception_frame_layout);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.title_dup_images));
        deleteButton = findViewById(R.id.txtDelete);
        ImageView reloadButton = findViewById(R.id.btnRescan);
        ImageView homeButton = findViewById(R.id.btnHome);
        selectCheckBox = findViewById(R.id.selectCheck);
        deleteButton.setOnClickListener(this);
        selectCheckBox.setOnCheckedChangeListener(new ImageCheckedListener(this));
        layoutManager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(layoutManager);
        // Any exception from starting the task is ignored, and the list then stays unbound.
        try {
            new SortTask().execute("");
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_1, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the first visible position and the pixel offset of its top below the padding.
        // Example: a child scrolled to top -30 with padding 0 gives offset -30, which onResume
        // passes back to scrollToPositionWithOffset.
        savedScrollPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = recyclerView.getChildAt(0);
        savedScrollOffset = firstVisibleChildView != null ?
                firstVisibleChildView.getTop() - recyclerView.getPaddingTop() : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (savedScrollPosition != -1) {
            layoutManager.scrollToPositionWithOffset(savedScrollPosition, savedScrollOffset);
        }
    }

    @Override
    public void onCount(int i) {
        try {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView textView = findViewById(R.id.grp_count);
                    textView.setText("Files Found : " + i);
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStep(int i) {
        try {
            instance.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    int filesCleaned = i + Prefs.getFilesCleaned(instance);
                    ScanState.updateFilesCleaned(filesCleaned);
                    Prefs.setFilesCleaned(instance, filesCleaned);
                }
            });

        } catch (Exception ignored) {
        }

    }

    /**
     * Reads ScanState.selectedImagesSize when it runs, not when posted, so queued runs all show
     * the latest total.
     */
    public class SizeUpdater implements Runnable {
        public SizeUpdater() {
        }

        @Override
        public void run() {
            TextView textView = DuplicateImageActivity.this.findViewById(R.id.grp_size);
            textView.setVisibility(View.VISIBLE);
            textView.setText("Files Size :" + ScanState.formatSize(ScanState.selectedImagesSize));
        }
    }

    @Override
    public void onComplete() {
        try {
            instance.runOnUiThread(new SizeUpdater());
        } catch (Exception ignored) {
        }
    }

    /**
     * The two branches differ only in singular or plural wording. Both pass the current selection,
     * its size, ScanState.imageGroups and this activity as the callback, with every remaining
     * argument null.
     */
    public final void deleteSelected() {
        DuplicateDialogs duplicateDialogs;
        if (ScanState.selectedImages.size() == 1) {
            duplicateDialogs = new DuplicateDialogs(appContext, instance);
            ArrayList<LockedImage> selected = ScanState.selectedImages;
            long size = ScanState.selectedImagesSize;
            List<ImageGroup> groups = ScanState.imageGroups;
            duplicateDialogs.showDeleteConfirmDialog("Do you want to delete selected image?", "Deleting duplicate image, kindly wait...", selected, null, null, null, null, size, groups, null, null, null, null, this, null, null, null, null);
            return;
        }
        duplicateDialogs = new DuplicateDialogs(appContext, instance);
        ArrayList<LockedImage> selected = ScanState.selectedImages;
        long size = ScanState.selectedImagesSize;
        List<ImageGroup> groups = ScanState.imageGroups;
        duplicateDialogs.showDeleteConfirmDialog("Do you want to delete selected images?", "Deleting duplicate images, kindly wait...", selected, null, null, null, null, size, groups, null, null, null, null, this, null, null, null, null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtDelete) {
            // Deletion needs at least one selected image; otherwise the user sees a toast.
            if (ScanState.selectedImages.size() <= 0) {
                SdCardUtils.showToast(this, getResources().getString(R.string.atleast_one));
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && SdCardUtils.getExternalSdCardPath(this) != null && Prefs.getStoragePermissionPath(this) == null) {
            } else {
                deleteSelected();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 432 is the document tree picker. If the picked tree's name matches the SD
        // card, its URI is stored as the storage path and deletion goes on. Otherwise a toast asks
        // again and the picker reopens, repeating until a match or a cancel. On RESULT_OK the
        // intent's data must be present.
        if (requestCode == 432) {
            if (resultCode == RESULT_OK) {
                if (SdCardUtils.isSdCardNamed(instance, DocumentFile.fromTreeUri(instance, intent.getData()).getName())) {
                    Prefs.setStoragePermissionPath(instance, String.valueOf(intent.getData()));
                    deleteSelected();
                    return;
                }
                Toast.makeText(instance, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After this, callbacks that go through instance do nothing.
        instance = null;
        finish();
    }

    /**
     * Home clears the stack back to MainActivity and finishes. Rescan brings ScanningImageActivity
     * to the front and falls through. Back goes straight to onBackPressed, and any other id is
     * ignored.
     */
    public void onButtonClicked(View view) {
        int id = view.getId();
        if (id == R.id.btnHome) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            finish();
            return;
        } else if (id != R.id.btnRescan) {
            if (id != R.id.imgBack) {
                return;
            }
        } else {
            Intent intent = new Intent(this, ScanningImageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
        }
        // Only the rescan and back buttons reach this call.
        onBackPressed();
    }

    /**
     * Prepares visibleGroups on a background thread; onPostExecute binds it on the main thread.
     */
    public class SortTask extends AsyncTask<String, Integer, String> {
        public SortTask() {
        }

        @Override
        public String doInBackground(String[] params) {
            List<ImageGroup> list = null;
            // The first-entry flag is read straight from the preferences file;
            // Prefs.setImageRescanFirstTime clears it, so later runs take the filter path.
            if (DuplicateImageActivity.this.getSharedPreferences(
                    "duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("IMAGE_RESCAN_ENTER_PAGE_FIRST_TIME", true)) {
                Prefs.setImageRescanFirstTime(DuplicateImageActivity.this, false);
                String sortBy = Prefs.getSortBy(DuplicateImageActivity.this);
                // Each branch sorts ScanState.imageGroups in place and assigns that one list
                // object to both duplicateGroups and allGroups, so its second sort reorders an
                // already sorted list. An unrecognised sortBy leaves both fields as they were.
                if (sortBy.equalsIgnoreCase("dateUp")) {
                    list = ScanState.imageGroups;
                    DuplicateDialogs.sortImagesByDateAsc(list);
                    duplicateGroups = list;
                    List<ImageGroup> all = ScanState.imageGroups;
                    DuplicateDialogs.sortImagesByDateAsc(all);
                    allGroups = all;
                } else if (Prefs.getSortBy(DuplicateImageActivity.this).equalsIgnoreCase("dateDown")) {
                    list = ScanState.imageGroups;
                    DuplicateDialogs.sortImagesByDateDesc(list);
                    duplicateGroups = list;
                    List<ImageGroup> all = ScanState.imageGroups;
                    DuplicateDialogs.sortImagesByDateDesc(all);
                    allGroups = all;
                } else if (Prefs.getSortBy(DuplicateImageActivity.this).equalsIgnoreCase("nameUp")) {
                    list = ScanState.imageGroups;
                    DuplicateDialogs.sortImagesByNameDesc(list);
                    duplicateGroups = list;
                    List<ImageGroup> all = ScanState.imageGroups;
                    DuplicateDialogs.sortImagesByNameDesc(all);
                    allGroups = all;
                } else if (Prefs.getSortBy(DuplicateImageActivity.this).equalsIgnoreCase("nameDown")) {
                    list = ScanState.imageGroups;
                    DuplicateDialogs.sortImagesByNameAsc(list);
                    duplicateGroups = list;
                    List<ImageGroup> all = ScanState.imageGroups;
                    DuplicateDialogs.sortImagesByNameAsc(all);
                    allGroups = all;
                }
                // On first entry every copy starts selected.
                DuplicateImageActivity.this.visibleGroups = DuplicateImageActivity.this.buildDisplayList(true);
                return null;
            }
            // Runs one pass over allGroups for each key, so output order follows HashMap iteration
            // and not the sort. Example: keys "jpg" and "png" keep groups titled JPG and png.
            if (filterMap.size() == ScanState.imageExtensions.size() || filterMap.size() <= 0) {
                list = allGroups;
            } else {
                ArrayList<ImageGroup> filtered = new ArrayList<>();
                for (Map.Entry<Object, Object> entry : filterMap.entrySet()) {
                    String key = (String) entry.getKey();
                    for (int i = 0; i < allGroups.size(); i++) {
                        ImageGroup group = allGroups.get(i);
                        if (group.title.equalsIgnoreCase(key)) {
                            filtered.add(group);
                        }
                    }
                }
                list = filtered;
            }
            duplicateGroups = list;
            // While this flag is still true, the first run after a filter clears it and falls
            // through to preselect everything. Later runs instead keep each group's own selected
            // flag.
            if (DuplicateImageActivity.this.getSharedPreferences(
                    "duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("ENTER_IMAGE_PAGE_AFTER_APPLY_FILTER", true)) {
                DuplicateImageActivity.this.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("ENTER_IMAGE_PAGE_AFTER_APPLY_FILTER", false).commit();
            } else {
                ArrayList rebuilt = new ArrayList();
                ScanState.selectedImages.clear();
                ScanState.selectedImagesSize = 0L;
                if (duplicateGroups != null) {
                    for (int i = 0; i < duplicateGroups.size(); i++) {
                        ImageGroup group = duplicateGroups.get(i);
                        ArrayList items = new ArrayList();
                        for (int itemIndex = 0; itemIndex < group.items.size(); itemIndex++) {
                            LockedImage item = group.items.get(itemIndex);
                            if (itemIndex == 0) {
                                item.selected = false;
                            } else {
                                // The group's flag, set by an earlier build, decides whether its
                                // copies stay selected.
                                if (group.selected) {
                                    ScanState.selectedImages.add(item);
                                    ScanState.addSelectedImagesSize(item.date);
                                }
                                onComplete();
                                item.selected = group.selected;
                            }
                            items.add(item);
                        }
                        group.items = items;
                        rebuilt.add(group);
                    }
                }
                onCount(rebuilt.size());
                onComplete();
                DuplicateImageActivity.this.visibleGroups = rebuilt;
                DuplicateImageActivity.this.onComplete();
                return null;
            }

            DuplicateImageActivity.this.visibleGroups = DuplicateImageActivity.this.buildDisplayList(true);
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            DuplicateImageActivity.this.onItemFound(null, null, 0, null);
            if (DuplicateImageActivity.this.visibleGroups.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                // The frame holding the delete controls is shown only together with a non-empty
                // list.
                exceptionFrameLayout.setVisibility(View.VISIBLE);
                DuplicateImageActivity.this.adapter = new ImageGroupAdapter(instance, instance, DuplicateImageActivity.this, new DuplicateVideosActivity(), new DuplicateAudiosActivity(), DuplicateImageActivity.this.visibleGroups, DuplicateImageActivity.this.imageLoader, DuplicateImageActivity.this.displayOptions);
                recyclerView.setAdapter(DuplicateImageActivity.this.adapter);
                DuplicateImageActivity.this.adapter.notifyDataSetChanged();
                return;
            }
            // With no groups, the list and delete controls are hidden and the empty-state layout
            // is shown.
            recyclerView.setVisibility(View.GONE);
            noDuplicateLayout.setVisibility(View.VISIBLE);
            exceptionFrameLayout.setVisibility(View.GONE);
        }
    }
}
