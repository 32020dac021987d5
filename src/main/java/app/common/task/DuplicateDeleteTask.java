/*
 * Deletes the duplicate files a user picked for one kind of media and then rebuilds that kind's
 * duplicate list on screen. The five selections are checked in the fixed order images, videos,
 * audios, documents, others, and each phase acts only on the first non-null one. onPreExecute
 * shows a progress dialog that cannot be cancelled. doInBackground deletes the files and prunes
 * the group lists it was given. onPostExecute then re-sorts and re-filters the shared group lists
 * held in ScanState and in the activity statics, recounts the selection totals, installs a fresh
 * adapter and shows a summary popup.
 */
package app.common.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.briritec.photorecovery.duplicateRemover.DuplicateAudiosActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateDocumentsActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateImageActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateOthersActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateVideosActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.common.adapter.AudioGroupAdapter;
import app.common.adapter.DocumentGroupAdapter;
import app.common.adapter.ImageGroupAdapter;
import app.common.adapter.OtherGroupAdapter;
import app.common.adapter.VideoGroupAdapter;
import app.callbacks.AudioScanCallback;
import app.callbacks.DocumentScanCallback;
import app.callbacks.ImageScanCallback;
import app.callbacks.OtherScanCallback;
import app.callbacks.VideoScanCallback;
import app.common.model.duplicate.AudioGroup;
import app.common.model.duplicate.DocumentGroup;
import app.common.model.duplicate.ImageGroup;
import app.common.model.duplicate.LockedAudio;
import app.common.model.duplicate.LockedDocument;
import app.common.model.duplicate.LockedImage;
import app.common.model.duplicate.LockedOther;
import app.common.model.duplicate.LockedVideo;
import app.common.model.duplicate.OtherGroup;
import app.common.model.duplicate.VideoGroup;
import app.common.util.Prefs;
import app.common.util.ScanState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Deletes the selected duplicate files in the background and then rebuilds the
 * duplicate list of the matching screen.
 */
public class DuplicateDeleteTask extends AsyncTask<Void, Void, Void> {
    /**
     * Hosts the progress dialog and the summary popup, and is passed to ScanState.deleteFile and
     * to every adapter built in onPostExecute.
     */
    public Activity activity;
    /**
     * Size of the audio selection, taken when the task is built, and 0 when that selection is
     * null; it becomes the number shown in the audio popup.
     */
    public int audioCount;
    /**
     * Audio items to delete; these are used only when the image and video selections are both
     * null.
     */
    public ArrayList<LockedAudio> audioSelection;
    /**
     * Size of the document selection, taken at construction; exactly 1 picks the singular popup
     * title, and any other value, 0 included, picks the plural one.
     */
    public int documentCount;
    /**
     * Document items to delete; used only when the image, video and audio selections are all null.
     */
    public ArrayList<LockedDocument> documentSelection;
    /**
     * Comes from ScanState in the constructor, is set up against the activity in onPreExecute, and
     * is handed unchanged to whichever group adapter is built.
     */
    public ImageLoader imageLoader;
    /**
     * Freed-space figure supplied by the caller; the task never recomputes it and only formats it
     * with ScanState.formatSize for the "Space Released" line.
     */
    public long freedSpace;
    /**
     * Groups searched when deleting audio; each selected item's count picks its group by position,
     * so this list's order must match the numbering used when the selection was made.
     */
    public List<AudioGroup> audioGroups;
    /**
     * Groups searched when deleting documents, indexed by each selected item's count minus one.
     */
    public List<DocumentGroup> documentGroups;
    /**
     * Groups searched when deleting other files, indexed by each selected item's count minus one.
     */
    public List<OtherGroup> otherGroups;
    /**
     * Groups searched when deleting images; deletion removes entries from these groups' own item
     * lists.
     */
    public List<ImageGroup> imageGroups;
    /**
     * Groups searched when deleting videos, indexed by each selected item's count minus one.
     */
    public List<VideoGroup> videoGroups;
    /**
     * An OtherScanCallback stored under this name; the image branch calls its onComplete, passes
     * it to the image, video and audio adapters, and puts it in the image slot of the popup.
     */
    public OtherScanCallback imageSelectionListener;
    /**
     * Image items to delete; a non-null value wins over every other selection in both phases.
     */
    public ArrayList<LockedImage> imageSelection;
    /**
     * Used to read the sort preference, delete files, build the adapters and create the popup
     * helper.
     */
    public Context context;
    /**
     * Size of the image selection at construction; exactly 1 chooses ScanState.imageDeletedSingle
     * as the popup title, and any other count chooses imageDeletedPlural.
     */
    public int imageCount = 0;
    /**
     * Display options taken from ScanState alongside the loader and passed to the adapter that is
     * built.
     */
    public DisplayImageOptions displayOptions;
    /**
     * Text shown in the progress dialog while files are being deleted.
     */
    public String message;
    /**
     * Size of the other-files selection; exactly 1 chooses ScanState.otherDeletedSingle, and any
     * other count chooses otherDeletedPlural.
     */
    public int otherCount = 0;
    /**
     * Other files to delete; used only when all four earlier selections are null.
     */
    public ArrayList<LockedOther> otherSelection;
    /**
     * Created in onPreExecute; onPostExecute refreshes the screen only while this dialog is still
     * showing.
     */
    public ProgressDialog progressDialog;

    /**
     * An ImageScanCallback stored under this name; the video branch calls its onFinish, and it
     * goes to the video popup slot and to the image, video and audio adapters.
     */
    public ImageScanCallback videoSelectionListener;
    /**
     * An AudioScanCallback; the audio branch calls its onComplete, and it goes to the audio popup
     * slot and to the image, video and audio adapters.
     */
    public AudioScanCallback audioSelectionListener;
    /**
     * A DocumentScanCallback; the document branch calls its onCancel, and it is passed only to the
     * document adapter and the document popup slot.
     */
    public DocumentScanCallback documentSelectionListener;
    /**
     * A VideoScanCallback stored under this name; the other-files branch calls its
     * onSelectionChanged, and it is passed only to the other-files adapter and popup slot.
     */
    public VideoScanCallback otherSelectionListener;

    /**
     * Video items to delete; used only when the image selection is null.
     */
    public ArrayList<LockedVideo> videoSelection;
    /**
     * Size of the video selection at construction; exactly 1 chooses ScanState.videoDeletedSingle
     * as the title, and anything else chooses videoDeletedPlural.
     */
    public int videoCount = 0;

    /**
     * Stores every argument and snapshots the size of each non-null selection into its count.
     * Because the counts are plain ints, the numbers reported in the popups do not follow later
     * changes to the selection lists. The image loader and its options come from ScanState here,
     * not from the caller.
     */
    public DuplicateDeleteTask(Context context, Activity activity, OtherScanCallback imageSelectionListener, ImageScanCallback videoSelectionListener, AudioScanCallback audioSelectionListener, DocumentScanCallback documentSelectionListener, VideoScanCallback otherSelectionListener, String message, ArrayList<LockedImage> imageSelection, ArrayList<LockedVideo> videoSelection, ArrayList<LockedAudio> audioSelection, ArrayList<LockedDocument> documentSelection, ArrayList<LockedOther> otherSelection, long freedSpace, List<ImageGroup> imageGroups, List<VideoGroup> videoGroups, List<AudioGroup> audioGroups, List<DocumentGroup> documentGroups, List<OtherGroup> otherGroups) {
        this.context = context;
        this.activity = activity;
        this.message = message;
        this.freedSpace = freedSpace;
        this.imageSelection = imageSelection;
        // A null selection leaves its count at the default 0. The later phases test the selection
        // itself, not the count, to choose a branch.
        if (imageSelection != null) {
            this.imageCount = imageSelection.size();
        }
        this.videoSelection = videoSelection;
        if (videoSelection != null) {
            this.videoCount = videoSelection.size();
        }
        this.audioSelection = audioSelection;
        if (audioSelection != null) {
            this.audioCount = audioSelection.size();
        }
        this.documentSelection = documentSelection;
        if (documentSelection != null) {
            this.documentCount = documentSelection.size();
        }
        this.otherSelection = otherSelection;
        if (otherSelection != null) {
            this.otherCount = otherSelection.size();
        }
        this.imageGroups = imageGroups;
        this.videoGroups = videoGroups;
        this.audioGroups = audioGroups;
        this.documentGroups = documentGroups;
        this.otherGroups = otherGroups;
        // The loader and options are read once here so the same instances reach whichever adapter
        // is created after deletion.
        this.imageLoader = ScanState.getImageLoader();
        this.displayOptions = ScanState.getImageOptions();
        this.imageSelectionListener = imageSelectionListener;
        this.videoSelectionListener = videoSelectionListener;
        this.audioSelectionListener = audioSelectionListener;
        this.documentSelectionListener = documentSelectionListener;
        this.otherSelectionListener = otherSelectionListener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Prepares the image loader against the activity before any adapter built in onPostExecute
        // asks it to load thumbnails.
        ScanState.initImageLoader(this.imageLoader, this.activity);
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(this.message);
        // With cancelling disabled, the back key cannot dismiss the dialog mid-deletion. This
        // matters because onPostExecute skips the whole refresh once the dialog is gone.
        this.progressDialog.setCancelable(false);
        if (this.progressDialog != null) {
            this.progressDialog.show();
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        // This else-chain means a video selection is ignored whenever an image selection exists,
        // and so on down the order audio, document, other. At most one kind is deleted per run.
        if (this.imageSelection != null) {
            List<ImageGroup> groupList = this.imageGroups;
            for (int index = 0; index < this.imageSelection.size(); index++) {
                LockedImage selectedImage = this.imageSelection.get(index);
                // count is read as a 1-based group number: a count of 3 selects groupList index 2.
                // A count of 0, or one above the list size, throws IndexOutOfBoundsException on
                // the worker thread.
                int groupNumber = selectedImage.count;
                // type serves as the identifier matched inside the group, so every group member
                // sharing this value is deleted, not just one.
                int imageId = selectedImage.type;
                ImageGroup imageGroup = groupList.get(groupNumber - 1);
                List<LockedImage> items = imageGroup.items;
                for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                    LockedImage item = items.get(itemIndex);
                    if (item.type == imageId) {
                        // The file is removed from storage through ScanState.deleteFile, using the
                        // path stored on the group member, before its model entry is dropped.
                        ScanState.deleteFile(this.activity, this.context, item.path);
                        // Removal happens on the group's own list, so anything else holding this
                        // group sees the shorter list too.
                        items.remove(item);
                    }
                }
                // Writes back the same list reference the loop just edited, leaving the group with
                // its pruned members.
                imageGroup.items = items;
            }
        } else {
            // Reached only when no images were selected; videos are matched exactly as images are,
            // by group number and type.
            ArrayList<LockedVideo> videos = this.videoSelection;
            if (videos != null) {
                List<VideoGroup> groupList = this.videoGroups;
                for (int index = 0; index < videos.size(); index++) {
                    LockedVideo selectedVideo = videos.get(index);
                    // Same 1-based rule as for images: the group at index count minus one is
                    // searched.
                    int groupNumber = selectedVideo.count;
                    int videoId = selectedVideo.type;
                    VideoGroup videoGroup = groupList.get(groupNumber - 1);
                    List<LockedVideo> items = videoGroup.items;
                    for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                        LockedVideo item = items.get(itemIndex);
                        if (item.type == videoId) {
                            // Deletes the video file from storage before dropping its entry from
                            // the group.
                            ScanState.deleteFile(this.activity, this.context, item.path);
                            items.remove(item);
                        }
                    }
                    videoGroup.items = items;
                }
            } else {
                // Reached only when neither images nor videos were selected.
                ArrayList<LockedAudio> audios = this.audioSelection;
                if (audios != null) {
                    List<AudioGroup> groupList = this.audioGroups;
                    for (int index = 0; index < audios.size(); index++) {
                        LockedAudio selectedAudio = audios.get(index);
                        // The audio group is chosen by count minus one, so counts must lie between
                        // 1 and the group list size.
                        int groupNumber = selectedAudio.count;
                        int audioId = selectedAudio.type;
                        AudioGroup audioGroup = groupList.get(groupNumber - 1);
                        List<LockedAudio> items = audioGroup.items;
                        for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                            LockedAudio item = items.get(itemIndex);
                            if (item.type == audioId) {
                                ScanState.deleteFile(this.activity, this.context, item.path);
                                items.remove(item);
                            }
                        }
                        audioGroup.items = items;
                    }
                } else {
                    // Reached only when images, videos and audios were all unselected.
                    ArrayList<LockedDocument> documents = this.documentSelection;
                    if (documents != null) {
                        List<DocumentGroup> groupList = this.documentGroups;
                        for (int index = 0; index < documents.size(); index++) {
                            LockedDocument selectedDocument = documents.get(index);
                            // The document group is located by its 1-based number, as in the other
                            // branches.
                            int groupNumber = selectedDocument.count;
                            int documentId = selectedDocument.type;
                            DocumentGroup documentGroup = groupList.get(groupNumber - 1);
                            List<LockedDocument> items = documentGroup.items;
                            for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                                LockedDocument item = items.get(itemIndex);
                                if (item.type == documentId) {
                                    ScanState.deleteFile(this.activity, this.context, item.path);
                                    items.remove(item);
                                }
                            }
                            documentGroup.items = items;
                        }
                    } else {
                        // Last case; if this selection is also null, nothing is deleted and the
                        // method just returns.
                        ArrayList<LockedOther> others = this.otherSelection;
                        if (others != null) {
                            List<OtherGroup> groupList = this.otherGroups;
                            for (int index = 0; index < others.size(); index++) {
                                LockedOther selectedOther = others.get(index);
                                // The other-files group is chosen by count minus one, under the
                                // same range rule as above.
                                int groupNumber = selectedOther.count;
                                int otherId = selectedOther.type;
                                OtherGroup otherGroup = groupList.get(groupNumber - 1);
                                List<LockedOther> items = otherGroup.items;
                                for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                                    LockedOther item = items.get(itemIndex);
                                    if (item.type == otherId) {
                                        ScanState.deleteFile(this.activity, this.context, item.path);
                                        items.remove(item);
                                    }
                                }
                                otherGroup.items = items;
                            }
                        }
                    }
                }
            }
        }
        // No result is returned; the outcome is carried by the pruned groups and by the shared
        // state that onPostExecute rebuilds.
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Every refresh step is inside this check, so if the dialog is no longer showing, no list,
        // adapter or popup is updated.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            if (this.imageSelection != null) {
                // re-apply the chosen sort order
                List<ImageGroup> sortedGroups;
                // The preference is compared case-insensitively against four values. Each match
                // sorts ScanState.imageGroups in place and publishes that same list as the
                // screen's groups. Any other value leaves duplicateGroups exactly as it was,
                // neither re-sorted nor reloaded from ScanState.
                if (Prefs.getSortBy(this.context).equalsIgnoreCase("dateUp")) {
                    sortedGroups = ScanState.imageGroups;
                    DuplicateDialogs.sortImagesByDateAsc(sortedGroups);
                    DuplicateImageActivity.duplicateGroups = sortedGroups;
                } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("dateDown")) {
                    sortedGroups = ScanState.imageGroups;
                    DuplicateDialogs.sortImagesByDateDesc(sortedGroups);
                    DuplicateImageActivity.duplicateGroups = sortedGroups;
                } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("nameUp")) {
                    sortedGroups = ScanState.imageGroups;
                    DuplicateDialogs.sortImagesByNameDesc(sortedGroups);
                    DuplicateImageActivity.duplicateGroups = sortedGroups;
                } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("nameDown")) {
                    sortedGroups = ScanState.imageGroups;
                    DuplicateDialogs.sortImagesByNameAsc(sortedGroups);
                    DuplicateImageActivity.duplicateGroups = sortedGroups;
                }
                // keep only the groups of the active filter
                if (DuplicateImageActivity.filterMap.size() != ScanState.imageExtensions.size() && DuplicateImageActivity.filterMap.size() > 0) {
                    ArrayList<ImageGroup> filteredGroups = new ArrayList<>();
                    // The filtered list is ordered by the map's iteration order first, then by
                    // list position within each key. Group titles are compared with the keys
                    // ignoring case.
                    for (Map.Entry<Object, Object> entry : DuplicateImageActivity.filterMap.entrySet()) {
                        // The cast expects String keys; any other key type throws
                        // ClassCastException here.
                        String key = (String) entry.getKey();
                        for (int index = 0; index < DuplicateImageActivity.duplicateGroups.size(); index++) {
                            ImageGroup imageGroup = DuplicateImageActivity.duplicateGroups.get(index);
                            if (imageGroup.title.equalsIgnoreCase(key)) {
                                filteredGroups.add(imageGroup);
                            }
                        }
                    }
                    DuplicateImageActivity.duplicateGroups = filteredGroups;
                }
                // A new outer list is handed to the adapter, while the group objects themselves
                // are reused and get their item lists replaced below.
                ArrayList<ImageGroup> groupList = new ArrayList<>();
                // The selection list and its size total are reset before recounting, so afterwards
                // they reflect only the groups still displayed after sorting and filtering.
                ScanState.selectedImages.clear();
                ScanState.selectedImagesSize = 0L;
                // If the screen's list was never set, the adapter gets an empty list instead of
                // failing.
                if (DuplicateImageActivity.duplicateGroups != null) {
                    for (int index = 0; index < DuplicateImageActivity.duplicateGroups.size(); index++) {
                        ImageGroup imageGroup = DuplicateImageActivity.duplicateGroups.get(index);
                        // Each group's members are copied into a new list, which is then assigned
                        // back to the group.
                        ArrayList<LockedImage> items = new ArrayList<>();
                        for (int itemIndex = 0; itemIndex < imageGroup.items.size(); itemIndex++) {
                            LockedImage lockedImage = imageGroup.items.get(itemIndex);
                            // the first file of a group is the one that is kept
                            if (itemIndex == 0) {
                                // The kept member is always shown unselected, whatever its flag
                                // held before.
                                lockedImage.selected = false;
                            } else {
                                // For images, the group's flag decides selection. Every non-first
                                // member of a selected group is added again and marked selected;
                                // in an unselected group they are all cleared.
                                if (imageGroup.selected) {
                                    ScanState.selectedImages.add(lockedImage);
                                    ScanState.addSelectedImagesSize(lockedImage.date);
                                }
                                // Fires once per non-first member: a group of 3 causes 2 calls,
                                // and a group of 1 causes none.
                                this.imageSelectionListener.onComplete();
                                lockedImage.selected = imageGroup.selected;
                            }
                            items.add(lockedImage);
                        }
                        imageGroup.items = items;
                        groupList.add(imageGroup);
                    }
                }
                // The adapter is built from the rebuilt list and set on the activity's static
                // RecyclerView, replacing whatever adapter was there.
                ImageGroupAdapter adapter = new ImageGroupAdapter(this.context, this.activity, this.imageSelectionListener, this.videoSelectionListener, this.audioSelectionListener, groupList, this.imageLoader, this.displayOptions);
                DuplicateImageActivity.recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                DuplicateDialogs dialogHelper = new DuplicateDialogs(this.context, this.activity);
                // With one image deleted the singular title is used; with 0 or 3 the plural one.
                String title = this.imageCount == 1 ? ScanState.imageDeletedSingle : ScanState.imageDeletedPlural;
                String countText = String.valueOf(this.imageCount);
                // The freed space is formatted by ScanState.formatSize behind a fixed label.
                String spaceText = "Space Released: " + ScanState.formatSize(this.freedSpace);
                // The image callback goes in the first listener slot and the other slots get null;
                // the final argument repeats the deleted count.
                dialogHelper.showDeletedInfoPopup(countText, title, spaceText, this.imageSelectionListener, null, null, null, null, this.imageCount);
            } else if (this.videoSelection != null) {
                List<VideoGroup> sortedGroups;
                // Same four-way sort as for images, applied in place to ScanState.videoGroups and
                // published as DuplicateVideosActivity.displayedGroups.
                if (Prefs.getSortBy(this.context).equalsIgnoreCase("dateUp")) {
                    sortedGroups = ScanState.videoGroups;
                    DuplicateDialogs.sortVideosByDateAsc(sortedGroups);
                    DuplicateVideosActivity.displayedGroups = sortedGroups;
                } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("dateDown")) {
                    sortedGroups = ScanState.videoGroups;
                    DuplicateDialogs.sortVideosByDateDesc(sortedGroups);
                    DuplicateVideosActivity.displayedGroups = sortedGroups;
                } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("nameUp")) {
                    sortedGroups = ScanState.videoGroups;
                    DuplicateDialogs.sortVideosByNameDesc(sortedGroups);
                    DuplicateVideosActivity.displayedGroups = sortedGroups;
                } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("nameDown")) {
                    sortedGroups = ScanState.videoGroups;
                    DuplicateDialogs.sortVideosByNameAsc(sortedGroups);
                    DuplicateVideosActivity.displayedGroups = sortedGroups;
                }
                // Same rule as for images: only a partial, non-empty set of selectedFilters
                // narrows the displayed groups.
                if (DuplicateVideosActivity.selectedFilters.size() != ScanState.videoExtensions.size() && DuplicateVideosActivity.selectedFilters.size() > 0) {
                    ArrayList<VideoGroup> filteredGroups = new ArrayList<>();
                    for (Map.Entry<Object, Object> entry : DuplicateVideosActivity.selectedFilters.entrySet()) {
                        String key = (String) entry.getKey();
                        for (int index = 0; index < DuplicateVideosActivity.displayedGroups.size(); index++) {
                            VideoGroup videoGroup = DuplicateVideosActivity.displayedGroups.get(index);
                            if (videoGroup.title.equalsIgnoreCase(key)) {
                                filteredGroups.add(videoGroup);
                            }
                        }
                    }
                    DuplicateVideosActivity.displayedGroups = filteredGroups;
                }
                // The video totals are cleared before recounting from the displayed groups.
                ArrayList<VideoGroup> groupList = new ArrayList<>();
                ScanState.selectedVideos.clear();
                ScanState.selectedVideosSize = 0L;
                if (DuplicateVideosActivity.displayedGroups != null) {
                    for (int index = 0; index < DuplicateVideosActivity.displayedGroups.size(); index++) {
                        VideoGroup videoGroup = DuplicateVideosActivity.displayedGroups.get(index);
                        ArrayList<LockedVideo> items = new ArrayList<>();
                        for (int itemIndex = 0; itemIndex < videoGroup.items.size(); itemIndex++) {
                            LockedVideo lockedVideo = videoGroup.items.get(itemIndex);
                            // Unlike images, videos keep each member's own selected flag, and the
                            // first member's flag is left untouched. Only selected members after
                            // the first are counted, with their size field added to the total.
                            if (itemIndex != 0) {
                                if (lockedVideo.selected) {
                                    ScanState.selectedVideos.add(lockedVideo);
                                    ScanState.addSelectedVideosSize(lockedVideo.size);
                                }
                                // Called once for every non-first member, selected or not.
                                this.videoSelectionListener.onFinish();
                            }
                            items.add(lockedVideo);
                        }
                        videoGroup.items = items;
                        groupList.add(videoGroup);
                    }
                }
                // The video callback is passed first, followed by the image and audio callbacks.
                VideoGroupAdapter adapter = new VideoGroupAdapter(this.context, this.activity, this.videoSelectionListener, this.imageSelectionListener, this.audioSelectionListener, groupList, this.imageLoader, this.displayOptions);
                DuplicateVideosActivity.recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                DuplicateDialogs dialogHelper = new DuplicateDialogs(this.context, this.activity);
                String title;
                // Exactly one deleted video selects the singular title; any other count selects
                // the plural.
                if (this.videoCount == 1) {
                    title = ScanState.videoDeletedSingle;
                } else {
                    title = ScanState.videoDeletedPlural;
                }
                String countText = String.valueOf(this.videoCount);
                String spaceText = "Space Released: " + ScanState.formatSize(this.freedSpace);
                // The video callback fills the second listener slot of the popup.
                dialogHelper.showDeletedInfoPopup(countText, title, spaceText, null, this.videoSelectionListener, null, null, null, this.videoCount);
            } else {
                // Audio is handled only when neither images nor videos were selected.
                if (this.audioSelection != null) {
                    List<AudioGroup> sortedGroups;
                    // Sorts ScanState.audioGroups in place and publishes that list as
                    // DuplicateAudiosActivity.displayList; an unknown preference value leaves
                    // displayList as it was.
                    if (Prefs.getSortBy(this.context).equalsIgnoreCase("dateUp")) {
                        sortedGroups = ScanState.audioGroups;
                        DuplicateDialogs.sortAudiosByDateAsc(sortedGroups);
                        DuplicateAudiosActivity.displayList = sortedGroups;
                    } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("dateDown")) {
                        sortedGroups = ScanState.audioGroups;
                        DuplicateDialogs.sortAudiosByDateDesc(sortedGroups);
                        DuplicateAudiosActivity.displayList = sortedGroups;
                    } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("nameUp")) {
                        sortedGroups = ScanState.audioGroups;
                        DuplicateDialogs.sortAudiosByNameDesc(sortedGroups);
                        DuplicateAudiosActivity.displayList = sortedGroups;
                    } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("nameDown")) {
                        sortedGroups = ScanState.audioGroups;
                        DuplicateDialogs.sortAudiosByNameAsc(sortedGroups);
                        DuplicateAudiosActivity.displayList = sortedGroups;
                    }
                    // The audio filter narrows the list only when selectedFilters is non-empty and
                    // its size differs from ScanState.audioExtensions.
                    if (DuplicateAudiosActivity.selectedFilters.size() != ScanState.audioExtensions.size() && DuplicateAudiosActivity.selectedFilters.size() > 0) {
                        ArrayList<AudioGroup> filteredGroups = new ArrayList<>();
                        for (Map.Entry<Object, Object> entry : DuplicateAudiosActivity.selectedFilters.entrySet()) {
                            String key = (String) entry.getKey();
                            for (int index = 0; index < DuplicateAudiosActivity.displayList.size(); index++) {
                                AudioGroup audioGroup = DuplicateAudiosActivity.displayList.get(index);
                                if (audioGroup.title.equalsIgnoreCase(key)) {
                                    filteredGroups.add(audioGroup);
                                }
                            }
                        }
                        DuplicateAudiosActivity.displayList = filteredGroups;
                    }
                    // Fresh outer list plus reset totals, as in the other branches.
                    ArrayList<AudioGroup> groupList = new ArrayList<>();
                    ScanState.selectedAudios.clear();
                    ScanState.selectedAudiosSize = 0L;
                    if (DuplicateAudiosActivity.displayList != null) {
                        for (int index = 0; index < DuplicateAudiosActivity.displayList.size(); index++) {
                            AudioGroup audioGroup = DuplicateAudiosActivity.displayList.get(index);
                            ArrayList<LockedAudio> items = new ArrayList<>();
                            for (int itemIndex = 0; itemIndex < audioGroup.items.size(); itemIndex++) {
                                LockedAudio lockedAudio = audioGroup.items.get(itemIndex);
                                // As with videos, each member keeps its own flag, and only
                                // selected members after the first enter ScanState.selectedAudios.
                                if (itemIndex != 0) {
                                    if (lockedAudio.selected) {
                                        ScanState.selectedAudios.add(lockedAudio);
                                        ScanState.addSelectedAudiosSize(lockedAudio.date);
                                    }
                                    // onComplete runs once for each non-first member of every
                                    // displayed group.
                                    this.audioSelectionListener.onComplete();
                                }
                                items.add(lockedAudio);
                            }
                            audioGroup.items = items;
                            groupList.add(audioGroup);
                        }
                    }
                    // The audio callback is passed first, followed by the image and video
                    // callbacks.
                    AudioGroupAdapter adapter = new AudioGroupAdapter(this.context, this.activity, this.audioSelectionListener, this.imageSelectionListener, this.videoSelectionListener, groupList, this.imageLoader, this.displayOptions);
                    DuplicateAudiosActivity.recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    DuplicateDialogs dialogHelper = new DuplicateDialogs(this.context, this.activity);
                    String countText = String.valueOf(this.audioCount);
                    String spaceText = "Space Released: " + ScanState.formatSize(this.freedSpace);
                    // Audio uses a fixed title whatever the count, and puts its callback in the
                    // third listener slot.
                    dialogHelper.showDeletedInfoPopup(countText, "Duplicate Files Deleted", spaceText, null, null, this.audioSelectionListener, null, null, this.audioCount);
                } else if (this.documentSelection != null) {
                    List<DocumentGroup> sortedGroups;
                    // Sorts ScanState.documentGroups in place and publishes it as
                    // DuplicateDocumentsActivity.visibleGroups.
                    if (Prefs.getSortBy(this.context).equalsIgnoreCase("dateUp")) {
                        sortedGroups = ScanState.documentGroups;
                        DuplicateDialogs.sortDocumentsByDateAsc(sortedGroups);
                        DuplicateDocumentsActivity.visibleGroups = sortedGroups;
                    } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("dateDown")) {
                        sortedGroups = ScanState.documentGroups;
                        DuplicateDialogs.sortDocumentsByDateDesc(sortedGroups);
                        DuplicateDocumentsActivity.visibleGroups = sortedGroups;
                    } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("nameUp")) {
                        sortedGroups = ScanState.documentGroups;
                        DuplicateDialogs.sortDocumentsByNameDesc(sortedGroups);
                        DuplicateDocumentsActivity.visibleGroups = sortedGroups;
                    } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("nameDown")) {
                        sortedGroups = ScanState.documentGroups;
                        DuplicateDialogs.sortDocumentsByNameAsc(sortedGroups);
                        DuplicateDocumentsActivity.visibleGroups = sortedGroups;
                    }

                    // Narrowing applies only for a partial, non-empty appliedFilters set, compared
                    // with ScanState.documentExtensions by size.
                    if (DuplicateDocumentsActivity.appliedFilters.size() != ScanState.documentExtensions.size() && DuplicateDocumentsActivity.appliedFilters.size() > 0) {
                        ArrayList<DocumentGroup> filteredGroups = new ArrayList<>();
                        for (Map.Entry<Object, Object> entry : DuplicateDocumentsActivity.appliedFilters.entrySet()) {
                            String key = (String) entry.getKey();
                            for (int index = 0; index < DuplicateDocumentsActivity.visibleGroups.size(); index++) {
                                DocumentGroup documentGroup = DuplicateDocumentsActivity.visibleGroups.get(index);
                                if (documentGroup.title.equalsIgnoreCase(key)) {
                                    filteredGroups.add(documentGroup);
                                }
                            }
                        }
                        DuplicateDocumentsActivity.visibleGroups = filteredGroups;
                    }

                    // Totals are reset so that they count only documents still visible after
                    // filtering.
                    ArrayList<DocumentGroup> groupList = new ArrayList<>();
                    ScanState.selectedDocuments.clear();
                    ScanState.selectedDocumentsSize = 0L;
                    if (DuplicateDocumentsActivity.visibleGroups != null) {
                        for (int index = 0; index < DuplicateDocumentsActivity.visibleGroups.size(); index++) {
                            DocumentGroup documentGroup = DuplicateDocumentsActivity.visibleGroups.get(index);
                            ArrayList<LockedDocument> items = new ArrayList<>();
                            for (int itemIndex = 0; itemIndex < documentGroup.items.size(); itemIndex++) {
                                LockedDocument lockedDocument = documentGroup.items.get(itemIndex);
                                // Members after the first keep their own flag; the selected ones
                                // are added to ScanState.selectedDocuments.
                                if (itemIndex != 0) {
                                    if (lockedDocument.selected) {
                                        ScanState.selectedDocuments.add(lockedDocument);
                                        ScanState.addSelectedDocumentsSize(lockedDocument.date);
                                    }
                                    // onCancel is invoked once per non-first member as the list is
                                    // rebuilt.
                                    this.documentSelectionListener.onCancel();
                                }
                                items.add(lockedDocument);
                            }
                            documentGroup.items = items;
                            groupList.add(documentGroup);
                        }
                    }
                    // The document adapter receives only the document callback, unlike the image,
                    // video and audio adapters.
                    DocumentGroupAdapter adapter = new DocumentGroupAdapter(this.context, this.activity, this.documentSelectionListener, groupList, this.imageLoader, this.displayOptions);
                    DuplicateDocumentsActivity.recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    DuplicateDialogs dialogHelper = new DuplicateDialogs(this.context, this.activity);
                    String title;
                    // One deleted document gives the singular text; any other count gives the
                    // plural.
                    if (this.documentCount == 1) {
                        title = "Duplicate Document has Cleaned: ";
                    } else {
                        title = "Duplicate Documents has Cleaned: ";
                    }
                    String countText = String.valueOf(this.documentCount);
                    String spaceText = "Space Released: " + ScanState.formatSize(this.freedSpace);
                    // The document callback fills the fourth listener slot.
                    dialogHelper.showDeletedInfoPopup(countText, title, spaceText, null, null, null, this.documentSelectionListener, null, this.documentCount);
                } else if (this.otherSelection != null) {
                    List<OtherGroup> sortedGroups;
                    // Sorts ScanState.otherGroups in place and publishes it as
                    // DuplicateOthersActivity.displayedGroups.
                    if (Prefs.getSortBy(this.context).equalsIgnoreCase("dateUp")) {
                        sortedGroups = ScanState.otherGroups;
                        DuplicateDialogs.sortOthersByDateAsc(sortedGroups);
                        DuplicateOthersActivity.displayedGroups = sortedGroups;
                    } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("dateDown")) {
                        sortedGroups = ScanState.otherGroups;
                        DuplicateDialogs.sortOthersByDateDesc(sortedGroups);
                        DuplicateOthersActivity.displayedGroups = sortedGroups;
                    } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("nameUp")) {
                        sortedGroups = ScanState.otherGroups;
                        DuplicateDialogs.sortOthersByNameDesc(sortedGroups);
                        DuplicateOthersActivity.displayedGroups = sortedGroups;
                    } else if (Prefs.getSortBy(this.context).equalsIgnoreCase("nameDown")) {
                        sortedGroups = ScanState.otherGroups;
                        DuplicateDialogs.sortOthersByNameAsc(sortedGroups);
                        DuplicateOthersActivity.displayedGroups = sortedGroups;
                    }
                    // Filtering narrows the list only when selectedFilters is non-empty and
                    // differs in size from ScanState.otherExtensions.
                    if (DuplicateOthersActivity.selectedFilters.size() != ScanState.otherExtensions.size() && DuplicateOthersActivity.selectedFilters.size() > 0) {
                        ArrayList<OtherGroup> filteredGroups = new ArrayList<>();
                        for (Map.Entry<Object, Object> entry : DuplicateOthersActivity.selectedFilters.entrySet()) {
                            String key = (String) entry.getKey();
                            for (int index = 0; index < DuplicateOthersActivity.displayedGroups.size(); index++) {
                                OtherGroup otherGroup = DuplicateOthersActivity.displayedGroups.get(index);
                                if (otherGroup.title.equalsIgnoreCase(key)) {
                                    filteredGroups.add(otherGroup);
                                }
                            }
                        }
                        DuplicateOthersActivity.displayedGroups = filteredGroups;
                    }

                    // A new outer list is built and the other-file totals are reset before
                    // recounting.
                    ArrayList<OtherGroup> groupList = new ArrayList<>();
                    ScanState.selectedOthers.clear();
                    ScanState.selectedOthersSize = 0L;
                    if (DuplicateOthersActivity.displayedGroups != null) {
                        for (int index = 0; index < DuplicateOthersActivity.displayedGroups.size(); index++) {
                            OtherGroup otherGroup = DuplicateOthersActivity.displayedGroups.get(index);
                            ArrayList<LockedOther> items = new ArrayList<>();
                            for (int itemIndex = 0; itemIndex < otherGroup.items.size(); itemIndex++) {
                                LockedOther lockedOther = otherGroup.items.get(itemIndex);
                                // Members after the first keep their own flag; the selected ones
                                // are added to ScanState.selectedOthers.
                                if (itemIndex != 0) {
                                    if (lockedOther.selected) {
                                        ScanState.selectedOthers.add(lockedOther);
                                        ScanState.addSelectedOthersSize(lockedOther.date);
                                    }
                                    // onSelectionChanged fires once per non-first member.
                                    this.otherSelectionListener.onSelectionChanged();
                                }
                                items.add(lockedOther);
                            }
                            otherGroup.items = items;
                            groupList.add(otherGroup);
                        }
                    }
                    // Only the other-files callback is passed to this adapter.
                    OtherGroupAdapter adapter = new OtherGroupAdapter(this.context, this.activity, this.otherSelectionListener, groupList, this.imageLoader, this.displayOptions);
                    DuplicateOthersActivity.recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    DuplicateDialogs dialogHelper = new DuplicateDialogs(this.context, this.activity);
                    String title;
                    // A count of exactly 1 selects ScanState.otherDeletedSingle; any other count
                    // selects otherDeletedPlural.
                    if (this.otherCount == 1) {
                        title = ScanState.otherDeletedSingle;
                    } else {
                        title = ScanState.otherDeletedPlural;
                    }
                    String countText = String.valueOf(this.otherCount);
                    String spaceText = "Space Released: " + ScanState.formatSize(this.freedSpace);
                    // The other-files callback fills the fifth and last listener slot, followed by
                    // the deleted count.
                    dialogHelper.showDeletedInfoPopup(countText, title, spaceText, null, null, null, null, this.otherSelectionListener, this.otherCount);
                }
            }
        }
    }
}
