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

public class DuplicateDialogs {
    public Context context;
    public Activity activity;



    public static List<AudioGroup> sortAudiosByDateDesc(List<AudioGroup> groups) {
        for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
            List<LockedAudio> items = groups.get(groupPosition).items;
            Collections.sort(items, new Comparator<LockedAudio>() {
                public int compare(LockedAudio o1, LockedAudio o2) {
                    return new Date(o2.size).compareTo(new Date(o1.size));
                }
            });
            groups.get(groupPosition).items = items;
        }
        return groups;
    }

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





    public DuplicateDialogs (Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }
    public void showDeleteConfirmDialog(String totalSelectedItems,String name,
                                        final ArrayList<LockedImage> imageItems,final ArrayList<LockedVideo> videoItems,final ArrayList<LockedAudio> audioItems
            ,final ArrayList<LockedDocument> documentItems,final ArrayList<LockedOther> otherItems,final long totalSize
            ,final List<ImageGroup> mgroup,final List<VideoGroup> vgroup,final List<AudioGroup> ageroup,final List<DocumentGroup>dgroup,final List<OtherGroup> ogroup,
                                        final OtherScanCallback otherScaninterface, final ImageScanCallback callbak, final AudioScanCallback audioCallback ,
                                        final DocumentScanCallback doc, final VideoScanCallback videoCallbak) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // set dialog message
        alertDialogBuilder
                .setMessage(totalSelectedItems)
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (imageItems != null){
                            new DuplicateDeleteTask(context,activity,otherScaninterface,callbak,audioCallback,doc
                                    , videoCallbak,name,imageItems,null,null,null
                                    ,null,totalSize,mgroup,null,null
                                    ,null,null).execute();
                        }else if (videoItems != null){
                            new DuplicateDeleteTask(context,activity,otherScaninterface,callbak,audioCallback,doc
                                    , videoCallbak,name,null,videoItems,null,null
                                    ,null,totalSize,null,vgroup,null
                                    ,null,null).execute();
                        }else if (audioItems != null){
                            new DuplicateDeleteTask(context,activity,otherScaninterface,callbak,audioCallback,doc
                                    , videoCallbak,name,null,null,audioItems,null
                                    ,null,totalSize,null,null,ageroup
                                    ,null,null).execute();
                        }else if (documentItems != null){
                            new DuplicateDeleteTask(context,activity,otherScaninterface,callbak,audioCallback,doc
                                    , videoCallbak,name,null,null,null,documentItems
                                    ,null,totalSize,null,null,null
                                    ,dgroup,null).execute();
                        }else if (otherItems != null){
                            new DuplicateDeleteTask(context,activity,otherScaninterface,callbak,audioCallback,doc
                                    , videoCallbak,name,null,null,null,null
                                    ,otherItems,totalSize,null,null,null
                                    ,null,ogroup).execute();
                        }
                    }
                })
                .setNegativeButton("NO", new DismissListener());
        AlertDialog alertDialog = alertDialogBuilder.create();
        // set title
        String statusText = ScanState.TAG;
        alertDialog.setTitle("Confirm Delete");
        // show it
        alertDialog.show();


    }


    public void showDeletedInfoPopup(String arg0, String arg1,String arg2,final OtherScanCallback otherCallback, final ImageScanCallback imageCallback, final AudioScanCallback audioCallback
            , final DocumentScanCallback docCallback, final VideoScanCallback videoCallback, final int position1){

        AlertDialog.Builder builder;
        final AlertDialog alertDialog;
        LayoutInflater adbInflater;

        builder = new AlertDialog.Builder(activity);
        adbInflater = activity.getLayoutInflater();
        final View eulaLayout = adbInflater.inflate(R.layout.deleted_info_popup, null);
        builder.setView(eulaLayout);
        builder.setCancelable(false);
        TextView text1 = (TextView) eulaLayout.findViewById(R.id.cleaned_count);
        TextView text2 = (TextView) eulaLayout.findViewById(R.id.cleaned_msg);

        text1.setText(arg0);
        text2.setText(arg1);
        TextView text3 = (TextView) eulaLayout
                .findViewById(R.id.cleaned_memory);
        int textViewColor = Color.BLACK;
        text3.setTextColor(textViewColor);
        text3.setText(arg2);
        alertDialog = builder.create();
        final Button okButton = (Button) eulaLayout.findViewById(R.id.dialogButtonok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (otherCallback != null){
                    int totalScanned = DuplicateImageActivity.duplicateGroups.size()-position1;
                    ScanCounters setRelevance = null;
                    ScanCounters setScore = null;
                    setScore.imageCount -= position1;
                    setRelevance.imageSizeText = "";
                    otherCallback.onCount(totalScanned);
                    otherCallback.onStep(position1);
                    otherCallback.onItemFound3(null,null,0,null);
                    otherCallback.onComplete2();
                }else if (imageCallback != null){
                    // videos are counted without subtracting the deleted items
                    int totalScanned = DuplicateVideosActivity.displayedGroups.size() - 0;
                    ScanCounters setScore = null;
                    setScore.videoCount -= 0;
                    ScanCounters setRelevance = null;
                    setRelevance.videoSizeText = "";
                    imageCallback.onTotal(totalScanned);
                    imageCallback.onPercent(0);
                    imageCallback.onItemFound2(null,null,0,null);
                    imageCallback.onFinish();
                }
                else if (audioCallback != null){
                    // audios are counted without subtracting the deleted items
                    int totalScanned = DuplicateAudiosActivity.displayList.size() - 0;
                    ScanCounters setSize = null;
                    ScanCounters setCategory = null;
                    setSize.audioSizeText = "";
                    setCategory.audioCount -= 0;
                    audioCallback.onProgress(totalScanned);
                    audioCallback.onError(0);
                    audioCallback.onItemFound(null,null,0,null);
                    audioCallback.onComplete();
                }
                else if (docCallback != null){
                    int totalScanned = DuplicateDocumentsActivity.visibleGroups.size()-position1;
                    ScanCounters setDuration = null;
                    ScanCounters setAuthor = null;
                    setAuthor.documentSizeText = "";
                    setDuration.documentCount -= position1;
                    docCallback.onProgress(totalScanned);
                    docCallback.onIndexChanged(position1);
                    docCallback.onItemFound(null, null, 0, null);
                    docCallback.onCancel();
                }
                else if (videoCallback != null){
                    int totalScanned = DuplicateOthersActivity.displayedGroups.size() -position1;
                    ScanCounters setLabel = null;
                    ScanCounters setRegion = null;
                    setRegion.otherCount -= position1;
                    setLabel.otherSizeText= "";
                    videoCallback.onProgressValue(totalScanned);
                    videoCallback.onStepDone(position1);
                    videoCallback.onItemFound(null, null, 0, null);
                    videoCallback.onSelectionChanged();
                }
                ScanState setAvailable = null;
                ScanState setAvailable1 = null;
                setAvailable.previousPopupCount = setAvailable1.popupCount;
                setAvailable1.popupCount = setAvailable1.popupCount+1;
                if(setAvailable.previousPopupCount == 0)
                {
                    int nextIndex =context.getSharedPreferences("duplicateFileRemoverPref", 0)
							.getBoolean("mandatoryFirstTimeRateUsPopUp", false) ? 2 : 1;
                    if(nextIndex == 2){
                        Prefs.setRateUsPopupShown(context, false);
                    }else {
                        if(context.getSharedPreferences("duplicateFileRemoverPref", 0)
                                .getInt("rateUs", 0)<=2){
                            Prefs.setRateUsPopupShown(context, true);
                            int index = context.getSharedPreferences("duplicateFileRemoverPref", 0)
                                    .getInt("rateUs", 0);
                            index++;   context.getSharedPreferences("duplicateFileRemoverPref", 0)
                                    .edit()
                                    .putInt("rateUs", index)
                                    .commit();
                        }
                    }
                }
                alertDialog.dismiss();
            }
        });
        Button rescanButton = (Button) eulaLayout.findViewById(R.id.dialogButtonrescan);
        rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i;
                if (otherCallback!=null){
                    ScanState clear = null;
                    clear.imageGroups.clear();
                    DuplicateFilesDb.photoBytes = 0;
                    ScanCounters setColor = null;
                    setColor.imageSizeText="";
                    setColor.imageCount=0;
                    otherCallback.onStep(0);
                    i = new Intent(activity, ScanningImageActivity.class);
                }else if (imageCallback!=null){
                    ScanState setPixels = null;
                    setPixels.videoGroups.clear();
                    DuplicateFilesDb.videoBytes = 0;
                    ScanCounters increment = null;
                    increment.videoSizeText="";
                    increment.videoCount=0;
                    imageCallback.onPercent(0);
                    i = new Intent(activity, ScanningVideoActivity.class);
                }else if (audioCallback != null){
                    ScanState updateSize = null;
                    updateSize.audioGroups.clear();
                    DuplicateFilesDb.audioBytes = 0;
                    ScanCounters setReadOnly = null;
                    setReadOnly.audioSizeText = "";
                    setReadOnly.audioCount = 0;
                    audioCallback.onError(0);
                    i = new Intent(activity, ScaninngAudioActivity.class);
                }else if (docCallback != null){
                    ScanCounters setCount = null;
                    ScanState setEncrypted = null;
                    setEncrypted.documentGroups.clear();
                    DuplicateFilesDb.documentBytes = 0;
                    setCount.documentSizeText = "";
                    setCount.documentCount = 0;
                    docCallback.onIndexChanged(0);
                    i = new Intent(activity, ScaninngDocumentActivity.class);
                }else if (videoCallback != null){
                    ScanState setLikeCount = null;
                    setLikeCount.otherGroups.clear();
                    DuplicateFilesDb.otherBytes = 0;
                    ScanCounters setCommentCount = null;
                    setCommentCount.otherSizeText = "";
                    setCommentCount.otherCount = 0;
                    videoCallback.onStepDone(0);
                    i = new Intent(activity, ScaninngOtherActivity.class);
                }else {
                    alertDialog.dismiss();
                    return;
                }
                i.setFlags(i.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
                activity.finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }


    public class DismissListener implements DialogInterface.OnClickListener {
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();

        }
    }

}
