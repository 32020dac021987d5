/*
 * Walks device storage on a background thread, records document files with their hash and
 * extension in allFilesInfoTable, then groups files by hash and opens the duplicate documents
 * screen. onPreExecute resets the stop flag, the files table and the static collections in
 * ScanState, ScanCounters and the duplicate activities. doInBackground then scans primary storage
 * plus at most one removable card root, and classifies each distinct hash and rebuilds the
 * extension filter maps. onProgressUpdate forwards progress to the ScanLogger, and onPostExecute
 * starts DuplicateDocumentsActivity. The shared state is static, so the reset in onPreExecute must
 * finish before scanning, and Prefs.isStopScanning is checked throughout to abandon the run.
 */
package app.scan;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.os.EnvironmentCompat;

import app.callbacks.ScanLogger;
import app.common.model.duplicate.DatabaseHolder;
import app.common.util.Prefs;
import app.common.util.ScanState;

import com.briritec.photorecovery.duplicateRemover.DuplicateAudiosActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateDocumentsActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateImageActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateOthersActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateVideosActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngDocumentActivity;

import app.core.scan.stats.ScanCounters;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;

public class ScanStorageTask extends AsyncTask<Void, String, Void> {
    /**
     * Holds the last published pair: a phase label plus either a file count or a message.
     */
    public String[] progressValues;
    public Context context;
    /**
     * Counts recorded documents across every root scanned in this run, since scanDirectory never
     * resets it.
     */
    public int fileCount = 0;
    public ScanLogger listener;
    /**
     * Fixed card mount points, tried in doInBackground in this field order; only the first one
     * that exists is scanned.
     */
    public File extCardDir = new File("/ext_card/");
    public File mntSdcardExternalSdDir = new File("/mnt/sdcard/external_sd/");
    public File storageExtSdCardDir = new File("/storage/extSdCard/");
    public File mntExtSdCardDir = new File("/mnt/extSdCard/");
    public File mntExternalSdDir = new File("/mnt/external_sd/");
    public File storageSdcard1Dir = new File("/storage/sdcard1/");

    public ScanStorageTask(Context context, ScanLogger progressListener) {
        this.context = context;
        this.listener = progressListener;
    }

    /**
     * Depth-first walk. listFiles returns null for an unreadable or non-directory path, so nothing
     * happens then. The stop flag is checked before each entry, so a stop ends the walk at the
     * next entry on every recursion level.
     */
    public void scanDirectory(File dir) {
        File[] listFiles = dir.listFiles();
        if (listFiles != null && !Prefs.isStopScanning(this.context)) {
            for (int i = 0; i < listFiles.length; i++) {
                if (!Prefs.isStopScanning(this.context)) {
                    if (!listFiles[i].isDirectory()) {
                        String filePath = listFiles[i].getAbsolutePath();
                        if (!Prefs.isStopScanning(this.context)) {
                            Prefs.getLockedImages(context);
                            Prefs.getLockedVideos(context);
                            Prefs.getLockedAudios(context);
                            Prefs.getLockedDocuments(context);
                            Prefs.getLockedOthers(context);
                            // Only document files are recorded
                            if (ScanState.normalizePath(filePath).endsWith(".doc") || ScanState.normalizePath(filePath).endsWith(".docx") || ScanState.normalizePath(filePath).endsWith(".txt") || ScanState.normalizePath(filePath).endsWith(".pdf") || ScanState.normalizePath(filePath).endsWith(".xls") || ScanState.normalizePath(filePath).endsWith(".xlsx") || ScanState.normalizePath(filePath).endsWith(".ppt") || ScanState.normalizePath(filePath).endsWith(".pptx") || ScanState.normalizePath(filePath).endsWith(".csv") || ScanState.normalizePath(filePath).endsWith(".xlt") || ScanState.normalizePath(filePath).endsWith(".xltx") || ScanState.normalizePath(filePath).endsWith(".rtf") || ScanState.normalizePath(filePath).endsWith(".chm")) {
                                ScanState.normalizePath(filePath);
                                this.fileCount++;

                                // One progress update per recorded file; the third document found
                                // publishes {"Scanning", "3"}.
                                this.progressValues = new String[]{"Scanning", this.fileCount + ""};
                                publishProgress(this.progressValues);

                                // md5ToExtension is keyed by this hash, so files with equal
                                // content collapse to one entry and each distinct hash is
                                // classified only once later. A later file with the same hash
                                // overwrites the stored extension.
                                String hash = ScanState.computeMd5(filePath, this.context);
                                String extension = "." + ScanState.getFileExtension(filePath);
                                ScanState.md5ToExtension.put(hash, "." + ScanState.getFileExtension(filePath));
                                ScanState.extensionList.add("." + ScanState.getFileExtension(filePath));
                                new DatabaseHolder(context);
								// The writable database is opened and closed around a single
								// insert for each file. Each row pairs the hash with the full
								// path, so the duplicate query can later find every path sharing a
								// hash.
								SQLiteDatabase writabledb = DatabaseHolder.getDatabase().getWritableDatabase();
								ContentValues contentvalues = new ContentValues();
								contentvalues.put("md5", hash);
								contentvalues.put("path", filePath);
								contentvalues.put("extension", extension.toLowerCase());
								writabledb.insert("allFilesInfoTable", null, contentvalues);
								writabledb.close();
                            }
                        }
                    } else if (!listFiles[i].getName().equalsIgnoreCase("Android") && !listFiles[i].getName().equalsIgnoreCase("system") && !listFiles[i].getName().equalsIgnoreCase("LOST.DIR") && !listFiles[i].getName().startsWith(".") && !listFiles[i].getName().toLowerCase().equalsIgnoreCase("cache")) {
                        scanDirectory(listFiles[i]);
                    }
                }
            }
        }
    }

    @Override
    public Void doInBackground(Void... voidArr) {
        // Primary external storage is always scanned first, before any card root.
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        scanDirectory(externalStorageDirectory);
        // The else-if chain scans at most one known card path, and falls through to discovery only
        // when none of them exist.
        if (this.extCardDir.exists()) {
            scanDirectory(this.extCardDir);
        } else if (this.mntSdcardExternalSdDir.exists()) {
            scanDirectory(this.mntSdcardExternalSdDir);
        } else if (this.storageExtSdCardDir.exists()) {
            scanDirectory(this.storageExtSdCardDir);
        } else if (this.mntExtSdCardDir.exists()) {
            scanDirectory(this.mntExtSdCardDir);
        } else if (this.mntExternalSdDir.exists()) {
            scanDirectory(this.mntExternalSdDir);
        } else if (this.storageSdcard1Dir.exists()) {
            scanDirectory(this.storageSdcard1Dir);
        } else {
            // No known card path exists: look up the removable storage root
            ArrayList<String> paths = new ArrayList<>();
            // getExternalFilesDirs gives one app directory per volume. Cutting at "/Android"
            // yields the volume root, e.g. "/storage/1a2b-3c4d/Android/data/x/files" becomes
            // "/storage/1a2b-3c4d". From Lollipop on, only removable volumes are kept; before
            // that, any mounted one is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    for (File file : this.context.getExternalFilesDirs(null)) {
                        if (file == null) continue; // a volume that is not mounted now
                        String root = file.getPath().split("/Android")[0];
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Environment.isExternalStorageRemovable(file)
                                : "mounted".equals(EnvironmentCompat.getStorageState(file))) {
                            paths.add(root);
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Fallback: reads mount lines for vold block devices and takes each line's second
            // space-separated field as the mount point. For example, "/dev/block/vold/179:65
            // /mnt/media_rw/sdcard1 vfat ..." gives "/mnt/media_rw/sdcard1".
            if (paths.isEmpty()) {
                String output = "";
                try {
                    Process process = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold")
                            .redirectErrorStream(true).start();
                    process.waitFor();
                    InputStream inputStream = process.getInputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        output = output + new String(buffer, 0, read);
                    }
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!output.trim().isEmpty()) {
                    String[] lines = output.split("\n");
                    for (String line : lines) {
                        paths.add(line.split(" ")[1]);
                    }
                }
            }
            // From Marshmallow on, only paths ending in a hex volume id like "1a2b-3c4d" are kept,
            // so "/storage/emulated/0" is dropped. After each remove, i is decremented so that the
            // element shifted into index i is still checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (int i = 0; i < paths.size(); i++) {
                    if (!paths.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                        paths.remove(i);
                        i--;
                    }
                }
            } else {
                // Before Marshmallow, a path is kept if it contains "ext" or "sdcard" in any case.
                for (int i = 0; i < paths.size(); i++) {
                    if (!paths.get(i).toLowerCase().contains("ext")
                            && !paths.get(i).toLowerCase().contains("sdcard")) {
                        paths.remove(i);
                        i--;
                    }
                }
            }
            // Only the first surviving candidate is scanned, with a trailing slash appended; an
            // empty list means no card scan.
            int size = paths.size();
            String[] roots = new String[size];
            for (int i = 0; i < paths.size(); i++) {
                roots[i] = paths.get(i);
            }
            String sdCardPath;
            if (size == 0) {
                sdCardPath = null;
            } else {
                sdCardPath = roots[0] + "/";
            }
            if (sdCardPath != null) {
                scanDirectory(new File(sdCardPath));
            }
        }
        // The whole sorting phase is skipped if a stop was requested during the walk.
        if (!Prefs.isStopScanning(this.context)) {
             this.progressValues = new String[]{"Sorting","Please Wait   "};
             super.onProgressUpdate(this.progressValues);
             listener.onLog(progressValues);
            // Each distinct hash/extension pair is passed to classifyFile, together with a query
            // built by buildDuplicateQuery against allFilesInfoTable.
            Iterator it = ScanState.md5ToExtension.entrySet().iterator();
            while (it.hasNext()) {
                Entry entry = (Entry) it.next();
                if (!Prefs.isStopScanning(this.context)) {
                	 new DatabaseHolder(context);
					 DatabaseHolder.getDatabase().classifyFile(this.context, ScanState.buildDuplicateQuery((String) entry.getKey(), (String) entry.getValue(), "allFilesInfoTable"), (String) entry.getKey(), (String) entry.getValue());
                }
            }
            // Clearing first keeps extensions from an earlier run out of the maps. Every extension
            // collected during classification is then entered as FALSE, meaning no filter is
            // selected.
            ScanState.audioExtensionFilters.clear();
            ScanState.imageExtensionFilters.clear();
            ScanState.videoExtensionFilters.clear();
            ScanState.documentExtensionFilters.clear();
            ScanState.otherExtensionFilters.clear();
            String item = "";
            Iterator it2 = ScanState.audioExtensions.iterator();
            while (it2.hasNext()) {
                item = (String) it2.next();
                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.audioExtensionFilters.put(item, Boolean.FALSE);
                }
            }
            it2 = ScanState.imageExtensions.iterator();
            while (it2.hasNext()) {
                item = (String) it2.next();
                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.imageExtensionFilters.put(item, Boolean.FALSE);
                }
            }
            it2 = ScanState.videoExtensions.iterator();
            while (it2.hasNext()) {
                item = (String) it2.next();
                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.videoExtensionFilters.put(item, Boolean.FALSE);
                }
            }
            it2 = ScanState.documentExtensions.iterator();
            while (it2.hasNext()) {
                item = (String) it2.next();
                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.documentExtensionFilters.put(item, Boolean.FALSE);
                }
            }
            // For each hash in otherMd5ToExtension, selects the rows with that hash and extension
            // and passes them to scanCategory under "others". Single quotes are doubled so that a
            // quote inside a value stays within the SQL string literal.
            it2 = ScanState.otherMd5ToExtension.entrySet().iterator();
            while (it2.hasNext()) {
                Entry entry = (Entry) it2.next();
                if (!Prefs.isStopScanning(this.context)) {
                    entry.getKey();
                    entry.getValue();
                    StringBuilder queryBuilder = new StringBuilder();
                    queryBuilder.append("select path,extension from allFilesInfoTable where md5 = '");
                    queryBuilder.append(((String) entry.getKey()).replace("'", "''"));
                    queryBuilder.append("' and ");
                    queryBuilder.append("extension");
                    queryBuilder.append(" = '");
                    queryBuilder.append(((String) entry.getValue()).replace("'", "''"));
                    queryBuilder.append("'");
                    item = queryBuilder.toString();
                    new DatabaseHolder(context);
					DatabaseHolder.getDatabase().scanCategory(this.context, item, "others", (String) entry.getValue(), (String) entry.getKey());
                }
            }
            new StringBuilder().append("Others File extensions: ").append(ScanState.otherExtensions).toString();
            Iterator it3 = ScanState.otherExtensions.iterator();
            while (it3.hasNext()) {
                String otherKey = (String) it3.next();
                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.otherExtensionFilters.put(otherKey, Boolean.FALSE);
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void voidR) {
        super.onPostExecute(voidR);
        if (!Prefs.isStopScanning(this.context)) {
            Intent intent = new Intent(ScaninngDocumentActivity.current, DuplicateDocumentsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("tS", "documents");
            ScaninngDocumentActivity.current.startActivity(intent);
            ScaninngDocumentActivity.current.finish();
            listener.onDone();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Prefs.setStopScanning(this.context, false);
        Prefs.setSortBy(this.context, "dateDown");
        Prefs.setImageRescanFirstTime(this.context, true);
        Prefs.setVideoRescanFirstTime(this.context, true);
        Prefs.setAudioRescanFirstTime(this.context, true);
        Prefs.setDocumentRescanFirstTime(this.context, true);
        Prefs.setOtherRescanFirstTime(this.context, true);
        // These static filter collections may not have been created yet, so each one is cleared
        // only when it is non-null.
        if (DuplicateAudiosActivity.selectedFilters != null) {
            DuplicateAudiosActivity.selectedFilters.clear();
        }
        if (DuplicateImageActivity.filterMap != null) {
            DuplicateImageActivity.filterMap.clear();
        }
        if (DuplicateVideosActivity.selectedFilters!= null) {
            DuplicateVideosActivity.selectedFilters.clear();
        }
        if (DuplicateDocumentsActivity.appliedFilters!= null) {
            DuplicateDocumentsActivity.appliedFilters.clear();
        }
        if (DuplicateOthersActivity.selectedFilters!= null) {
            DuplicateOthersActivity.selectedFilters.clear();
        }
        // Empties the files table so that rows from a previous run cannot join the new duplicate
        // groups.
        new DatabaseHolder(context);
		DatabaseHolder.getDatabase().clearAllFiles();
        ScanCounters.audioSizeText = "";
        ScanCounters.imageSizeText = "";
        ScanCounters.videoSizeText = "";
        ScanCounters.documentSizeText = "";
        ScanCounters.otherSizeText = "";
        ScanCounters.audioCount = 0;
        ScanCounters.imageCount = 0;
        ScanCounters.videoCount = 0;
        ScanCounters.documentCount = 0;
        ScanCounters.otherCount = 0;
        new DatabaseHolder(context);
		DatabaseHolder.getDatabase().documentCount = 0;
        new DatabaseHolder(context);
		DatabaseHolder.getDatabase().videoCount = 0;
        new DatabaseHolder(context);
		DatabaseHolder.getDatabase().audioCount = 0;
        new DatabaseHolder(context);
		DatabaseHolder.getDatabase().photoCount = 0;
        new DatabaseHolder(context);
		DatabaseHolder.getDatabase().otherCount = 0;
        // These static ScanState collections persist across runs and are filled by doInBackground,
        // so they must be emptied here, before the scan starts.
        ScanState.audioGroups.clear();
        ScanState.imageGroups.clear();
        ScanState.videoGroups.clear();
        ScanState.otherGroups.clear();
        ScanState.documentGroups.clear();
        ScanState.md5ToExtension.clear();
        ScanState.extensionList.clear();
        ScanState.otherMd5ToExtension.clear();
        ScanState.scannedOtherFiles.clear();
        ScanState.videoExtensions.clear();
        ScanState.documentExtensions.clear();
        ScanState.audioExtensions.clear();
        ScanState.imageExtensions.clear();
        ScanState.otherExtensions.clear();
        ScanState.otherFileExtensions.clear();
    }

    @Override
    public void onProgressUpdate(String[] values) {
        super.onProgressUpdate(values);
        listener.onLog(values);
    }
}
