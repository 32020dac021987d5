/*
 * Shows the groups of duplicate "other" files found by a scan, tracks which copies are selected
 * for deletion, and starts deletion through DuplicateDialogs. onCreate runs LoadGroupsTask, which
 * sorts or filters ScanState.otherGroups into the static displayedGroups and allGroups lists and
 * sets up the selection; onPostExecute then binds the result to an OtherGroupAdapter. The selected
 * items and their total size live in ScanState.selectedOthers and ScanState.selectedOthersSize,
 * which other classes share. Label updates are posted through the static instance with
 * runOnUiThread, so they work from background code but are silently dropped once instance is null.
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
import app.common.adapter.OtherGroupAdapter;
import app.callbacks.VideoScanCallback;
import app.jaltenia.OtherCheckedListener;
import app.common.model.duplicate.LockedOther;
import app.common.model.duplicate.OtherGroup;
import app.common.task.DuplicateDialogs;
import app.common.util.Prefs;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuplicateOthersActivity extends AdHostActivity implements VideoScanCallback, View.OnClickListener {

    /**
     * Static so that refreshRecycler and onPause can reach it; it is looked up from the layout
     * again in onCreate and in refreshRecycler.
     */
    public static RecyclerView recyclerView;
    /**
     * Set in onCreate and cleared in onBackPressed. Every UI post goes through it, and a null
     * value makes the post throw, which each caller catches and ignores.
     */
    public static DuplicateOthersActivity instance;
    /**
     * The groups currently shown: either all groups or the subset whose title matches a chosen
     * filter. Both selection passes and the duplicate count read it.
     */
    public static List<OtherGroup> displayedGroups;
    /**
     * Filter choices keyed by extension string; only the keys are read here. An empty map, or one
     * with as many entries as ScanState.otherExtensions, means no filtering.
     */
    public static HashMap<Object, Object> selectedFilters = new HashMap<>();
    public static List<OtherGroup> allGroups;
    /**
     * Scroll position saved by onPause and restored by onResume; -1 means nothing has been saved
     * yet. It is static, so it carries over to a later instance of this screen.
     */
    public static int savedPosition = -1;
    public static int savedOffset = -1;
    public List<OtherGroup> groups;
    public OtherGroupAdapter adapter;
    public LinearLayoutManager layoutManager;
    public Context appContext;
    public AppCompatCheckBox selectAllCheckBox;
    public ImageLoader imageLoader = ScanState.getImageLoader();
    public DisplayImageOptions displayOptions = ScanState.getImageOptions();
    public LinearLayout emptyLayout, deleteLayout;
    public TextView deleteButton;

    /**
     * Rebuilds the list after the select-all state changes. applySelection resets every group's
     * selection, a new adapter and layout manager are attached, and the file count label is
     * refreshed. Because layoutManager is replaced here, onPause later reads the new one.
     */
    public static void refreshRecycler(DuplicateOthersActivity activity, boolean selectAll) {
        activity.adapter = new OtherGroupAdapter(activity.appContext, instance, activity, activity.applySelection(selectAll), activity.imageLoader, activity.displayOptions);
        recyclerView = activity.findViewById(R.id.recycler_view_others);
        recyclerView.setLayoutManager(activity.layoutManager = new LinearLayoutManager(activity.appContext));
        recyclerView.setAdapter(activity.adapter);
        activity.adapter.notifyDataSetChanged();
        activity.onItemFound(null, null, 0, null);
    }

    /**
     * Resets the shared selection and rebuilds it from displayedGroups. The first item of each
     * group stays unselected, and every other item takes selectAll; when selectAll is true, the
     * item is also added to ScanState.selectedOthers and the running total is updated through
     * addSelectedOthersSize. Example: groups of 3 and 2 items with selectAll true give 2 + 1 = 3
     * selected items. Returns a new list holding the same group objects, or an empty list when
     * displayedGroups is null.
     */
    public List<OtherGroup> applySelection(boolean selectAll) {
        ArrayList<OtherGroup> result = new ArrayList<>();
        ScanState.selectedOthers.clear();
        ScanState.selectedOthersSize = 0L;
        List<OtherGroup> list = displayedGroups;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                OtherGroup other = displayedGroups.get(i);
                other.selected = selectAll;
                ArrayList<LockedOther> items = new ArrayList<>();
                for (int itemIndex = 0; itemIndex < other.items.size(); itemIndex++) {
                    LockedOther mobileOther = other.items.get(itemIndex);
                    // The first file of each group is the original and is never selected
                    if (itemIndex == 0) {
                        mobileOther.selected = false;
                    } else {
                        if (selectAll) {
                            ScanState.selectedOthers.add(mobileOther);
                            ScanState.addSelectedOthersSize(mobileOther.date);
                        }
                        // Posts a size label refresh for each non-first item, so the label follows
                        // the running total.
                        onSelectionChanged();
                        mobileOther.selected = selectAll;
                    }
                    items.add(mobileOther);
                }
                // Replaces the group's item list with a copy holding the same items in the same
                // order.
                other.items = items;
                result.add(other);
            }
        }
        onSelectionChanged();
        onItemFound(null, null, 0, null);
        return result;
    }

    @Override
    public void onItemFound(String path, String name, int type, Object id) {
        if (displayedGroups != null) {
            int duplicateCount = 0;
            for (int i = 0; i < displayedGroups.size(); i++) {
                OtherGroup other = displayedGroups.get(i);
                if (other.items.size() > 1) {
                    duplicateCount += other.items.size() - 1;
                }
            }
            try {
                instance.runOnUiThread(new GroupCountUpdater(this, duplicateCount));
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtDelete) {
            if (ScanState.selectedOthers.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH || SdCardUtils.getExternalSdCardPath(this) == null || Prefs.getStoragePermissionPath(this) != null) {
                    deleteSelected();
                }
                return;
            }
            SdCardUtils.showToast(this, getResources().getString(R.string.atleast_one));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dup_others);
        if (isNetworkAvailable(this)) {
            loadBannerAd(R.id.rootViewGroup);
        }
        this.appContext = getApplicationContext();
        instance = this;
        ScanState.initImageLoader(this.imageLoader, this);
        recyclerView = findViewById(R.id.recycler_view_others);
        this.emptyLayout = findViewById(R.id.ll_no_duplicate);
        this.deleteLayout = findViewById(R.id.delete_exception_frame_layout);
        this.deleteButton = findViewById(R.id.txtDelete);
        ImageView rescanButton = findViewById(R.id.btnRescan);
        ImageView homeButton = findViewById(R.id.btnHome);
        this.selectAllCheckBox = findViewById(R.id.selectCheck);
        this.deleteButton.setOnClickListener(this);
        this.selectAllCheckBox.setOnCheckedChangeListener(new OtherCheckedListener(this));
        ((TextView) findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.title_dup_others));
        this.layoutManager = new LinearLayoutManager(this.appContext);
        recyclerView.setLayoutManager(this.layoutManager);
        try {
            new LoadGroupsTask().execute(new String[]{""});
        } catch (Exception unused) {
        }
    }

    @Override
    public void onProgressValue(int i) {
        try {
            instance.runOnUiThread(new GroupCountUpdater(this, i));
        } catch (Exception unused) {
        }
    }

    /**
     * Opens the confirmation dialog with singular or plural text, depending on whether exactly one
     * file is selected. It passes the selected items, their total and ScanState.otherGroups, with
     * this activity as the callback.
     */
    public final void deleteSelected() {
        if (ScanState.selectedOthers.size() == 1) {
            new DuplicateDialogs(this.appContext, instance).showDeleteConfirmDialog("Do you want to delete selected file?", "Deleting duplicate, kindly wait...", null, null, null, null, ScanState.selectedOthers, ScanState.selectedOthersSize, null, null, null, null, ScanState.otherGroups, null, null, null, null, this);
        } else {
            new DuplicateDialogs(this.appContext, instance).showDeleteConfirmDialog("Do you want to delete selected files?", "Deleting duplicates, kindly wait...", null, null, null, null, ScanState.selectedOthers, ScanState.selectedOthersSize, null, null, null, null, ScanState.otherGroups, null, null, null, null, this);
        }
    }

    @Override
    public void onSelectionChanged() {
        try {
            instance.runOnUiThread(new GroupSizeUpdater());
        } catch (Exception unused) {
        }
    }

    @Override
    public void onStepDone(int i) {
        try {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Prefs.setFilesCleaned(DuplicateOthersActivity.this.appContext, Prefs.getFilesCleaned(DuplicateOthersActivity.this.appContext) + i);
                }
            });
        } catch (Exception unused) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 432 && resultCode == RESULT_OK) {
            if (SdCardUtils.isSdCardNamed(this.appContext, DocumentFile.fromTreeUri(instance, intent.getData()).getName())) {
                Prefs.setStoragePermissionPath(this.appContext, String.valueOf(intent.getData()));
                deleteSelected();
                return;
            }
            Toast.makeText(this.appContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        instance = null;
        finish();
    }

    /**
     * Home goes back to MainActivity, clearing the activities above it, and returns after finish.
     * Rescan brings ScaninngOtherActivity to the front and then leaves this screen. The back image
     * only leaves; any other view is ignored.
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
            Intent intent = new Intent(this, ScaninngOtherActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
        }
        onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_4, menu);
        return true;
    }

    /**
     * Runnable that makes the size label visible and writes the formatted total of the selected
     * files into it.
     */
    public class GroupSizeUpdater implements Runnable {
        @Override
        public void run() {
            TextView textView = DuplicateOthersActivity.this.findViewById(R.id.grp_size);
            textView.setVisibility(View.VISIBLE);
            textView.setText("Files Size :" + ScanState.formatSize(ScanState.selectedOthersSize));
        }
    }

    /**
     * Prepares the group lists off the UI thread and shows them in onPostExecute. The returned
     * list is always null; the prepared work is stored in groups instead.
     */
    public class LoadGroupsTask extends AsyncTask<String, Integer, List<OtherGroup>> {

        @Override
        public List<OtherGroup> doInBackground(String... params) {
            // On first entry after a rescan, the first-time flag is turned off through Prefs.
            // ScanState.otherGroups is then sorted by the saved sort key and assigned to both
            // displayedGroups and allGroups, so both names refer to one list, which is sorted
            // twice in place. An unmatched key leaves both fields unchanged.
            if (DuplicateOthersActivity.this.appContext.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("OTHER_RESCAN_ENTER_PAGE_FIRST_TIME", true)) {
                Prefs.setOtherRescanFirstTime(DuplicateOthersActivity.this.appContext, false);
                if (Prefs.getSortBy(DuplicateOthersActivity.this.appContext).equalsIgnoreCase("dateUp")) {
                    DuplicateOthersActivity.displayedGroups = ScanState.otherGroups;
                    DuplicateDialogs.sortOthersByDateAsc(DuplicateOthersActivity.displayedGroups);
                    DuplicateOthersActivity.allGroups = ScanState.otherGroups;
                    DuplicateDialogs.sortOthersByDateAsc(DuplicateOthersActivity.allGroups);
                } else if (Prefs.getSortBy(DuplicateOthersActivity.this.appContext).equalsIgnoreCase("dateDown")) {
                    DuplicateOthersActivity.displayedGroups = ScanState.otherGroups;
                    DuplicateDialogs.sortOthersByDateDesc(DuplicateOthersActivity.displayedGroups);
                    DuplicateOthersActivity.allGroups = ScanState.otherGroups;
                    DuplicateDialogs.sortOthersByDateDesc(DuplicateOthersActivity.allGroups);
                } else if (Prefs.getSortBy(DuplicateOthersActivity.this.appContext).equalsIgnoreCase("nameUp")) {
                    DuplicateOthersActivity.displayedGroups = ScanState.otherGroups;
                    DuplicateDialogs.sortOthersByNameDesc(DuplicateOthersActivity.displayedGroups);
                    DuplicateOthersActivity.allGroups = ScanState.otherGroups;
                    DuplicateDialogs.sortOthersByNameDesc(DuplicateOthersActivity.allGroups);
                } else if (Prefs.getSortBy(DuplicateOthersActivity.this.appContext).equalsIgnoreCase("nameDown")) {
                    DuplicateOthersActivity.displayedGroups = ScanState.otherGroups;
                    DuplicateDialogs.sortOthersByNameAsc(DuplicateOthersActivity.displayedGroups);
                    DuplicateOthersActivity.allGroups = ScanState.otherGroups;
                    DuplicateDialogs.sortOthersByNameAsc(DuplicateOthersActivity.allGroups);
                }
            } else {
                List<OtherGroup> filteredGroups;
                // Filtering applies only when some, but not all, extensions are chosen. Groups are
                // gathered per filter key by a case-insensitive title match, so the output order
                // follows the map's iteration order.
                if (DuplicateOthersActivity.selectedFilters.size() != ScanState.otherExtensions.size() && DuplicateOthersActivity.selectedFilters.size() > 0) {
                    filteredGroups = new ArrayList<>();
                    for (Map.Entry<Object, Object> next : DuplicateOthersActivity.selectedFilters.entrySet()) {
                        String extension = (String) next.getKey();
                        for (int i = 0; i < DuplicateOthersActivity.allGroups.size(); i++) {
                            if (DuplicateOthersActivity.allGroups.get(i).title.equalsIgnoreCase(extension)) {
                                filteredGroups.add(DuplicateOthersActivity.allGroups.get(i));
                            }
                        }
                    }
                } else {
                    filteredGroups = DuplicateOthersActivity.allGroups;
                }
                DuplicateOthersActivity.displayedGroups = filteredGroups;
                // When the flag is false, the selection is rebuilt from each group's own selected
                // state rather than selecting everything, and the task returns early. Otherwise
                // this is the first pass after a filter: the flag is stored as false and every
                // group is selected below.
                if (!DuplicateOthersActivity.this.appContext.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("ENTER_OTHERS_PAGE_AFTER_APPLY_FILTER", true)) {
                    // Rebuild the selection, keeping each group's own selected state
                    DuplicateOthersActivity activity = DuplicateOthersActivity.this;
                    ArrayList<OtherGroup> keptGroups = new ArrayList<>();
                    ScanState.selectedOthers.clear();
                    ScanState.selectedOthersSize = 0L;
                    if (DuplicateOthersActivity.displayedGroups != null) {
                        for (int i = 0; i < DuplicateOthersActivity.displayedGroups.size(); i++) {
                            OtherGroup other = DuplicateOthersActivity.displayedGroups.get(i);
                            ArrayList<LockedOther> items = new ArrayList<>();
                            for (int itemIndex = 0; itemIndex < other.items.size(); itemIndex++) {
                                LockedOther mobileOther = other.items.get(itemIndex);
                                if (itemIndex == 0) {
                                    mobileOther.selected = false;
                                } else {
                                    if (other.selected) {
                                        ScanState.selectedOthers.add(mobileOther);
                                        ScanState.addSelectedOthersSize(mobileOther.date);
                                    }
                                    activity.onSelectionChanged();
                                    mobileOther.selected = other.selected;
                                }
                                items.add(mobileOther);
                            }
                            other.items = items;
                            keptGroups.add(other);
                        }
                    }
                    activity.onSelectionChanged();
                    activity.onItemFound(null, null, 0, null);
                    activity.groups = keptGroups;
                    DuplicateOthersActivity.this.onSelectionChanged();
                    return null;
                }
                // commit writes synchronously, which happens here on the background thread.
                DuplicateOthersActivity.this.appContext.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("ENTER_OTHERS_PAGE_AFTER_APPLY_FILTER", false).commit();
            }
            // Default path: select every duplicate in every displayed group.
            DuplicateOthersActivity.this.groups = DuplicateOthersActivity.this.applySelection(true);
            return null;
        }

        @Override
        public void onPostExecute(List<OtherGroup> list) {
            super.onPostExecute(list);
            // groups holds the list prepared in doInBackground. A non-empty list shows the
            // recycler and the delete bar; an empty one shows the no-duplicates layout instead.
            if (DuplicateOthersActivity.this.groups.size() != 0) {
                DuplicateOthersActivity.recyclerView.setVisibility(View.VISIBLE);
                DuplicateOthersActivity.this.emptyLayout.setVisibility(View.GONE);
                DuplicateOthersActivity.this.deleteLayout.setVisibility(View.VISIBLE);
                DuplicateOthersActivity.this.adapter = new OtherGroupAdapter(DuplicateOthersActivity.this.appContext,
                        DuplicateOthersActivity.instance,
                        DuplicateOthersActivity.this,
                        DuplicateOthersActivity.this.groups,
                        DuplicateOthersActivity.this.imageLoader,
                        DuplicateOthersActivity.this.displayOptions);
                DuplicateOthersActivity.this.onItemFound(null, null, 0, null);
                DuplicateOthersActivity.recyclerView.setAdapter(DuplicateOthersActivity.this.adapter);
                DuplicateOthersActivity.this.adapter.notifyDataSetChanged();
                return;
            }
            DuplicateOthersActivity.recyclerView.setVisibility(View.GONE);
            DuplicateOthersActivity.this.emptyLayout.setVisibility(View.VISIBLE);
            DuplicateOthersActivity.this.deleteLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int i = savedPosition;
        if (i != -1) {
            this.layoutManager.scrollToPositionWithOffset(i, savedOffset);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        savedPosition = this.layoutManager.findFirstVisibleItemPosition();
        View childAt = recyclerView.getChildAt(0);
        savedOffset = childAt != null ? childAt.getTop() - recyclerView.getPaddingTop() : 0;
    }
}
