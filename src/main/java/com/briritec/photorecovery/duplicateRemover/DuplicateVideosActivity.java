/*
 * Shows the groups of duplicate videos from ScanState.videoGroups as a list and lets the user
 * select copies to delete through a confirm dialog. onCreate binds the views and starts
 * GroupLoadTask. The task sorts or filters the groups in the background, sets the selection flags
 * on the items, and fills the shared ScanState.selectedVideos list and its size total; its
 * onPostExecute then installs a VideoGroupAdapter or shows the empty layout. onTotal, onFinish and
 * onPercent post label updates through the static instance, so that field must be set before they
 * run. The scroll position is kept in static fields between onPause and onResume.
 */
package com.briritec.photorecovery.duplicateRemover;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import app.common.adapter.VideoGroupAdapter;
import app.callbacks.ImageScanCallback;
import app.jaltenia.VideoCheckedListener;
import app.common.model.duplicate.LockedVideo;
import app.common.model.duplicate.VideoGroup;
import app.common.task.DuplicateDialogs;
import app.common.util.Prefs;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuplicateVideosActivity extends AdHostActivity implements ImageScanCallback, View.OnClickListener {
    /**
     * Keys are compared, ignoring case, against group titles in GroupLoadTask, and the values are
     * never read here. Selecting no extensions or all of ScanState.videoExtensions means no
     * filtering.
     */
    public static HashMap<Object, Object> selectedFilters = new HashMap<>();

    /**
     * Set in onCreate and cleared in onBackPressed. While it is null, the runOnUiThread calls in
     * onFinish, onTotal and onPercent throw inside their try blocks, and those label updates are
     * silently skipped.
     */
    public static DuplicateVideosActivity instance;
    public static RecyclerView recyclerView;
    /**
     * displayedGroups is the filtered list the screen works on, and allGroups is the full sorted
     * list that filtering starts from. On first entry both point to the same ScanState.videoGroups
     * object.
     */
    public static List<VideoGroup> displayedGroups;
    public static List<VideoGroup> allGroups;
    /**
     * A value of -1 means nothing has been saved yet, and onResume then leaves the scroll position
     * alone.
     */
    public static int savedPosition = -1;
    public static int savedOffset = -1;

    public AppCompatCheckBox selectCheckBox;
    public ImageLoader imageLoader = ScanState.getImageLoader();
    public LinearLayout deleteExceptionFrame;
    public TextView deleteButton;
    public List<VideoGroup> groups;
    public DisplayImageOptions displayOptions = ScanState.getImageOptions();
    public LinearLayoutManager layoutManager;
    public VideoGroupAdapter adapter;
    public Context appContext;
    public LinearLayout noDuplicateLayout;


    /**
     * Rebuilds the adapter so that every duplicate is selected or cleared according to check, and
     * installs a new LinearLayoutManager. Because the method is static, the activity is passed in
     * explicitly.
     */
    public static void setupAdapter(DuplicateVideosActivity instance, boolean check) {
        instance.adapter = new VideoGroupAdapter(DuplicateVideosActivity.instance, DuplicateVideosActivity.instance, instance, new DuplicateImageActivity(), new DuplicateAudiosActivity(), instance.buildSelectableGroups(check), instance.imageLoader, instance.displayOptions);
        recyclerView = instance.findViewById(R.id.recycler_view_videos);

        recyclerView.setLayoutManager(instance.layoutManager = new LinearLayoutManager(DuplicateVideosActivity.instance));
        recyclerView.setAdapter(instance.adapter);
        instance.adapter.notifyDataSetChanged();
        // The arguments are ignored. The call only recounts the removable items in displayedGroups
        // for the "Files Found" label.
        instance.onItemFound(null, null, 0, null);
    }

    /**
     * Clears the shared selection and rebuilds it. Each displayed group gets selected = check, the
     * first item of each group is always left unselected, and every other item gets selected =
     * check and is added with its size only when check is true. Example: for groups of 3 and 2
     * items with check true, 2 + 1 = 3 videos are added; with check false, none are. The same
     * group objects are returned in a new list, and a null displayedGroups gives an empty list.
     */
    public List<VideoGroup> buildSelectableGroups(boolean check) {
        List<VideoGroup> videoGroups = new ArrayList();
        List<LockedVideo> sVideos;
        ScanState.selectedVideos.clear();
        ScanState.selectedVideosSize = 0;
        if (displayedGroups != null) {
            for (int i = 0; i < displayedGroups.size(); i++) {
                VideoGroup group = displayedGroups.get(i);
                group.selected = check;
                sVideos = new ArrayList();
                for (int k = 0; k < group.items.size(); k++) {
                    LockedVideo video = group.items.get(k);
                    // Index 0 is the copy that is kept, so each group keeps one file even when
                    // everything else is deleted.
                    if (k == 0) {
                        video.selected = false;
                    } else {
                        if (check) {
                            ScanState.selectedVideos.add(video);
                            ScanState.addSelectedVideosSize(video.size);
                        } onFinish();
                        video.selected = check;
                    }
                    sVideos.add(video);
                }
                group.items = sVideos;
                videoGroups.add(group);
            }
        } onFinish();
        // Reports the number of groups. Callers such as setupAdapter and onPostExecute then
        // overwrite it with the item count through onItemFound.
        onTotal(videoGroups.size());
        return videoGroups;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtDelete) {
            // With nothing selected, only a toast is shown.
            if (ScanState.selectedVideos.size() <= 0) {
                SdCardUtils.showToast(this, getResources().getString(R.string.atleast_one));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH || SdCardUtils.getExternalSdCardPath(this) == null || Prefs.getStoragePermissionPath(this) != null) {
                deleteSelected();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dup_video);
        // The banner ad is requested only when the network is available.
        if (isNetworkAvailable(DuplicateVideosActivity.this)) {
            loadBannerAd(R.id.rootViewGroup);
        }

        // instance must be set before ScanState.initImageLoader runs and before the task starts,
        // because the label callbacks go through it.
        instance = DuplicateVideosActivity.this;
        appContext = getApplicationContext();
        ScanState.initImageLoader(imageLoader, instance);
        recyclerView = findViewById(R.id.recycler_view_videos);
        noDuplicateLayout = findViewById(R.id.ll_no_duplicate);
        deleteExceptionFrame = findViewById(R.id.delete_exception_frame_layout);
        deleteButton = findViewById(R.id.txtDelete);
        ImageView btnRescan = findViewById(R.id.btnRescan);
        ImageView btnHome = findViewById(R.id.btnHome);
        selectCheckBox = findViewById(R.id.selectCheck);

        deleteButton.setOnClickListener(this);
        selectCheckBox.setOnCheckedChangeListener(new VideoCheckedListener(this));
        layoutManager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(layoutManager);


        try {
            // The string argument is ignored by doInBackground. Exceptions from starting the task
            // are swallowed, and no list is shown.
            new GroupLoadTask().execute("");
        } catch (Exception e) {
        }
    }

    /**
     * doInBackground decides which groups to show and how they are selected, and stores the result
     * in groups. onPostExecute relies on every path of doInBackground assigning groups.
     */
    public class GroupLoadTask extends AsyncTask<String, Void, String> {


        GroupLoadTask() {
        }

        @Override
        public String doInBackground(String... objs) {

            SharedPreferences preferences = DuplicateVideosActivity.this.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE);
            // The flag is read directly from "duplicateFileRemoverPref" and defaults to true, and
            // Prefs.setVideoRescanFirstTime is then called with false. On first entry the groups
            // are sorted by the saved sort key; otherwise the saved extension filter is applied.
            if (preferences.getBoolean("VIDEO_RESCAN_ENTER_PAGE_FIRST_TIME", true)) {
                Prefs.setVideoRescanFirstTime(DuplicateVideosActivity.this, false);
                // Each branch passes ScanState.videoGroups itself to a DuplicateDialogs sort
                // method and stores that same list object in both displayedGroups and allGroups.
                // If the key matches none of the four branches, both fields keep their earlier
                // values, which may be null.
                if (Prefs.getSortBy(DuplicateVideosActivity.this).equalsIgnoreCase("dateUp")) {
                    List<VideoGroup> sortUpGroup = ScanState.videoGroups;
                    DuplicateDialogs.sortVideosByDateAsc(sortUpGroup);
                    displayedGroups = sortUpGroup;
                    List<VideoGroup> sortedAll = ScanState.videoGroups;
                    DuplicateDialogs.sortVideosByDateAsc(sortedAll);
                    allGroups = sortedAll;
                } else if (Prefs.getSortBy(DuplicateVideosActivity.this).equalsIgnoreCase("dateDown")) {
                    List<VideoGroup> sortDownGroup = ScanState.videoGroups;
                    DuplicateDialogs.sortVideosByDateDesc(sortDownGroup);
                    displayedGroups = sortDownGroup;
                    List<VideoGroup> sortedAll = ScanState.videoGroups;
                    DuplicateDialogs.sortVideosByDateDesc(sortedAll);
                    allGroups = sortedAll;
                } else if (Prefs.getSortBy(DuplicateVideosActivity.this).equalsIgnoreCase("nameUp")) {
                    List<VideoGroup> sortUpGroup = ScanState.videoGroups;
                    DuplicateDialogs.sortVideosByNameDesc(sortUpGroup);
                    displayedGroups = sortUpGroup;
                    List<VideoGroup> sortedAll = ScanState.videoGroups;
                    DuplicateDialogs.sortVideosByNameDesc(sortedAll);
                    allGroups = sortedAll;
                } else if (Prefs.getSortBy(DuplicateVideosActivity.this).equalsIgnoreCase("nameDown")) {
                    List<VideoGroup> sortDownGroup = ScanState.videoGroups;
                    DuplicateDialogs.sortVideosByNameAsc(sortDownGroup);
                    displayedGroups = sortDownGroup;
                    List<VideoGroup> sortedAll = ScanState.videoGroups;
                    DuplicateDialogs.sortVideosByNameAsc(sortedAll);
                    allGroups = sortedAll;
                }
            } else {
                List<VideoGroup> groupsActivity ;
                // Filters only when a proper subset of the extensions is chosen. Example: with 2
                // of 5 extensions chosen, only groups whose title equals one of those two are
                // kept. They are collected filter by filter in HashMap iteration order, not in
                // allGroups order.
                if (selectedFilters.size() == ScanState.videoExtensions.size() || selectedFilters.size() <= 0) {
                    groupsActivity = allGroups;
                } else {
                    groupsActivity = new ArrayList();
                    for (Map.Entry<Object, Object> entry : selectedFilters.entrySet()) {
                        String filter = (String) entry.getKey();
                        for (int j = 0; j < allGroups.size(); j++) {
                            VideoGroup group = allGroups.get(j);
                            if (group.title.equalsIgnoreCase(filter)) {
                                groupsActivity.add(group);
                            }
                        }
                    }
                }
                displayedGroups = groupsActivity;

                SharedPreferences pref = DuplicateVideosActivity.this.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE);

                // On the first entry after a filter is applied, the flag is cleared and control
                // falls through to buildSelectableGroups(true), which selects all duplicates.
                // Later entries take the else branch and keep the selections already made.
                // commit() blocks until the value is written, which here happens off the UI
                // thread.
                if (pref.getBoolean("ENTER_VIDEO_PAGE_AFTER_APPLY_FILTER", true)) {
                    pref.edit().putBoolean("ENTER_VIDEO_PAGE_AFTER_APPLY_FILTER", false).commit();
                } else {
                    // Repeats the logic of buildSelectableGroups, but each item copies its own
                    // group's selected flag instead of one value for all groups.
                    List<VideoGroup> finalDisplayedGroups = displayedGroups;
                    List<VideoGroup> keptGroups = new ArrayList<VideoGroup>();
                    ScanState.selectedVideos.clear();
                    ScanState.selectedVideosSize = 0L;
                    if (finalDisplayedGroups != null) {
                        for (int j = 0; j < finalDisplayedGroups.size(); j++) {

                            VideoGroup group = finalDisplayedGroups.get(j);
                            List<LockedVideo> subs = new ArrayList();

                            for (int itemIndex = 0; itemIndex < group.items.size(); itemIndex++) {
                                LockedVideo item = group.items.get(itemIndex);
                                if (itemIndex == 0) {
                                    item.selected = false;
                                } else {
                                    if (group.selected) {
                                        ScanState.selectedVideos.add(item);
                                        ScanState.addSelectedVideosSize(item.size);
                                    }
                                    onFinish();
                                    item.selected = group.selected;
                                }
                                subs.add(item);

                            }
                            group.items = subs;

                            keptGroups.add(group);

                        }
                    }
                    onFinish();
                    // Reports the group count; onPostExecute later replaces it with the item
                    // count.
                    onTotal(keptGroups.size());


                    groups = keptGroups;
                    onFinish();
                    // The early return stops the code below from overwriting the kept selection
                    // with buildSelectableGroups(true).
                    return null;
                }
            }

            // Reached on first entry and on the first entry after a filter; it selects every
            // non-first item.
            groups = buildSelectableGroups(true);
            return null;
        }


        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Recounts the removable items now that displayedGroups is final.
            onItemFound(null, null, 0, null);
            // When there are no groups, the list and the delete bar are hidden and the empty
            // layout is shown.
            if (groups.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDuplicateLayout.setVisibility(View.GONE);
                deleteExceptionFrame.setVisibility(View.VISIBLE);
                adapter = new VideoGroupAdapter(DuplicateVideosActivity.instance, DuplicateVideosActivity.instance, DuplicateVideosActivity.this, new DuplicateImageActivity(), new DuplicateAudiosActivity(), groups, imageLoader, displayOptions);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                deleteExceptionFrame.setVisibility(View.GONE);
                noDuplicateLayout.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Posted by onFinish. It reads ScanState.selectedVideosSize when it runs, not when it is
     * posted, so the label shows the latest total.
     */
    public class SizeLabelUpdater implements Runnable {
        SizeLabelUpdater() {

        }

        @Override
        public void run() {
            TextView tv = DuplicateVideosActivity.this.findViewById(R.id.grp_size);
            tv.setVisibility(View.VISIBLE);
            tv.setText("Files Size : " + ScanState.formatSize(ScanState.selectedVideosSize));
        }
    }

    @Override
    public void onItemFound(String path, String name, int type, Object id) {
        if (displayedGroups != null) {
            List<VideoGroup> filesList = displayedGroups;
            int icount = 0;
            for (int i = 0; i < filesList.size(); i++) {
                VideoGroup group = filesList.get(i);
                if (group.items.size() > 1) {
                    icount += group.items.size() - 1;
                }
            }


            onTotal(icount);
        }
    }

    @Override
    public void onFinish() {
        try {
            instance.runOnUiThread(new SizeLabelUpdater());
        } catch (Exception e) {
        }
    }

    @Override
    public void onTotal(final int count) {
        try {
            instance.runOnUiThread(new Runnable() {
                public void run() {
                    ((TextView) DuplicateVideosActivity.this.findViewById(R.id.grp_count)).setText("Files Found : " + count);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onPercent(final int percent) {
        try {
            instance.runOnUiThread(new Runnable() {
                public void run() {
                    int cleaned = Prefs.getFilesCleaned(instance) + percent;
                    ScanState.updateFilesCleaned(cleaned);
                    Prefs.setFilesCleaned(instance, cleaned);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two branches differ only in singular or plural wording. Both pass the shared selection,
     * its total size, ScanState.videoGroups and this activity as the callback. An empty selection
     * would take the plural branch, but onClick never calls this method with nothing selected.
     */
    public final void deleteSelected() {
        if (ScanState.selectedVideos.size() == 1) {
            new DuplicateDialogs(getApplicationContext(), DuplicateVideosActivity.instance).showDeleteConfirmDialog("Do you want to delete selected video?", "Deleting duplicate video, kindly wait...", null, ScanState.selectedVideos, null, null, null, ScanState.selectedVideosSize, null, ScanState.videoGroups, null, null, null, null, this, null, null, null);
            return;
        }
        DuplicateDialogs duplicateDialogs = new DuplicateDialogs(getApplicationContext(), DuplicateVideosActivity.instance);
        duplicateDialogs.showDeleteConfirmDialog("Do you want to delete selected videos?", "Deleting duplicate videos, kindly wait...", null, ScanState.selectedVideos, null, null, null, ScanState.selectedVideosSize, null, ScanState.videoGroups, null, null, null, null, this, null, null, null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 432) {
            if (resultCode == RESULT_OK) {
                String treePath = DocumentFile.fromTreeUri(DuplicateVideosActivity.instance, data.getData()).getName();
                if (SdCardUtils.isSdCardNamed(DuplicateVideosActivity.instance, treePath)) {
                    Prefs.setStoragePermissionPath(DuplicateVideosActivity.instance, String.valueOf(data.getData()));
                    deleteSelected();
                    return;
                }
                Toast.makeText(DuplicateVideosActivity.instance, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, 432);
            }
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing instance makes later label callbacks routed through it skip their updates
        // instead of touching this finishing activity.
        DuplicateVideosActivity.instance=null;
        finish();
    }

    /**
     * Home returns to MainActivity with CLEAR_TOP and finishes this activity. The rescan case has
     * no return, so after starting ScanningVideoActivity it falls into the back case and also
     * leaves this screen.
     */
    public void onButtonClicked(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnHome:
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
                finish();
                return;
            case R.id.btnRescan:
                intent = new Intent(this, ScanningVideoActivity.class);
                // REORDER_TO_FRONT brings an existing scanning activity forward instead of
                // creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            case R.id.imgBack:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_2, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Save scroll position
        savedPosition = layoutManager.findFirstVisibleItemPosition();
        View firstItemView = recyclerView.getChildAt(0);
        savedOffset = (firstItemView == null) ? 0
                : firstItemView.getTop() - recyclerView.getPaddingTop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restore scroll position if available
        if (savedPosition != -1) {
            // Reapplies both the item and the pixel offset, so the list reopens at the same place.
            layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset);
        }
    }

}
