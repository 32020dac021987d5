/*
 * Shows groups of duplicate documents held in ScanState and lets the user pick copies to delete.
 * On creation, a background DocumentLoadTask either sorts ScanState.documentGroups by the saved
 * sort key or filters allGroups by appliedFilters. It then marks the items after the first in each
 * group as selected. onPostExecute binds the result to a DocumentGroupAdapter, or shows the empty
 * layout when there is nothing to list. Selection lives in the static ScanState.selectedDocuments
 * and selectedDocumentsSize, which onCancel and onItemFound turn into size and count labels on the
 * UI thread. Deletion goes through confirmDelete into DuplicateDialogs, and static fields keep the
 * groups, filters and scroll position across instances.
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
import app.common.adapter.DocumentGroupAdapter;
import app.callbacks.DocumentScanCallback;
import app.jaltenia.DocumentCheckedListener;
import app.common.model.duplicate.DocumentGroup;
import app.common.model.duplicate.LockedDocument;
import app.common.task.DuplicateDialogs;
import app.common.util.Prefs;
import app.common.util.ScanState;
import app.common.util.SdCardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuplicateDocumentsActivity extends AdHostActivity implements DocumentScanCallback, View.OnClickListener {
    /**
     * Full group list, before any filter. The filter branch of DocumentLoadTask picks
     * visibleGroups out of this list, so it must have been set by an earlier sorted load first.
     */
    public static List<DocumentGroup> allGroups;
    /**
     * Static handle on the live activity, used for runOnUiThread and adapter construction.
     * onBackPressed sets it to null, after which posts through it throw, and the surrounding catch
     * blocks absorb that.
     */
    public static DuplicateDocumentsActivity instance;
    public static RecyclerView recyclerView;
    /**
     * Groups currently shown after filtering. The counting and selection code reads this list, and
     * in the sorted branch it is the very same list object as allGroups and
     * ScanState.documentGroups.
     */
    public static List<DocumentGroup> visibleGroups;
    /**
     * Static so the scroll position outlives the activity instance. -1 means nothing was saved, so
     * onResume skips restoring.
     */
    public static int savedScrollPosition = -1;
    public static int savedScrollOffset = -1;
    /**
     * Keys are compared, ignoring case, against group titles. A size equal to
     * ScanState.documentExtensions.size(), or zero, means no filtering.
     */
    public static HashMap<Object, Object> appliedFilters = new HashMap();
    public Context appContext;
    public DocumentGroupAdapter adapter;
    public List<DocumentGroup> groups;
    public ImageLoader imageLoader = ScanState.getImageLoader();
    public DisplayImageOptions displayOptions = ScanState.getImageOptions();
    public LinearLayout exceptionFrame;
    public LinearLayout noDuplicatesLayout;
    public LinearLayoutManager layoutManager;
    public TextView deleteButton;
    public AppCompatCheckBox selectCheckBox;

    /**
     * Rebuilds the selection of every visible group with shouldSelect, then installs a fresh
     * adapter and layout manager on the list and refreshes the count label.
     */
    public static void setupAdapter(DuplicateDocumentsActivity activity, boolean shouldSelect) {
        activity.adapter = new DocumentGroupAdapter(instance, instance, activity, activity.buildGroups(shouldSelect), activity.imageLoader, activity.displayOptions);

        recyclerView = activity.findViewById(R.id.recycler_view_document);
        recyclerView.setLayoutManager(activity.layoutManager = new LinearLayoutManager(instance));
        recyclerView.setAdapter(activity.adapter);
        activity.adapter.notifyDataSetChanged();
        activity.onItemFound(null, null, 0, null);
    }

    /**
     * Resets the global selection, then walks each visible group. The first item is always left
     * unselected; every later item takes shouldSelect and, when it is true, is added to
     * ScanState.selectedDocuments with its date value added to the size total. For example, a
     * group A, B, C with shouldSelect true leaves A unselected and adds B and C. The groups are
     * changed in place, so the returned list holds the same objects as visibleGroups.
     */
    public List<DocumentGroup> buildGroups(boolean shouldSelect) {
        List<DocumentGroup> groupList = new ArrayList();
        ScanState.selectedDocuments.clear();
        ScanState.selectedDocumentsSize = 0;
        if (visibleGroups != null) {
            for (int j = 0; j < visibleGroups.size(); j++) {
                DocumentGroup newGroup = visibleGroups.get(j);
                newGroup.selected = shouldSelect;
                List<LockedDocument> docList = new ArrayList();
                for (int k = 0; k < newGroup.items.size(); k++) {
                    LockedDocument document = newGroup.items.get(k);
                    if (k == 0) {
                        document.selected = false;
                    } else {
                        if (shouldSelect) {
                            ScanState.selectedDocuments.add(document);
                            ScanState.addSelectedDocumentsSize(document.date);
                        }
                        // Posts a size label refresh for each copied item, so the label follows
                        // the running total.
                        onCancel();
                        document.selected = shouldSelect;
                    }
                    docList.add(document);
                }
                newGroup.items = docList;
                groupList.add(newGroup);
            }
        }
        // Final refresh of the size and count labels once all groups are processed; this also runs
        // when visibleGroups is null.
        onCancel();
        onItemFound(null, null, 0, null);
        return groupList;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtDelete) {
            // With nothing selected, only a toast is shown.
            if (ScanState.selectedDocuments.size() <= 0) {
                SdCardUtils.showToast(this, getResources().getString(R.string.atleast_one));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH || SdCardUtils.getExternalSdCardPath(this) == null || Prefs.getStoragePermissionPath(this) != null) {
                confirmDelete();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ImageView recheckLayout;
        ImageView homeLayout;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dup_docs);
        // The banner ad is loaded only when the network is available.
        if (isNetworkAvailable(this)) {
            loadBannerAd(R.id.rootViewGroup);
        }
        appContext = getApplicationContext();
        // Must be set before DocumentLoadTask starts, because the task's UI updates post through
        // instance.
        instance = this;
        ScanState.initImageLoader(this.imageLoader, this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.title_dup_docs));
        recyclerView = findViewById(R.id.recycler_view_document);
        this.noDuplicatesLayout = findViewById(R.id.ll_no_duplicate);
        this.exceptionFrame = findViewById(R.id.delete_exception_frame_layout);
        this.deleteButton = findViewById(R.id.txtDelete);
        recheckLayout = findViewById(R.id.btnRescan);
        homeLayout = findViewById(R.id.btnHome);
        this.selectCheckBox = findViewById(R.id.selectCheck);
        this.deleteButton.setOnClickListener(this);
        this.selectCheckBox.setOnCheckedChangeListener(new DocumentCheckedListener(this));
        this.layoutManager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(this.layoutManager);
        try {
            // The empty-string argument is ignored by doInBackground; any exception from starting
            // the task is swallowed.
            new DocumentLoadTask().execute(new String[]{""});
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemFound(String path, String name, int type, Object id) {
        int totalFiles = 0;
        if (visibleGroups != null) {
            for (int i = 0; i < visibleGroups.size(); i++) {
                DocumentGroup group = visibleGroups.get(i);
                if (group.items.size() > 1)
                    totalFiles = totalFiles + group.items.size() - 1;
            }

            try {
                instance.runOnUiThread(new FilesFoundUpdater(this, totalFiles));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Chooses singular or plural wording from the selection count, then hands the selected list,
     * its total size and all document groups to DuplicateDialogs with this activity as callback.
     */
    public final void confirmDelete() {
        if (ScanState.selectedDocuments.size() == 1) {
            DuplicateDialogs docDialogs = new DuplicateDialogs(this.appContext, instance);
            docDialogs.showDeleteConfirmDialog("Do you want to delete selected document?", "Deleting duplicate document, kindly wait...", null, null, null, ScanState.selectedDocuments, null, ScanState.selectedDocumentsSize, null, null, null, ScanState.documentGroups, null, null, null, null, this, null);
            return;
        }
        DuplicateDialogs docDialogs = new DuplicateDialogs(this.appContext, instance);
        docDialogs.showDeleteConfirmDialog("Do you want to delete selected documents?", "Deleting duplicate documents, kindly wait...", null, null, null, ScanState.selectedDocuments, null, ScanState.selectedDocumentsSize, null, null, null, ScanState.documentGroups, null, null, null, null, this, null);
    }

    /**
     * Runs off the UI thread, so it touches views only through runOnUiThread posts or in
     * onPostExecute.
     */
    public class DocumentLoadTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... params) {
            // The first-entry flag defaults to true and is cleared at once, so only the first load
            // after a rescan takes the sorting branch.
            if (DuplicateDocumentsActivity.this.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("DOCUMENT_RESCAN_ENTER_PAGE_FIRST_TIME", true)) {
                Prefs.setDocumentRescanFirstTime(DuplicateDocumentsActivity.this, false);
                String sortBy = Prefs.getSortBy(DuplicateDocumentsActivity.this);
                // Each branch sorts ScanState.documentGroups in place and points both
                // visibleGroups and allGroups at that one list. With a sort key matching none of
                // the four branches, neither field is assigned here.
                if (sortBy.equalsIgnoreCase("dateUp")) {
                    DuplicateDialogs.sortDocumentsByDateAsc(ScanState.documentGroups);
                    DuplicateDocumentsActivity.visibleGroups = ScanState.documentGroups;
                    DuplicateDialogs.sortDocumentsByDateAsc(ScanState.documentGroups);
                    DuplicateDocumentsActivity.allGroups = ScanState.documentGroups;
                } else if (Prefs.getSortBy(DuplicateDocumentsActivity.this).equalsIgnoreCase("dateDown")) {
                    DuplicateDialogs.sortDocumentsByDateDesc(ScanState.documentGroups);
                    DuplicateDocumentsActivity.visibleGroups = ScanState.documentGroups;
                    DuplicateDialogs.sortDocumentsByDateDesc(ScanState.documentGroups);
                    DuplicateDocumentsActivity.allGroups = ScanState.documentGroups;
                } else if (Prefs.getSortBy(DuplicateDocumentsActivity.this).equalsIgnoreCase("nameUp")) {
                    DuplicateDialogs.sortDocumentsByNameDesc(ScanState.documentGroups);
                    DuplicateDocumentsActivity.visibleGroups = ScanState.documentGroups;
                    DuplicateDialogs.sortDocumentsByNameDesc(ScanState.documentGroups);
                    DuplicateDocumentsActivity.allGroups = ScanState.documentGroups;
                } else if (Prefs.getSortBy(DuplicateDocumentsActivity.this).equalsIgnoreCase("nameDown")) {
                    DuplicateDialogs.sortDocumentsByNameAsc(ScanState.documentGroups);
                    DuplicateDocumentsActivity.visibleGroups = ScanState.documentGroups;
                    DuplicateDialogs.sortDocumentsByNameAsc(ScanState.documentGroups);
                    DuplicateDocumentsActivity.allGroups = ScanState.documentGroups;
                }
            } else {
                List<DocumentGroup> tempGroups;
                // Without an active filter, the whole allGroups list is shown.
                if (DuplicateDocumentsActivity.appliedFilters.size() == ScanState.documentExtensions.size() || DuplicateDocumentsActivity.appliedFilters.size() <= 0) {
                    tempGroups = allGroups;
                } else {
                    List<DocumentGroup> temp = new ArrayList();
                    // Builds the filtered list one filter key at a time, so groups come out in the
                    // map's iteration order rather than allGroups order, and a group is added once
                    // for each key its title matches.
                    for (Map.Entry<Object, Object> entry : DuplicateDocumentsActivity.appliedFilters.entrySet()) {
                        String name = (String) entry.getKey();
                        for (int i = 0; i < allGroups.size(); i++) {
                            DocumentGroup group = allGroups.get(i);
                            if (group.title.equalsIgnoreCase(name)) {
                                temp.add(group);
                            }
                        }
                    }
                    tempGroups = temp;
                }
                visibleGroups = tempGroups;
                // On the first entry after a filter is applied, the flag is cleared and control
                // falls through to buildGroups(true), so every copy in the filtered groups is
                // selected.
                if (DuplicateDocumentsActivity.this.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("ENTER_DOCUMENT_PAGE_AFTER_APPLY_FILTER", true)) {
                    DuplicateDocumentsActivity.this.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("ENTER_DOCUMENT_PAGE_AFTER_APPLY_FILTER", false).commit();
                } else {
                    // Rebuild the list, keeping each group's own selection state
                    DuplicateDocumentsActivity activity = DuplicateDocumentsActivity.this;
                    List<DocumentGroup> groupList = new ArrayList();
                    ScanState.selectedDocuments.clear();
                    ScanState.selectedDocumentsSize = 0;
                    if (visibleGroups != null) {
                        for (int j = 0; j < visibleGroups.size(); j++) {
                            DocumentGroup group = visibleGroups.get(j);
                            List<LockedDocument> docList = new ArrayList();
                            for (int k = 0; k < group.items.size(); k++) {
                                LockedDocument document = group.items.get(k);
                                if (k == 0) {
                                    document.selected = false;
                                } else {
                                    // Unlike buildGroups, each item follows its own group's
                                    // selected flag, so selections made before filtering survive
                                    // the rebuild.
                                    if (group.selected) {
                                        ScanState.selectedDocuments.add(document);
                                        ScanState.addSelectedDocumentsSize(document.date);
                                    }
                                    activity.onCancel();
                                    document.selected = group.selected;
                                }
                                docList.add(document);
                            }
                            group.items = docList;
                            groupList.add(group);
                        }
                    }
                    activity.onCancel();
                    activity.onItemFound(null, null, 0, null);
                    activity.groups = groupList;
                    DuplicateDocumentsActivity.this.onCancel();
                    // Returns early so the buildGroups(true) call below does not overwrite the
                    // kept selection.
                    return null;
                }
            }
            DuplicateDocumentsActivity.this.groups = DuplicateDocumentsActivity.this.buildGroups(true);
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // With groups, the list and the exception frame are shown and a new adapter is bound;
            // with none, only the no-duplicates layout is shown.
            if (DuplicateDocumentsActivity.this.groups.size() != 0) {
                DuplicateDocumentsActivity.recyclerView.setVisibility(View.VISIBLE);
                DuplicateDocumentsActivity.this.noDuplicatesLayout.setVisibility(View.GONE);
                DuplicateDocumentsActivity.this.exceptionFrame.setVisibility(View.VISIBLE);
                DuplicateDocumentsActivity.this.adapter = new DocumentGroupAdapter(DuplicateDocumentsActivity.instance, DuplicateDocumentsActivity.instance, DuplicateDocumentsActivity.this, DuplicateDocumentsActivity.this.groups, DuplicateDocumentsActivity.this.imageLoader, DuplicateDocumentsActivity.this.displayOptions);
                DuplicateDocumentsActivity.this.onItemFound(null, null, 0, null);
                DuplicateDocumentsActivity.recyclerView.setAdapter(DuplicateDocumentsActivity.this.adapter);
                DuplicateDocumentsActivity.this.adapter.notifyDataSetChanged();
                return;
            }
            DuplicateDocumentsActivity.recyclerView.setVisibility(View.GONE);
            DuplicateDocumentsActivity.this.noDuplicatesLayout.setVisibility(View.VISIBLE);
            DuplicateDocumentsActivity.this.exceptionFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onIndexChanged(final int deletedCount) {

        try {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs Prefs.getFilesCleaned on the UI thread and discards its result; a null
                    // instance lands in the catch.
                    Prefs.getFilesCleaned(DuplicateDocumentsActivity.instance);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 432 is the request code used when relaunching the document tree picker below.
        if ((requestCode == 432) && (resultCode == RESULT_OK)) {
            // The picked tree is accepted only when its name matches the SD card. The URI is then
            // stored for later deletes and the confirm dialog is opened again.
            if (SdCardUtils.isSdCardNamed(instance, DocumentFile.fromTreeUri(instance, data.getData()).getName())) {
                Prefs.setStoragePermissionPath(instance, String.valueOf(data.getData()));
                confirmDelete();
            } else {
                Toast.makeText(instance, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                // The picker is reopened until a matching tree is chosen or the user cancels,
                // which gives a result other than RESULT_OK.
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the static handle so no later post goes to a finished activity.
        instance = null;
        finish();
    }

    public void onButtonClicked(View resId) {
        switch (resId.getId()) {
            case R.id.btnHome:
                Intent intent = new Intent(DuplicateDocumentsActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(DuplicateDocumentsActivity.this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
                finish();
                return;
            case R.id.btnRescan:
                // After starting the rescan screen, control falls through to the back handling, so
                // this screen closes too.
                Intent rescanIntent = new Intent(DuplicateDocumentsActivity.this, ScaninngDocumentActivity.class);
                rescanIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(rescanIntent, ActivityOptionsCompat.makeCustomAnimation(DuplicateDocumentsActivity.this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            case R.id.imgBack:
                onBackPressed();
                return;
            default:
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_3, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the first visible row and its pixel offset under the padding. For example, a top
        // child at 40 with padding 16 gives an offset of 24.
        savedScrollPosition = this.layoutManager.findFirstVisibleItemPosition();
        View view = recyclerView.getChildAt(0);
        // With no child laid out, the offset defaults to 0.
        savedScrollOffset = view != null ? view.getTop() - recyclerView.getPaddingTop() : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (savedScrollPosition != -1) {
            // Restores the row and offset saved in onPause, which may come from an earlier
            // instance because the fields are static.
            this.layoutManager.scrollToPositionWithOffset(savedScrollPosition, savedScrollOffset);
        }
    }

    @Override
    public void onCancel() {
        try {
            // Any failure to post, such as a null instance, is ignored.
            instance.runOnUiThread(new FileSizeUpdater());
        } catch (Exception e) {
        }
    }

    @Override
    public void onProgress(int count) {
        try {
            // Shows a progress count reported through the scan callback.
            instance.runOnUiThread(new FilesFoundUpdater(this, count));
        } catch (Exception e) {
        }
    }

    /**
     * Shows the size label and sets it to the formatted total of selected document sizes.
     */
    public class FileSizeUpdater implements Runnable {

        @Override
        public void run() {
            TextView sizeStatus = DuplicateDocumentsActivity.this.findViewById(R.id.grp_size);
            sizeStatus.setVisibility(View.VISIBLE);
            sizeStatus.setText("File Size : " + ScanState.formatSize(ScanState.selectedDocumentsSize));
        }
    }
}
