/*
 * Shows groups of duplicate audio files from an earlier scan and lets the user select and delete
 * the extra copies. On create, LoadAudiosTask takes ScanState.audioGroups in the background, sorts
 * or filters it into the static displayList, and marks copies after the first in each group as
 * selected. It then builds an AudioGroupAdapter on the main thread, or shows the empty layout. The
 * selected items and their summed size live in ScanState. The AudioScanCallback methods post count
 * and size labels to the UI thread through the static instance. Deletion goes through
 * DuplicateDialogs, after a storage-tree picker result (request 432) where older versions need
 * one.
 */
package com.briritec.photorecovery.duplicateRemover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import app.common.adapter.AudioGroupAdapter;
import app.callbacks.AudioScanCallback;
import app.jaltenia.AudioCheckedListener;
import app.common.model.duplicate.AudioGroup;
import app.common.model.duplicate.LockedAudio;
import app.common.task.DuplicateDialogs;
import app.common.util.Prefs;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DuplicateAudiosActivity extends AdHostActivity implements AudioScanCallback, View.OnClickListener {
    /**
     * Static handle to the live activity, set in onCreate and cleared in onBackPressed; the
     * UI-thread callbacks and task code reach the activity through it.
     */
    public static DuplicateAudiosActivity instance;
    /**
     * Groups currently shown after sorting or filtering; fullList holds the unfiltered groups that
     * the filter in LoadAudiosTask starts from.
     */
    public static List<AudioGroup> displayList;
    public static RecyclerView recyclerView;
    public static List<AudioGroup> fullList;
    /**
     * Keys are group titles, matched case-insensitively against fullList; values are not read
     * here.
     */
    public static HashMap<Object, Object> selectedFilters = new HashMap<>();
    /**
     * Scroll position saved in onPause and restored in onResume, with -1 meaning nothing saved
     * yet; being static, it carries over to a new instance.
     */
    public static int savedFirstVisible = -1;
    public static int savedOffset = -1;
    public LinearLayout noDuplicateLayout;
    public List<AudioGroup> groups;
    public AudioGroupAdapter adapter;
    public LinearLayoutManager layoutManager;
    public AppCompatCheckBox selectCheckBox;
    public ImageLoader imageLoader = ScanState.getImageLoader();
    public DisplayImageOptions displayOptions = ScanState.getImageOptions();
    public TextView deleteText;
    public LinearLayout deleteExceptionFrame;
    public Context appContext;

    /**
     * Ignores its arguments and recounts from displayList: a group of n items adds n - 1
     * duplicates, so groups of 3 and 2 items give 2 + 1 = 3, shown as the files-found count.
     */
    @Override
    public void onItemFound(String path, String name, int count, Object o) {
        if (displayList != null) {
            int index = 0;
            count = 0;
            while (index < displayList.size()) {
                AudioGroup audioGroup = displayList.get(index);
                if (audioGroup.items.size() > 1) {
                    count += audioGroup.items.size() - 1;
                }
                index++;
            }
            onProgress(count);
        }
    }

    /**
     * Rebuilds selection from scratch. It clears ScanState's selected list and size, then in each
     * group leaves the first item unselected as the copy to keep and sets every later item to
     * selectAll. When selecting, it adds those items and their sizes to ScanState. Group and item
     * order is unchanged; each group's items are replaced by a new linked list holding the same
     * objects. The group flag is also set to selectAll, and the filter path in LoadAudiosTask
     * reads that flag later.
     */
    public List<AudioGroup> buildDisplayList(boolean selectAll) {
        List result = new LinkedList();
        ScanState.selectedAudios.clear();
        ScanState.selectedAudiosSize = 0;
        if (displayList != null) {
            for (int i = 0; i < displayList.size(); i++) {
                AudioGroup audioGroup = displayList.get(i);
                audioGroup.selected = selectAll;
                LinkedList items = new LinkedList();
                int itemIndex = 0;
                while (itemIndex < audioGroup.items.size()) {
                    LockedAudio lockedAudio = audioGroup.items.get(itemIndex);
                    if (itemIndex == 0) {
                        lockedAudio.selected = false;
                    } else {
                        if (selectAll) {
                            ScanState.selectedAudios.add(lockedAudio);
                            ScanState.addSelectedAudiosSize(lockedAudio.date);
                        }
                        // Posts a size-label refresh for each duplicate item so the label follows
                        // the running total.
                        onComplete();
                        lockedAudio.selected = selectAll;
                    }
                    items.add(lockedAudio);
                    itemIndex++;
                }
                audioGroup.items = items;
                result.add(audioGroup);
            }
        }
        onComplete();
        // Reports the group count; both callers then call onItemFound, which replaces it with the
        // duplicate count.
        onProgress(result.size());
        return result;
    }

    @Override
    public void onClick(View view) {
        // Only the delete label is handled; with nothing selected a toast asks for at least one
        // item.
        if (view.getId() == R.id.txtDelete) {
            if (ScanState.selectedAudios.size() <= 0) {
                SdCardUtils.showToast((Activity) this, getResources().getString(R.string.atleast_one));
            } else {
                // From KITKAT_WATCH (API 20) on, the confirm dialog opens directly. On older
                // versions with an external SD card present, it opens only once a storage
                // permission path is saved; otherwise the click does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    confirmDelete();
                } else {
                    if (SdCardUtils.getExternalSdCardPath(this) != null) {
                        if (Prefs.getStoragePermissionPath(this) == null) {
                            return;
                        }
                        confirmDelete();
                        return;
                    }
                    confirmDelete();
                }
            }
        }
    }

    /**
     * Views and listeners are bound before LoadAudiosTask starts, since the task's callbacks and
     * onPostExecute use them; the empty-string argument is not read by doInBackground.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_audios);
        if (isNetworkAvailable(this)) {
            loadBannerAd(R.id.rootViewGroup);
        }
        instance = this;
        appContext = getApplicationContext();
        ScanState.initImageLoader(imageLoader, instance);
        noDuplicateLayout = findViewById(R.id.ll_no_duplicate);
        recyclerView = findViewById(R.id.recycler_view_audios);
        deleteExceptionFrame = findViewById(R.id.delete_exception_frame_layout);
        deleteText = findViewById(R.id.txtDelete);
        ImageView rescanButton = findViewById(R.id.btnRescan);
        ImageView homeButton = findViewById(R.id.btnHome);
        selectCheckBox = findViewById(R.id.selectCheck);
        deleteText.setOnClickListener(this);
        selectCheckBox.setOnCheckedChangeListener(new AudioCheckedListener(this));
        layoutManager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(layoutManager);
        // An exception from starting the task is caught and ignored, leaving the list unpopulated.
        try {
            new LoadAudiosTask().execute(new String[]{""});
        } catch (Exception unused) {
        }
    }

    /**
     * Serves the select-all and deselect-all menu items. It rebuilds the selection through
     * buildDisplayList, attaches a fresh adapter and layout manager, then recomputes the duplicate
     * count. The new layout manager replaces the field, so onPause reads the position from it.
     */
    public final void rebuildAdapter(boolean selectAll) {
        DuplicateAudiosActivity duplicateAudiosActivity = instance;
        adapter = new AudioGroupAdapter(duplicateAudiosActivity, duplicateAudiosActivity, this, new DuplicateImageActivity(), new DuplicateVideosActivity(), buildDisplayList(selectAll), imageLoader, displayOptions);
        recyclerView = findViewById(R.id.recycler_view_audios);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(instance));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        onItemFound(null, null, 0, null);
    }

    /**
     * Both branches pass the same dialog, selected list, size and groups; only the prompt and
     * progress texts differ between one selected item and several. Values are read straight from
     * ScanState, so they reflect the current selection.
     */
    public final void confirmDelete() {
        DuplicateDialogs duplicateDialogs;
        ArrayList selected;
        long size;
        List audioGroups;
        String message;
        String progressMessage;
        if (ScanState.selectedAudios.size() == 1) {
            duplicateDialogs = new DuplicateDialogs(appContext, instance);
            selected = ScanState.selectedAudios;
            size = ScanState.selectedAudiosSize;
            audioGroups = ScanState.audioGroups;
            message = "Do you want to delete selected image?";
            progressMessage = "Deleting duplicate image, kindly wait...";
        } else {
            duplicateDialogs = new DuplicateDialogs(appContext, instance);
            selected = ScanState.selectedAudios;
            size = ScanState.selectedAudiosSize;
            audioGroups = ScanState.audioGroups;
            message = "Do you want to delete selected audios?";
            progressMessage = "Deleting duplicate audios, Kindly wait...";
        }
        duplicateDialogs.showDeleteConfirmDialog(message, progressMessage, null, null, selected, null, null, size, null, null, audioGroups, null, null, null, null, this, null, null);
    }

    /**
     * May be called from the background task, so the label update is posted to the UI thread
     * through instance.
     */
    @Override
    public void onProgress(final int i) {
        try {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView textView = findViewById(R.id.grp_count);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Files Found : ");
                    stringBuilder.append(i);
                    textView.setText(stringBuilder.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the document-tree picker (request 432). If the chosen tree's name matches the SD
     * card, its URI is saved as the storage permission path and deletion is tried again. Any other
     * folder shows a toast and reopens the picker, which repeats until a match or a cancelled
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 432 && resultCode == RESULT_OK) {
            String name = DocumentFile.fromTreeUri(instance, intent.getData()).getName();
            if (SdCardUtils.isSdCardNamed(instance, name)) {
                Prefs.setStoragePermissionPath(instance, String.valueOf(intent.getData()));
                confirmDelete();
                return;
            }
            Toast.makeText(instance, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
        }
    }

    /**
     * Clears the static instance before finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        instance = null;
        finish();
    }

    /**
     * Home clears back to MainActivity and finishes; rescan brings the scanning screen forward and
     * then goes back like the back key; imgBack only goes back; other ids are ignored.
     */
    public void onButtonClicked(View view) {
        int id = view.getId();
        if (id != R.id.btnHome) {
            if (id != R.id.btnRescan) {
                if (id != R.id.imgBack) {
                    return;
                }
            } else {
                Intent intent = new Intent(instance, ScaninngAudioActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            }
            onBackPressed();
            return;
        }
        Intent intent = new Intent(instance, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_3, menu);
        return true;
    }

    /**
     * The adjust_width and ad_body items act as select-all and deselect-all by rebuilding the
     * adapter with true or false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_home) {
            Intent intent = new Intent(instance, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            instance.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(instance, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            instance.finish();
            return true;
        } else if (itemId == R.id.action_rescan) {
            Intent intent = new Intent(instance, ScaninngAudioActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            instance.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(instance, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            onBackPressed();
            return true;
        } else if (itemId == R.id.adjust_width) {
            rebuildAdapter(true);
            return true;
        } else if (itemId == R.id.ad_body) {
            rebuildAdapter(false);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Saves the first visible position and its top offset below the padding, so onResume can
     * restore the exact scroll; a row at top 40 with padding 16 is saved as offset 24.
     */
    @Override
    public void onPause() {
        super.onPause();
        savedFirstVisible = layoutManager.findFirstVisibleItemPosition();
        View childAt = recyclerView.getChildAt(0);
        savedOffset = childAt == null ? 0 : childAt.getTop() - recyclerView.getPaddingTop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while nothing has been saved (-1).
        if (savedFirstVisible != -1) {
            layoutManager.scrollToPositionWithOffset(savedFirstVisible, savedOffset);
        }
    }

    /**
     * Refreshes the size label from ScanState.selectedAudiosSize on the UI thread.
     */
    @Override
    public void onComplete() {
        try {
            instance.runOnUiThread(new UpdateSizeLabelRunnable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds i to the stored cleaned-files count and writes the new total to both ScanState and
     * Prefs; 10 stored plus 3 gives 13.
     */
    @Override
    public void onError(final int i) {
        try {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int filesCleaned = Prefs.getFilesCleaned(instance) + i;
                    ScanState.updateFilesCleaned(filesCleaned);
                    Prefs.setFilesCleaned(instance, filesCleaned);
                }
            });
        } catch (Exception unused) {
        }
    }

    /**
     * Makes the size label visible and shows the formatted total size of the selected audios.
     */
    public class UpdateSizeLabelRunnable implements Runnable {
        @Override
        public void run() {
            TextView textView = findViewById(R.id.grp_size);
            textView.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Files Size : ");
            stringBuilder.append(ScanState.formatSize(ScanState.selectedAudiosSize));
            textView.setText(stringBuilder.toString());
        }
    }

    /**
     * Prepares the groups off the main thread into groups, then shows them in onPostExecute.
     */
    public class LoadAudiosTask extends AsyncTask<String, Integer, String> {
        public LoadAudiosTask() {
        }

        /**
         * On the first entry (flag default true), the flag is cleared and ScanState.audioGroups is
         * sorted by the saved key. Later entries filter fullList by selectedFilters. Both paths
         * normally end by selecting all duplicates through buildDisplayList(true). The exception
         * is a false apply-filter flag: then each group's own selected flag decides, and the
         * method returns early.
         */
        @Override
        public String doInBackground(String... params) {
            if (DuplicateAudiosActivity.this.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("AUDIO_RESCAN_ENTER_PAGE_FIRST_TIME", true)) {
                Prefs.setAudioRescanFirstTime(DuplicateAudiosActivity.this, false);
                // If the sort key matches none of the four values, displayList and fullList are
                // not set here. buildDisplayList then works on what they already held, returning
                // an empty list when displayList is null.
                if (Prefs.getSortBy(DuplicateAudiosActivity.this).equalsIgnoreCase("dateUp")) {
                    // Both fields end up referring to the ScanState.audioGroups list itself, not
                    // to separate copies.
                    List sortedGroups = ScanState.audioGroups;
                    DuplicateDialogs.sortAudiosByDateAsc(sortedGroups);
                    DuplicateAudiosActivity.displayList = sortedGroups;
                    sortedGroups = ScanState.audioGroups;
                    DuplicateDialogs.sortAudiosByDateAsc(sortedGroups);
                    DuplicateAudiosActivity.fullList = sortedGroups;
                } else if (Prefs.getSortBy(DuplicateAudiosActivity.this).equalsIgnoreCase("dateDown")) {
                    List sortedGroups = ScanState.audioGroups;
                    DuplicateDialogs.sortAudiosByDateDesc(sortedGroups);
                    DuplicateAudiosActivity.displayList = sortedGroups;
                    sortedGroups = ScanState.audioGroups;
                    DuplicateDialogs.sortAudiosByDateDesc(sortedGroups);
                    DuplicateAudiosActivity.fullList = sortedGroups;
                } else if (Prefs.getSortBy(DuplicateAudiosActivity.this).equalsIgnoreCase("nameUp")) {
                    List sortedGroups = ScanState.audioGroups;
                    DuplicateDialogs.sortAudiosByNameDesc(sortedGroups);
                    DuplicateAudiosActivity.displayList = sortedGroups;
                    sortedGroups = ScanState.audioGroups;
                    DuplicateDialogs.sortAudiosByNameDesc(sortedGroups);
                    DuplicateAudiosActivity.fullList = sortedGroups;
                } else if (Prefs.getSortBy(DuplicateAudiosActivity.this).equalsIgnoreCase("nameDown")) {
                    List sortedGroups = ScanState.audioGroups;
                    DuplicateDialogs.sortAudiosByNameAsc(sortedGroups);
                    DuplicateAudiosActivity.displayList = sortedGroups;
                    sortedGroups = ScanState.audioGroups;
                    DuplicateDialogs.sortAudiosByNameAsc(sortedGroups);
                    DuplicateAudiosActivity.fullList = sortedGroups;
                }
            } else {
                Object list;
                // No filtering happens when no title is chosen or when as many are chosen as
                // ScanState.audioExtensions holds; fullList is then shown as is.
                if (selectedFilters.size() == ScanState.audioExtensions.size() || selectedFilters.size() <= 0) {
                    list = fullList;
                } else {
                    list = new ArrayList();
                    // Matches are gathered key by key, so the result follows the map's iteration
                    // order rather than fullList's.
                    for (Map.Entry<Object, Object> entry : selectedFilters.entrySet()) {
                        String str = (String) entry.getKey();
                        for (int i = 0; i < fullList.size(); i++) {
                            AudioGroup audioGroup = fullList.get(i);
                            if (audioGroup.title.equalsIgnoreCase(str)) {
                                ((List) list).add(audioGroup);
                            }
                        }
                    }
                }
                displayList = (List) list;
                // The flag defaults to true, and when true it is set false at the end of this
                // branch. Each later entry therefore keeps groups' existing selections through the
                // loop below.
                if (!DuplicateAudiosActivity.this.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("ENTER_AUDIO_PAGE_AFTER_APPLY_FILTER", true)) {
                    // Keep each group's current selection state instead of selecting everything
                    list = new ArrayList();
                    ScanState.selectedAudios.clear();
                    ScanState.selectedAudiosSize = 0;
                    if (displayList != null) {
                        for (int i = 0; i < displayList.size(); i++) {
                            AudioGroup audioGroup = displayList.get(i);
                            List items = new ArrayList();
                            int itemIndex = 0;
                            while (itemIndex < audioGroup.items.size()) {
                                LockedAudio lockedAudio = audioGroup.items.get(itemIndex);
                                // As in buildDisplayList, the first item of each group stays
                                // unselected as the copy to keep.
                                if (itemIndex == 0) {
                                    lockedAudio.selected = false;
                                } else {
                                    if (audioGroup.selected) {
                                        ScanState.selectedAudios.add(lockedAudio);
                                        ScanState.addSelectedAudiosSize(lockedAudio.date);
                                    }
                                    onComplete();
                                    lockedAudio.selected = audioGroup.selected;
                                }
                                items.add(lockedAudio);
                                itemIndex++;
                            }
                            audioGroup.items = items;
                            ((List) list).add(audioGroup);
                        }
                    }
                    onComplete();
                    onProgress(((List) list).size());
                    // groups holds the result that onPostExecute displays.
                    groups = (List) list;
                    onComplete();
                    return null;
                }
                DuplicateAudiosActivity.this.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("ENTER_AUDIO_PAGE_AFTER_APPLY_FILTER", false).commit();
            }
            groups = buildDisplayList(true);
            return null;
        }

        /**
         * Runs on the main thread. It refreshes the duplicate count, then shows the list and
         * delete bar with a new adapter over groups. When groups is empty it shows the
         * no-duplicate layout instead.
         */
        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            onItemFound(null, null, 0, null);
            if (groups.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDuplicateLayout.setVisibility(View.GONE);
                deleteExceptionFrame.setVisibility(View.VISIBLE);
                DuplicateAudiosActivity duplicateAudiosActivity = DuplicateAudiosActivity.this;
                adapter = new AudioGroupAdapter(instance, instance, DuplicateAudiosActivity.this, new DuplicateImageActivity(), new DuplicateVideosActivity(), groups, imageLoader, duplicateAudiosActivity.displayOptions);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                return;
            }
            recyclerView.setVisibility(View.GONE);
            deleteExceptionFrame.setVisibility(View.GONE);
            noDuplicateLayout.setVisibility(View.VISIBLE);
        }
    }
}
