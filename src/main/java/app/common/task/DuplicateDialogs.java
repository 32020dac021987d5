/*
 * Builds the delete-confirmation and post-delete dialogs for the duplicate remover screens, and
 * holds static helpers that reorder the items inside each duplicate group by a numeric field or by
 * a key derived from the path. The confirm dialog hands at most one media type's selection and
 * groups to DuplicateDeleteTask. The info popup then either updates that type's screen callback
 * and the shared ScanCounters totals, or clears that type's shared ScanState groups and
 * DuplicateFilesDb byte total and opens its scanning activity. Each dialog method picks the media
 * type from the first non-null argument in image, video, audio, document, other order, and ignores
 * the rest. The popup's OK path also advances ScanState's popup counter and, when that counter was
 * 0, updates rate-us preferences.
 */
package app.common.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;

import com.photo.video.recovery.music.recover.R;
import com.briritec.photorecovery.duplicateRemover.DuplicateAudiosActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateDocumentsActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateImageActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateOthersActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateVideosActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngAudioActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngDocumentActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngOtherActivity;
import com.briritec.photorecovery.duplicateRemover.ScanningImageActivity;
import com.briritec.photorecovery.duplicateRemover.ScanningVideoActivity;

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
import app.core.scan.stats.ScanCounters;
import duplicate.files.db.DuplicateFilesDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * An instance carries a Context and an Activity for building dialogs and launching screens; the
 * sort helpers are static and need no instance.
 */
public class DuplicateDialogs {
    /**
     * Public so the exit listeners can read owner.context and owner.activity. Dialogs are built on
     * activity, while preferences and animation options use context.
     */
    public Context context;
    public Activity activity;



    /**
     * Sorts each group's items in place, largest size first, and returns the same list. Size is
     * wrapped in Date only to compare it: Date.compareTo orders by the millisecond value, so sizes
     * 200 and 500 end as [500, 200]. Unlike the Asc variants there is no null check, so a null
     * groups list throws NullPointerException, as does any group whose items is null.
     */
    public static List<AudioGroup> sortAudiosByDateDesc(List<AudioGroup> groups) {
        for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
            List<LockedAudio> items = groups.get(groupPosition).items;
            Collections.sort(items, new Comparator<LockedAudio>() {
                public int compare(LockedAudio o1, LockedAudio o2) {
                    // The operands are swapped (o2 before o1) to get descending order without
                    // negating a compareTo result.
                    return new Date(o2.size).compareTo(new Date(o1.size));
                }
            });
            // This stores back the same list that was sorted in place, so the group keeps its
            // original list object.
            groups.get(groupPosition).items = items;
        }
        return groups;
    }

    /**
     * Same in-place sort by size, smallest first. A null groups list is returned as null instead
     * of throwing.
     */
    public static List<AudioGroup> sortAudiosByDateAsc(List<AudioGroup> groups) {
        if (groups != null) {
            for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
                List<LockedAudio> items = groups.get(groupPosition).items;
                Collections.sort(items, new Comparator<LockedAudio>() {
                    public int compare(LockedAudio o1, LockedAudio o2) {
                        return new Date(o1.size).compareTo(new Date(o2.size));
                    }
                });
                groups.get(groupPosition).items = items;
            }
        }
        return groups;
    }

    /**
     * Orders items in place by the key that ScanState.sortKey builds from each path, ascending by
     * that key's compareTo. A null groups list passes through as null.
     */
    public static List<AudioGroup> sortAudiosByNameAsc(List<AudioGroup> groups) {
        if (groups != null) {
            for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
                List<LockedAudio> items = groups.get(groupPosition).items;
                Collections.sort(items, new Comparator<LockedAudio>() {
                    public int compare(LockedAudio o1, LockedAudio o2) {
                        return ScanState.sortKey(o1.path).compareTo(ScanState.sortKey(o2.path));
                    }
                });
                groups.get(groupPosition).items = items;
            }
        }
        return groups;
    }

    /**
     * Reverse of sortAudiosByNameAsc, made by swapping the comparator's operands. There is no null
     * check on groups.
     */
    public static List<AudioGroup> sortAudiosByNameDesc(List<AudioGroup> groups) {
        for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
            List<LockedAudio> items = groups.get(groupPosition).items;
            Collections.sort(items, new Comparator<LockedAudio>() {
                public int compare(LockedAudio o1, LockedAudio o2) {
                    return ScanState.sortKey(o2.path).compareTo(ScanState.sortKey(o1.path));
                }
            });
            groups.get(groupPosition).items = items;
        }
        return groups;
    }

    /**
     * Document items are ordered by their id field, compared through Date as a millisecond value,
     * so the largest id comes first. A null groups list throws.
     */
    public static List<DocumentGroup> sortDocumentsByDateDesc(List<DocumentGroup> groups) {
        for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
            List<LockedDocument> items = groups.get(groupPosition).items;
            Collections.sort(items, new Comparator<LockedDocument>() {
                public int compare(LockedDocument o1, LockedDocument o2) {
                    return new Date(o2.id).compareTo(new Date(o1.id));
                }
            });
            groups.get(groupPosition).items = items;
        }
        return groups;
    }

    /**
     * Ascending by id, for example ids 9, 4 and 7 become 4, 7, 9. A null groups list returns null.
     */
    public static List<DocumentGroup> sortDocumentsByDateAsc(List<DocumentGroup> groups) {
        if (groups != null) {
            for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
                List<LockedDocument> items = groups.get(groupPosition).items;
                Collections.sort(items, new Comparator<LockedDocument>() {
                    public int compare(LockedDocument o1, LockedDocument o2) {
                        return new Date(o1.id).compareTo(new Date(o2.id));
                    }
                });
                groups.get(groupPosition).items = items;
            }
        }
        return groups;
    }

    /**
     * Path-key ascending order for documents, with the same null passthrough as the other Asc
     * helpers.
     */
    public static List<DocumentGroup> sortDocumentsByNameAsc(List<DocumentGroup> groups) {
        if (groups != null) {
            for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
                List<LockedDocument> items = groups.get(groupPosition).items;
                Collections.sort(items, new Comparator<LockedDocument>() {
                    public int compare(LockedDocument o1, LockedDocument o2) {
                        return ScanState.sortKey(o1.path).compareTo(ScanState.sortKey(o2.path));
                    }
                });
                groups.get(groupPosition).items = items;
            }
        }
        return groups;
    }

    /**
     * Path-key descending order for documents; a null groups list throws.
     */
    public static List<DocumentGroup> sortDocumentsByNameDesc(List<DocumentGroup> groups) {
        for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
            List<LockedDocument> items = groups.get(groupPosition).items;
            Collections.sort(items, new Comparator<LockedDocument>() {
                public int compare(LockedDocument o1, LockedDocument o2) {
                    return ScanState.sortKey(o2.path).compareTo(ScanState.sortKey(o1.path));
                }
            });
            groups.get(groupPosition).items = items;
        }
        return groups;
    }

    /**
     * Other-type items use the same id-based ordering as documents: descending, and a null list
     * throws.
     */
    public static List<OtherGroup> sortOthersByDateDesc(List<OtherGroup> groups) {
        for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
            List<LockedOther> items = groups.get(groupPosition).items;
            Collections.sort(items, new Comparator<LockedOther>() {
                public int compare(LockedOther o1, LockedOther o2) {
                    return new Date(o2.id).compareTo(new Date(o1.id));
                }
            });
            groups.get(groupPosition).items = items;
        }
        return groups;
    }

    /**
     * Ascending by id; a null list is returned as null.
     */
    public static List<OtherGroup> sortOthersByDateAsc(List<OtherGroup> groups) {
        if (groups != null) {
            for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
                List<LockedOther> items = groups.get(groupPosition).items;
                Collections.sort(items, new Comparator<LockedOther>() {
                    public int compare(LockedOther o1, LockedOther o2) {
                        return new Date(o1.id).compareTo(new Date(o2.id));
                    }
                });
                groups.get(groupPosition).items = items;
            }
        }
        return groups;
    }

    /**
     * Path-key ascending for other-type items, null-tolerant.
     */
    public static List<OtherGroup> sortOthersByNameAsc(List<OtherGroup> groups) {
        if (groups != null) {
            for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
                List<LockedOther> items = groups.get(groupPosition).items;
                Collections.sort(items, new Comparator<LockedOther>() {
                    public int compare(LockedOther o1, LockedOther o2) {
                        return ScanState.sortKey(o1.path).compareTo(ScanState.sortKey(o2.path));
                    }
                });
                groups.get(groupPosition).items = items;
            }
        }
        return groups;
    }

    /**
     * Path-key descending for other-type items, not null-tolerant.
     */
    public static List<OtherGroup> sortOthersByNameDesc(List<OtherGroup> groups) {
        for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
            List<LockedOther> items = groups.get(groupPosition).items;
            Collections.sort(items, new Comparator<LockedOther>() {
                public int compare(LockedOther o1, LockedOther o2) {
                    return ScanState.sortKey(o2.path).compareTo(ScanState.sortKey(o1.path));
                }
            });
            groups.get(groupPosition).items = items;
        }
        return groups;
    }

    /**
     * Image items are also ordered by id, largest first; a null groups list throws.
     */
    public static List<ImageGroup> sortImagesByDateDesc(List<ImageGroup> groups) {
        for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
            List<LockedImage> items = groups.get(groupPosition).items;
            Collections.sort(items, new Comparator<LockedImage>() {
                public int compare(LockedImage o1, LockedImage o2) {
                    return new Date(o2.id).compareTo(new Date(o1.id));
                }
            });
            groups.get(groupPosition).items = items;
        }
        return groups;
    }

    /**
     * Ascending by id for images; null is returned unchanged.
     */
    public static List<ImageGroup> sortImagesByDateAsc(List<ImageGroup> groups) {
        if (groups != null) {
            for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
                List<LockedImage> items = groups.get(groupPosition).items;
                Collections.sort(items, new Comparator<LockedImage>() {
                    public int compare(LockedImage o1, LockedImage o2) {
                        return new Date(o1.id).compareTo(new Date(o2.id));
                    }
                });
                groups.get(groupPosition).items = items;
            }
        }
        return groups;
    }

    /**
     * Path-key ascending for images, null-tolerant.
     */
    public static List<ImageGroup> sortImagesByNameAsc(List<ImageGroup> groups) {
        if (groups != null) {
            for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
                List<LockedImage> items = groups.get(groupPosition).items;
                Collections.sort(items, new Comparator<LockedImage>() {
                    public int compare(LockedImage o1, LockedImage o2) {
                        return ScanState.sortKey(o1.path).compareTo(ScanState.sortKey(o2.path));
                    }
                });
                groups.get(groupPosition).items = items;
            }
        }
        return groups;
    }

    /**
     * Path-key descending for images; a null groups list throws.
     */
    public static List<ImageGroup> sortImagesByNameDesc(List<ImageGroup> groups) {
        for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
            List<LockedImage> items = groups.get(groupPosition).items;
            Collections.sort(items, new Comparator<LockedImage>() {
                public int compare(LockedImage o1, LockedImage o2) {
                    return ScanState.sortKey(o2.path).compareTo(ScanState.sortKey(o1.path));
                }
            });
            groups.get(groupPosition).items = items;
        }
        return groups;
    }

    /**
     * Video items are the only type ordered by a date field; the latest value comes first, and a
     * null groups list throws.
     */
    public static List<VideoGroup> sortVideosByDateDesc(List<VideoGroup> groups) {
        for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
            List<LockedVideo> items = groups.get(groupPosition).items;
            Collections.sort(items, new Comparator<LockedVideo>() {
                public int compare(LockedVideo o1, LockedVideo o2) {
                    return new Date(o2.date).compareTo(new Date(o1.date));
                }
            });
            groups.get(groupPosition).items = items;
        }
        return groups;
    }

    /**
     * Video date ascending; null is returned unchanged.
     */
    public static List<VideoGroup> sortVideosByDateAsc(List<VideoGroup> groups) {
        if (groups != null) {
            for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
                List<LockedVideo> items = groups.get(groupPosition).items;
                Collections.sort(items, new Comparator<LockedVideo>() {
                    public int compare(LockedVideo o1, LockedVideo o2) {
                        return new Date(o1.date).compareTo(new Date(o2.date));
                    }
                });
                groups.get(groupPosition).items = items;
            }
        }
        return groups;
    }

    /**
     * Path-key ascending for videos, null-tolerant.
     */
    public static List<VideoGroup> sortVideosByNameAsc(List<VideoGroup> groups) {
        if (groups != null) {
            for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
                List<LockedVideo> items = groups.get(groupPosition).items;
                Collections.sort(items, new Comparator<LockedVideo>() {
                    public int compare(LockedVideo o1, LockedVideo o2) {
                        return ScanState.sortKey(o1.path).compareTo(ScanState.sortKey(o2.path));
                    }
                });
                groups.get(groupPosition).items = items;
            }
        }
        return groups;
    }

    /**
     * Path-key descending for videos; a null groups list throws.
     */
    public static List<VideoGroup> sortVideosByNameDesc(List<VideoGroup> groups) {
        for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
            List<LockedVideo> items = groups.get(groupPosition).items;
            Collections.sort(items, new Comparator<LockedVideo>() {
                public int compare(LockedVideo o1, LockedVideo o2) {
                    return ScanState.sortKey(o2.path).compareTo(ScanState.sortKey(o1.path));
                }
            });
            groups.get(groupPosition).items = items;
        }
        return groups;
    }





    /**
     * Stores both references without checking them. The dialog methods call new
     * AlertDialog.Builder(activity) and activity.getLayoutInflater(), so activity must be non-null
     * when they run.
     */
    public DuplicateDialogs (Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }
    /**
     * Shows a Yes/No dialog. On YES it starts one DuplicateDeleteTask for the first non-null list
     * among imageItems, videoItems, audioItems, documentItems and otherItems. The task gets only
     * that list and its matching group list, with null for every other type. All five callbacks,
     * progressMessage and totalSize are forwarded unchanged whichever branch runs. If every
     * selection list is null, YES only closes the dialog.
     */
    public void showDeleteConfirmDialog(String message,String progressMessage,
                                        final ArrayList<LockedImage> imageItems,final ArrayList<LockedVideo> videoItems,final ArrayList<LockedAudio> audioItems
            ,final ArrayList<LockedDocument> documentItems,final ArrayList<LockedOther> otherItems,final long totalSize
            ,final List<ImageGroup> imageGroups,final List<VideoGroup> videoGroups,final List<AudioGroup> audioGroups,final List<DocumentGroup>documentGroups,final List<OtherGroup> otherGroups,
                                        final OtherScanCallback imageScreen, final ImageScanCallback videoScreen, final AudioScanCallback audioScreen ,
                                        final DocumentScanCallback documentScreen, final VideoScanCallback otherScreen) {
        // Because setCancelable(false) is used, back presses and outside taps do nothing; only YES
        // or NO closes this dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Only one branch runs: a caller that passes both imageItems and
                        // videoItems gets only the images deleted, and videoItems and videoGroups
                        // are dropped.
                        if (imageItems != null){
                            new DuplicateDeleteTask(context,activity,imageScreen,videoScreen,audioScreen,documentScreen
                                    , otherScreen,progressMessage,imageItems,null,null,null
                                    ,null,totalSize,imageGroups,null,null
                                    ,null,null).execute();
                        }else if (videoItems != null){
                            new DuplicateDeleteTask(context,activity,imageScreen,videoScreen,audioScreen,documentScreen
                                    , otherScreen,progressMessage,null,videoItems,null,null
                                    ,null,totalSize,null,videoGroups,null
                                    ,null,null).execute();
                        }else if (audioItems != null){
                            new DuplicateDeleteTask(context,activity,imageScreen,videoScreen,audioScreen,documentScreen
                                    , otherScreen,progressMessage,null,null,audioItems,null
                                    ,null,totalSize,null,null,audioGroups
                                    ,null,null).execute();
                        }else if (documentItems != null){
                            new DuplicateDeleteTask(context,activity,imageScreen,videoScreen,audioScreen,documentScreen
                                    , otherScreen,progressMessage,null,null,null,documentItems
                                    ,null,totalSize,null,null,null
                                    ,documentGroups,null).execute();
                        }else if (otherItems != null){
                            new DuplicateDeleteTask(context,activity,imageScreen,videoScreen,audioScreen,documentScreen
                                    , otherScreen,progressMessage,null,null,null,null
                                    ,otherItems,totalSize,null,null,null
                                    ,null,otherGroups).execute();
                        }
                    }
                })
                .setNegativeButton("NO", new DismissListener());
        AlertDialog alertDialog = alertDialogBuilder.create();
        // set title
        alertDialog.setTitle("Confirm Delete");
        // show it
        alertDialog.show();


    }


    /**
     * Shows the post-delete summary with countText, message and spaceText, and offers OK and
     * Rescan. Both buttons act on the first non-null callback in imageScreen, videoScreen,
     * audioScreen, documentScreen, otherScreen order. deletedCount is subtracted only from the
     * image, document and other totals.
     */
    public void showDeletedInfoPopup(String countText, String message,String spaceText,final OtherScanCallback imageScreen, final ImageScanCallback videoScreen, final AudioScanCallback audioScreen
            , final DocumentScanCallback documentScreen, final VideoScanCallback otherScreen, final int deletedCount){

        AlertDialog.Builder builder;
        final AlertDialog alertDialog;
        LayoutInflater inflater;

        builder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        // Inflated with a null root because AlertDialog attaches the view to its own parent
        // through setView.
        final View dialogView = inflater.inflate(R.layout.deleted_info_popup, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        TextView countView = dialogView.findViewById(R.id.cleaned_count);
        TextView messageView = dialogView.findViewById(R.id.cleaned_msg);

        countView.setText(countText);
        messageView.setText(message);
        TextView spaceView = dialogView
                .findViewById(R.id.cleaned_memory);
        // Sets the freed-space text to black in code, overriding whatever colour the layout gives
        // it.
        spaceView.setTextColor(Color.BLACK);
        spaceView.setText(spaceText);
        // The dialog is created before the button listeners are attached so both listeners can
        // capture the final alertDialog and dismiss it.
        alertDialog = builder.create();
        // These buttons come from the custom layout, not from the builder, so they don't close the
        // dialog on their own; each handler calls dismiss itself.
        final Button okButton = dialogView.findViewById(R.id.dialogButtonok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (imageScreen != null){
                    // The remaining count is the image activity's static duplicateGroups size
                    // minus deletedCount. For example, 10 groups with 3 deleted gives 7, and
                    // ScanCounters.imageCount also drops by 3. The size text is cleared, not
                    // recomputed.
                    int totalScanned = DuplicateImageActivity.duplicateGroups.size()-deletedCount;
                    ScanCounters.imageCount -= deletedCount;
                    ScanCounters.imageSizeText = "";
                    imageScreen.onCount(totalScanned);
                    imageScreen.onStep(deletedCount);
                    // The callback then gets onItemFound with null and zero arguments, followed by
                    // onComplete, in that order.
                    imageScreen.onItemFound(null,null,0,null);
                    imageScreen.onComplete();
                }else if (videoScreen != null){
                    // videos are counted without subtracting the deleted items
                    int totalScanned = DuplicateVideosActivity.displayedGroups.size() - 0;
                    ScanCounters.videoCount -= 0;
                    ScanCounters.videoSizeText = "";
                    // The video callback gets the total, a zero for onPercent, an empty found item
                    // and then onFinish.
                    videoScreen.onTotal(totalScanned);
                    videoScreen.onPercent(0);
                    videoScreen.onItemFound(null,null,0,null);
                    videoScreen.onFinish();
                }
                else if (audioScreen != null){
                    // audios are counted without subtracting the deleted items
                    int totalScanned = DuplicateAudiosActivity.displayList.size() - 0;
                    ScanCounters.audioSizeText = "";
                    ScanCounters.audioCount -= 0;
                    // The audio callback gets the count through onProgress and a zero through
                    // onError before onComplete.
                    audioScreen.onProgress(totalScanned);
                    audioScreen.onError(0);
                    audioScreen.onItemFound(null,null,0,null);
                    audioScreen.onComplete();
                }
                else if (documentScreen != null){
                    // Same subtraction as for images, using
                    // DuplicateDocumentsActivity.visibleGroups and ScanCounters.documentCount.
                    // This branch ends with onCancel instead of a completion call.
                    int totalScanned = DuplicateDocumentsActivity.visibleGroups.size()-deletedCount;
                    ScanCounters.documentSizeText = "";
                    ScanCounters.documentCount -= deletedCount;
                    documentScreen.onProgress(totalScanned);
                    documentScreen.onIndexChanged(deletedCount);
                    documentScreen.onItemFound(null, null, 0, null);
                    documentScreen.onCancel();
                }
                else if (otherScreen != null){
                    // Subtracts deletedCount from DuplicateOthersActivity.displayedGroups' size
                    // and from ScanCounters.otherCount, and ends with onSelectionChanged.
                    int totalScanned = DuplicateOthersActivity.displayedGroups.size() -deletedCount;
                    ScanCounters.otherCount -= deletedCount;
                    ScanCounters.otherSizeText= "";
                    otherScreen.onProgressValue(totalScanned);
                    otherScreen.onStepDone(deletedCount);
                    otherScreen.onItemFound(null, null, 0, null);
                    otherScreen.onSelectionChanged();
                }
                // Runs after any branch, even when every callback was null. It saves the old popup
                // count and then increments it, so the block below runs only on a click where the
                // count was 0 beforehand.
                ScanState.previousPopupCount = ScanState.popupCount;
                ScanState.popupCount = ScanState.popupCount+1;
                if(ScanState.previousPopupCount == 0)
                {
                    // Reads the mandatory first-time flag from the duplicateFileRemoverPref file,
                    // defaulting to false. True gives nextIndex 2 and false gives 1.
                    int nextIndex =context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE)
							.getBoolean("mandatoryFirstTimeRateUsPopUp", false) ? 2 : 1;
                    // When the flag is set, the rate-us-shown flag is cleared and the rateUs
                    // counter is left unchanged.
                    if(nextIndex == 2){
                        Prefs.setRateUsPopupShown(context, false);
                    }else {
                        // Otherwise the shown flag is set and rateUs is incremented only while its
                        // stored value is at most 2. Starting from 0 this allows three increments
                        // (0 to 1, 1 to 2, 2 to 3); after that, 3 fails the check and nothing
                        // changes.
                        if(context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE)
                                .getInt("rateUs", 0)<=2){
                            Prefs.setRateUsPopupShown(context, true);
                            int rateUsCount = context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE)
                                    .getInt("rateUs", 0);
                            // commit writes synchronously, so the new count is stored before the
                            // dialog is dismissed below.
                            rateUsCount++;   context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE)
                                    .edit()
                                    .putInt("rateUs", rateUsCount)
                                    .commit();
                        }
                    }
                }
                // Dismissed last, after the callbacks, counters and preferences have been updated.
                alertDialog.dismiss();
            }
        });
        // Rescan resets the chosen type's groups, byte total, size text and count before
        // relaunching its scanning activity, so the new scan starts from empty state.
        Button rescanButton = dialogView.findViewById(R.id.dialogButtonrescan);
        rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (imageScreen!=null){
                    // Image state lives in ScanState.imageGroups and DuplicateFilesDb.photoBytes;
                    // the callback receives onStep(0) before the intent is built.
                    ScanState.imageGroups.clear();
                    DuplicateFilesDb.photoBytes = 0;
                    ScanCounters.imageSizeText="";
                    ScanCounters.imageCount=0;
                    imageScreen.onStep(0);
                    intent = new Intent(activity, ScanningImageActivity.class);
                }else if (videoScreen!=null){
                    // The video reset follows the same pattern, using videoGroups, videoBytes and
                    // onPercent(0).
                    ScanState.videoGroups.clear();
                    DuplicateFilesDb.videoBytes = 0;
                    ScanCounters.videoSizeText="";
                    ScanCounters.videoCount=0;
                    videoScreen.onPercent(0);
                    intent = new Intent(activity, ScanningVideoActivity.class);
                }else if (audioScreen != null){
                    ScanState.audioGroups.clear();
                    DuplicateFilesDb.audioBytes = 0;
                    ScanCounters.audioSizeText = "";
                    ScanCounters.audioCount = 0;
                    audioScreen.onError(0);
                    intent = new Intent(activity, ScaninngAudioActivity.class);
                }else if (documentScreen != null){
                    ScanState.documentGroups.clear();
                    DuplicateFilesDb.documentBytes = 0;
                    ScanCounters.documentSizeText = "";
                    ScanCounters.documentCount = 0;
                    documentScreen.onIndexChanged(0);
                    intent = new Intent(activity, ScaninngDocumentActivity.class);
                }else if (otherScreen != null){
                    ScanState.otherGroups.clear();
                    DuplicateFilesDb.otherBytes = 0;
                    ScanCounters.otherSizeText = "";
                    ScanCounters.otherCount = 0;
                    otherScreen.onStepDone(0);
                    intent = new Intent(activity, ScaninngOtherActivity.class);
                }else {
                    // With no callback there is nothing to reset or launch, so the dialog just
                    // closes. The early return also keeps intent from being used before it is
                    // assigned.
                    alertDialog.dismiss();
                    return;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The slide animations are passed as an options Bundle built from context. The
                // current activity is then finished, so it is not left behind the new scanning
                // screen.
                activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
                activity.finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }


    /**
     * Handler for the NO button, which only closes the dialog. It is an inner class, not static,
     * so each instance keeps a reference to its DuplicateDialogs.
     */
    public class DismissListener implements DialogInterface.OnClickListener {
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();

        }
    }

}
