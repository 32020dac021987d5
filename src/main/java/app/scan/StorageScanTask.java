/*
 * Walks device storage for audio files, stores each file's MD5, path and lower-cased extension in
 * allFilesInfoTable, then groups the stored rows by hash for the duplicate-audio screen.
 * onPreExecute empties the preferences flags, activity filter collections, database rows and
 * static ScanState and ScanCounters collections, so each run starts from nothing. doInBackground
 * scans primary storage and at most one secondary volume, then classifies every hash and builds
 * the extension filter maps that the result screens read. onPostExecute opens
 * DuplicateAudiosActivity. Every stage rechecks Prefs.isStopScanning, so a stop request cuts the
 * walk short and skips sorting and navigation.
 */
package app.scan;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.os.EnvironmentCompat;

import com.briritec.photorecovery.duplicateRemover.DuplicateAudiosActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateDocumentsActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateImageActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateOthersActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateVideosActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngAudioActivity;

import app.core.scan.stats.ScanCounters;
import app.common.model.duplicate.DatabaseHolder;
import app.common.util.Prefs;
import app.common.util.ScanState;
import duplicate.files.db.DuplicateFilesDb;
import app.callbacks.ScanLogger;
import app.util.GeneralUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class StorageScanTask extends AsyncTask<Void, String, Void> {
    /**
     * Receives each progress pair through onLog, and onDone once a scan finishes without being
     * stopped.
     */
    public ScanLogger progressListener;
    /**
     * Last pair sent to the listener, a stage label and a detail, e.g. {"Scanning", "12"} after
     * the twelfth audio file is found.
     */
    public String[] progressValues;
    /**
     * Fixed secondary-storage candidates, tested in declaration order by doInBackground; only the
     * first one that exists is scanned.
     */
    public File extCardDir = new File("/ext_card/");
    public File sdcardExternalDir = new File("/mnt/sdcard/external_sd/");
    public File extSdCardDir = new File("/storage/extSdCard/");
    public File mntExtSdCardDir = new File("/mnt/extSdCard/");
    public File mntExternalSdDir = new File("/mnt/external_sd/");
    public File sdcard1Dir = new File("/storage/sdcard1/");
    public Context context;
    /**
     * Running count of audio files recorded in this run; it starts at zero for each new task
     * instance and is only ever incremented.
     */
    public int scannedCount = 0;

    public StorageScanTask(Context context, ScanLogger scanLogger) {
        this.context = context;
        this.progressListener = scanLogger;
    }

    /**
     * Depth-first walk: regular files are tested by extension and recorded, subdirectories are
     * recursed into unless excluded by name. The stop flag is checked before the walk and again
     * before each entry, so a stop request ends the recursion at the next entry.
     */
    public void scanDirectory(File file) {
        // listFiles gives null for unreadable paths or non-directories, and the null check makes
        // such a directory contribute nothing.
        File[] listFiles = file.listFiles();
        if (listFiles != null && !Prefs.isStopScanning(this.context)) {
            for (int i = 0; i < listFiles.length; i++) {
                if (!Prefs.isStopScanning(this.context)) {
                    if (!listFiles[i].isDirectory()) {
                        String absolutePath = listFiles[i].getAbsolutePath();
                        if (!Prefs.isStopScanning(this.context)) {
                            Prefs.getLockedImages(this.context);
                            Prefs.getLockedVideos(this.context);
                            Prefs.getLockedAudios(this.context);
                            Prefs.getLockedDocuments(this.context);
                            Prefs.getLockedOthers(this.context);
                            // Matching runs on the value returned by normalizePath rather than on
                            // the raw path, and only these six audio suffixes lead to a database
                            // row.
                            if (ScanState.normalizePath(absolutePath).endsWith(".aac") || ScanState.normalizePath(absolutePath).endsWith(".mp3") || ScanState.normalizePath(absolutePath).endsWith(".wma") || ScanState.normalizePath(absolutePath).endsWith(".m4a") || ScanState.normalizePath(absolutePath).endsWith(".ogg") || ScanState.normalizePath(absolutePath).endsWith(".wav")) {
                                ScanState.normalizePath(absolutePath);
                                this.scannedCount++;
                                this.progressValues = new String[]{"Scanning", GeneralUtils.newBuilderWith("").append(this.scannedCount).toString()};
                                // Publishing per file lets the listener show a live count through
                                // onProgressUpdate on the UI thread.
                                publishProgress(this.progressValues);
                                // The hash is the grouping key for the later sort; md5ToExtension
                                // holds one extension per hash, so equal-content files with
                                // different extensions keep only the last one seen.
                                String md5 = ScanState.computeMd5(absolutePath, this.context);
                                // Extension is "." plus getFileExtension, e.g. ".mp3"; the row
                                // gets it lower-cased, while the map and list keep it as returned.
                                String extension = GeneralUtils.newBuilderWith(".").append(ScanState.getFileExtension(absolutePath)).toString();
                                ScanState.md5ToExtension.put(md5, GeneralUtils.newBuilderWith(".").append(ScanState.getFileExtension(absolutePath)).toString());
                                ScanState.extensionList.add(GeneralUtils.newBuilderWith(".").append(ScanState.getFileExtension(absolutePath)).toString());
                                ContentValues contentValues = new ContentValues();
                                new DatabaseHolder(this.context);
                                DuplicateFilesDb database = DatabaseHolder.getDatabase();
                                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                                contentValues.put("md5", md5);
                                contentValues.put("path", absolutePath);
                                contentValues.put("extension", extension.toLowerCase());
                                // One row per audio file; a writable handle is opened for this
                                // insert and closed right after, so none is held across the
                                // recursion.
                                writableDatabase.insert("allFilesInfoTable", null, contentValues);
                                writableDatabase.close();
                            }
                        }
                    } else if (!listFiles[i].getName().equalsIgnoreCase("Android") && !listFiles[i].getName().equalsIgnoreCase("system") && !listFiles[i].getName().equalsIgnoreCase("LOST.DIR") && !listFiles[i].getName().startsWith(".") && !listFiles[i].getName().toLowerCase().equalsIgnoreCase("cache")) {
                        // Directories named Android, system, LOST.DIR or cache in any case, and
                        // any name starting with a dot, are never entered.
                        scanDirectory(listFiles[i]);
                    }
                }
            }
        }
    }

    /**
     * Runs the mount command and collects mount points from lines that mention vold and a writable
     * vfat, ntfs, exfat, fat32, ext3 or ext4 filesystem, skipping asec lines. If the process fails
     * the exception is caught, the output stays empty and the returned set is empty.
     */
    public static HashSet<String> findVolumes() {
        String mountOutput = "";
        try {
            Process process = new ProcessBuilder().command("mount").redirectErrorStream(true).start();
            InputStream inputStream = process.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                mountOutput = mountOutput + new String(buffer, 0, read);
            }
            inputStream.close();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashSet<String> volumes = new HashSet<>();
        for (String line : mountOutput.split("\n")) {
            // The regex is case-insensitive; a line such as "/dev/block/vold/179:33
            // /storage/sdcard1 vfat rw" passes, and only the token "/storage/sdcard1" starts with
            // "/" without containing vold.
            if (!line.toLowerCase(Locale.US).contains("asec") && line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                for (String part : line.split(" ")) {
                    if (part.startsWith("/") && !part.toLowerCase(Locale.US).contains("vold")) {
                        volumes.add(part);
                    }
                }
            }
        }
        return volumes;
    }

    /**
     * Runs on the UI thread before the background scan and puts every shared structure back to an
     * empty state.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Cleared first because every later stage of this task exits early while the flag is set.
        Prefs.setStopScanning(this.context, false);
        Prefs.setSortBy(this.context, "dateDown");
        Prefs.setImageRescanFirstTime(this.context, true);
        Prefs.setVideoRescanFirstTime(this.context, true);
        Prefs.setAudioRescanFirstTime(this.context, true);
        Prefs.setDocumentRescanFirstTime(this.context, true);
        Prefs.setOtherRescanFirstTime(this.context, true);
        // These static filter collections are null-checked since they may not have been created
        // yet.
        if (DuplicateAudiosActivity.selectedFilters != null) {
            DuplicateAudiosActivity.selectedFilters.clear();
        }
        if (DuplicateImageActivity.filterMap != null) {
            DuplicateImageActivity.filterMap.clear();
        }
        if (DuplicateVideosActivity.selectedFilters != null) {
            DuplicateVideosActivity.selectedFilters.clear();
        }
        if (DuplicateDocumentsActivity.appliedFilters != null) {
            DuplicateDocumentsActivity.appliedFilters.clear();
        }
        if (DuplicateOthersActivity.selectedFilters != null) {
            DuplicateOthersActivity.selectedFilters.clear();
        }
        new DatabaseHolder(this.context);
        DuplicateFilesDb database = DatabaseHolder.getDatabase();
        // Deleting earlier rows keeps files from a previous run out of this run's duplicate
        // groups.
        database.clearAllFiles();
        ScanCounters.documentSizeText = "";
        ScanCounters.otherSizeText = "";
        ScanCounters.imageSizeText = "";
        ScanCounters.videoSizeText = "";
        ScanCounters.audioSizeText = "";
        ScanCounters.documentCount = 0;
        ScanCounters.otherCount = 0;
        ScanCounters.imageCount = 0;
        ScanCounters.videoCount = 0;
        ScanCounters.audioCount = 0;
        // Each per-category counter on the database object is zeroed through a fresh
        // DatabaseHolder and the static getDatabase call.
        new DatabaseHolder(this.context);
        DatabaseHolder.getDatabase().otherCount = 0;
        new DatabaseHolder(this.context);
        DatabaseHolder.getDatabase().videoCount = 0;
        new DatabaseHolder(this.context);
        DatabaseHolder.getDatabase().audioCount = 0;
        new DatabaseHolder(this.context);
        DatabaseHolder.getDatabase().photoCount = 0;
        new DatabaseHolder(this.context);
        DatabaseHolder.getDatabase().documentCount = 0;
        // scanDirectory and the classification step fill these static collections, so they must be
        // empty before the walk begins.
        ScanState.audioGroups.clear();
        ScanState.documentGroups.clear();
        ScanState.imageGroups.clear();
        ScanState.videoGroups.clear();
        ScanState.otherGroups.clear();
        ScanState.md5ToExtension.clear();
        ScanState.extensionList.clear();
        ScanState.otherMd5ToExtension.clear();
        ScanState.scannedOtherFiles.clear();
        ScanState.imageExtensions.clear();
        ScanState.videoExtensions.clear();
        ScanState.audioExtensions.clear();
        ScanState.documentExtensions.clear();
        ScanState.otherExtensions.clear();
        ScanState.otherFileExtensions.clear();
    }

    /**
     * Runs on a worker thread: scans storage, then sorts hashes into categories and builds filter
     * maps unless a stop was requested.
     */
    @Override
    public Void doInBackground(Void... voidArr) {
        // Primary external storage is always scanned first.
        scanDirectory(Environment.getExternalStorageDirectory());
        // Only the first existing fixed path is scanned; the volume lookup below runs only when
        // none of them exists.
        if (this.extCardDir.exists()) {
            scanDirectory(this.extCardDir);
        } else if (this.sdcardExternalDir.exists()) {
            scanDirectory(this.sdcardExternalDir);
        } else if (this.extSdCardDir.exists()) {
            scanDirectory(this.extSdCardDir);
        } else if (this.mntExtSdCardDir.exists()) {
            scanDirectory(this.mntExtSdCardDir);
        } else if (this.mntExternalSdDir.exists()) {
            scanDirectory(this.mntExternalSdDir);
        } else if (this.sdcard1Dir.exists()) {
            scanDirectory(this.sdcard1Dir);
        } else {
            // No known SD card path exists: look up the removable volume root instead
            Context scanContext = this.context;
            ArrayList<String> volumes = new ArrayList<>();
            // From KitKat on, each app-specific external files directory gives a volume root by
            // cutting its path at "/Android", e.g. "/storage/1A2B-3C4D/Android/data/pkg/files"
            // becomes "/storage/1A2B-3C4D".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    String logPrefix = "--asdfasdf----";
                    for (File dir : scanContext.getExternalFilesDirs(null)) {
                        // getExternalFilesDirs returns null entries for volumes that are not
                        // mounted, and those are skipped.
                        if (dir == null) continue; // a volume that is not mounted now
                        String volumeRoot = dir.getPath().split("/Android")[0];
                        boolean removable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Environment.isExternalStorageRemovable(dir) : "mounted".equals(EnvironmentCompat.getStorageState(dir));
                        findVolumes().size();
                        volumes.add(volumeRoot);
                    }
                    int dirCount = scanContext.getExternalFilesDirs(null).length;
                    new StringBuilder(logPrefix).append(volumes).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The mount output is consulted only when the directory lookup produced no roots,
            // including on versions before KitKat.
            if (volumes.isEmpty()) {
                String mountOutput = "";
                try {
                    Process process = new ProcessBuilder().command(new String[]{"sh", "-c", "mount | grep /dev/block/vold"}).redirectErrorStream(true).start();
                    process.waitFor();
                    InputStream inputStream = process.getInputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        mountOutput = mountOutput + new String(buffer, 0, read);
                    }
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!mountOutput.trim().isEmpty()) {
                    String[] lines = mountOutput.split("\n");
                    int length = lines.length;
                    // The loop counter is set from the value splitInto returns, so that helper
                    // decides how each line is split into volumes and how far the loop advances.
                    for (int i = 0; i < length; i = GeneralUtils.splitInto(lines[i], " ", volumes, i, 1)) {
                    }
                }
            }
            // From Marshmallow on, only roots ending in two four-hex-digit groups are kept:
            // "/storage/1A2B-3C4D" passes, "/storage/emulated/0" is removed. Earlier versions keep
            // roots whose lower-cased path contains "ext" or "sdcard".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (int i = 0; i < volumes.size(); i++) {
                    if (!volumes.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                        // Removing shifts later elements left, so the index steps back to test the
                        // element that moved into this slot.
                        volumes.remove(i);
                        i--;
                    }
                }
            } else {
                for (int i = 0; i < volumes.size(); i++) {
                    if (!volumes.get(i).toLowerCase().contains("ext") && !volumes.get(i).toLowerCase().contains("sdcard")) {
                        volumes.remove(i);
                        i--;
                    }
                }
            }
            String[] volumePaths = new String[volumes.size()];
            for (int i = 0; i < volumes.size(); i++) {
                volumePaths[i] = volumes.get(i);
            }
            String firstVolume;
            // Only the first remaining root is scanned, with "/" appended; when the list is empty
            // no secondary scan happens.
            if (volumePaths.length == 0) {
                firstVolume = null;
            } else {
                firstVolume = GeneralUtils.appendTwo(new StringBuilder(), volumePaths[0], "/");
            }
            if (firstVolume != null) {
                scanDirectory(new File(firstVolume));
            }
        }
        // Sorting is skipped entirely once a stop has been requested, leaving only the raw rows.
        if (!Prefs.isStopScanning(this.context)) {
            this.progressValues = new String[]{"Sorting", "Please Wait   "};
            // The "Sorting" stage reaches the listener by direct calls on this thread instead of
            // through publishProgress.
            super.onProgressUpdate(this.progressValues);
            this.progressListener.onLog(this.progressValues);
            // For each distinct hash, classifyFile runs the query from buildDuplicateQuery against
            // allFilesInfoTable and sorts that hash's files into a category.
            for (Map.Entry<String, String> entry : ScanState.md5ToExtension.entrySet()) {
                if (!Prefs.isStopScanning(this.context)) {
                    new DatabaseHolder(this.context);
                    DuplicateFilesDb database = DatabaseHolder.getDatabase();
                    database.classifyFile(this.context, ScanState.buildDuplicateQuery(entry.getKey(), entry.getValue(), "allFilesInfoTable"), entry.getKey(), entry.getValue());
                }
            }
            // The filter maps are rebuilt from the extension sets filled during classification,
            // with every extension starting unselected (false).
            ScanState.audioExtensionFilters.clear();
            ScanState.documentExtensionFilters.clear();
            ScanState.imageExtensionFilters.clear();
            ScanState.videoExtensionFilters.clear();
            ScanState.otherExtensionFilters.clear();
            Iterator<String> audioIterator = ScanState.audioExtensions.iterator();
            while (audioIterator.hasNext()) {
                String audioKey = audioIterator.next();
                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.audioExtensionFilters.put(audioKey, false);
                }
            }
            Iterator<String> documentIterator = ScanState.documentExtensions.iterator();
            while (documentIterator.hasNext()) {
                String documentKey = documentIterator.next();
                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.documentExtensionFilters.put(documentKey, false);
                }
            }
            Iterator<String> imageIterator = ScanState.imageExtensions.iterator();
            while (imageIterator.hasNext()) {
                String imageKey = imageIterator.next();
                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.imageExtensionFilters.put(imageKey, false);
                }
            }
            Iterator<String> videoIterator = ScanState.videoExtensions.iterator();
            while (videoIterator.hasNext()) {
                String videoKey = videoIterator.next();
                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.videoExtensionFilters.put(videoKey, false);
                }
            }
            // Each hash and extension pair in otherMd5ToExtension is looked up again with a query
            // matching both md5 and extension, values passed through sqlEscapeString, and scanned
            // under the "others" category.
            for (Map.Entry<String, String> otherEntry : ScanState.otherMd5ToExtension.entrySet()) {
                if (!Prefs.isStopScanning(this.context)) {
                    otherEntry.getKey();
                    otherEntry.getValue();
                    StringBuilder queryBuilder = GeneralUtils.newBuilderWith("select path,extension from allFilesInfoTable where md5 = ");
                    GeneralUtils.appendFourStrings(queryBuilder, DatabaseUtils.sqlEscapeString(otherEntry.getKey()), " and ", "extension", " = ");
                    String query = GeneralUtils.appendTwo(queryBuilder, DatabaseUtils.sqlEscapeString(otherEntry.getValue()), "");
                    new DatabaseHolder(this.context);
                    DatabaseHolder.getDatabase().scanCategory(this.context, query, "others", otherEntry.getValue(), otherEntry.getKey());
                }
            }
            GeneralUtils.newBuilderWith("Others File extensions: ").append(ScanState.otherExtensions).toString();
            // Built after the others pass, since that pass may add to otherExtensions.
            Iterator<String> extensionIterator = ScanState.otherExtensions.iterator();
            while (extensionIterator.hasNext()) {
                String otherExtension = extensionIterator.next();
                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.otherExtensionFilters.put(otherExtension, false);
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void voidR) {
        super.onPostExecute(voidR);
        if (!Prefs.isStopScanning(this.context)) {
            ScaninngAudioActivity.current.startActivity(new Intent(ScaninngAudioActivity.current, DuplicateAudiosActivity.class));
            ScaninngAudioActivity.current.finish();
            this.progressListener.onDone();
        }
    }

    @Override
    public void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        this.progressListener.onLog(values);
    }
}
