/*
 * Finds video files on device storage, records a hash, path and extension row for each in
 * allFilesInfoTable, then groups the rows by hash so duplicates can be shown. onPreExecute clears
 * the static ScanState and ScanCounters collections, the result screens' filters and the table, so
 * results from an earlier run do not mix into this one. doInBackground scans primary storage and
 * then one secondary storage root, and reports each counted file through publishProgress,
 * onProgressUpdate and the listener. It then classifies each distinct hash and rebuilds the
 * per-category extension filter maps. The Prefs stop flag is checked throughout, and onPostExecute
 * opens the video duplicates screen only if no stop was requested.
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

import com.briritec.photorecovery.duplicateRemover.DuplicateAudiosActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateDocumentsActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateImageActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateOthersActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateVideosActivity;
import com.briritec.photorecovery.duplicateRemover.ScanningVideoActivity;

import app.core.scan.stats.ScanCounters;
import app.common.model.duplicate.DatabaseHolder;
import app.callbacks.ScanLogger;
import app.common.util.Prefs;
import app.common.util.ScanState;
import duplicate.files.db.DuplicateFilesDb;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class VideoScanTask extends AsyncTask<Void, String, Void> {
    /**
     * Holds the most recent status pair sent to the listener: a label and either a count or a
     * message.
     */
    public String[] progressValues;
    public ScanLogger listener;
    /**
     * Number of matching video files found by this task instance; it is shown as the second
     * progress value.
     */
    public int scannedCount=0;
    public Context context;

    public VideoScanTask(Context context,ScanLogger listener) {
        this.context = context;
        this.listener=listener;
    }

    /**
     * Fixed candidate mount points for a secondary card. doInBackground tests them in declaration
     * order and scans only the first one that exists.
     */
    public File extCardDir = new File("/ext_card/");
    public File extSdDir = new File("/mnt/sdcard/external_sd/");
    public File extSdCardDir = new File("/storage/extSdCard/");
    public File mntExtSdDir = new File("/mnt/extSdCard/");
    public File externalSdDir = new File("/mnt/external_sd/");
    public File sdcard1Dir = new File("/storage/sdcard1/");

    /**
     * Walks the tree depth-first. listFiles returns null for unreadable paths, and such a
     * directory is skipped. The stop flag is re-read before the loop, for each entry and before
     * each file's work, so a stop request halts the walk between files.
     */
    public void scanDirectory(File dir) {
        File[] fileArr = dir.listFiles();
        if (fileArr != null) {
            if (!Prefs.isStopScanning(context)) {
                for (int i = 0; i < fileArr.length; i++) {
                    if (!Prefs.isStopScanning(context)) {
                        if (!fileArr[i].isDirectory()) {
                            String path = fileArr[i].getAbsolutePath();
                            if (!Prefs.isStopScanning(context)) {
                                Prefs.getLockedImages(context);
                                Prefs.getLockedVideos(context);
                                Prefs.getLockedAudios(context);
                                Prefs.getLockedDocuments(context);
                                Prefs.getLockedOthers(context);
                                // The normalized path is tested against nine video suffixes; files
                                // with any other suffix are ignored.
                                if (ScanState.normalizePath(path).endsWith(".mp4") || ScanState.normalizePath(path).endsWith(".wmv") || ScanState.normalizePath(path).endsWith(".xvid") || ScanState.normalizePath(path).endsWith(".divx") || ScanState.normalizePath(path).endsWith(".asf") || ScanState.normalizePath(path).endsWith(".3gp") || ScanState.normalizePath(path).endsWith(".m4v") || ScanState.normalizePath(path).endsWith(".mov") || ScanState.normalizePath(path).endsWith(".avi")) {
                                    ScanState.normalizePath(path);
                                    scannedCount++;

                                    progressValues=new String[]{"Scanning",scannedCount+ ""};
                                    publishProgress(progressValues);
                                    // The hash becomes a key in md5ToExtension, a map, so files
                                    // with equal hashes keep a single entry. The last file's
                                    // extension is the one kept, and each distinct hash is looked
                                    // up once in the sorting phase.
                                    String string = ScanState.computeMd5(path, context);
                                    final String ext="." + ScanState.getFileExtension(path);
                                    ScanState.md5ToExtension.put(string,"." + ScanState.getFileExtension(path));
                                    ScanState.extensionList.add("." + ScanState.getFileExtension(path));
                                    new DatabaseHolder(context);
                                    DuplicateFilesDb databaseHolder = DatabaseHolder.getDatabase();
                                    // Each matching file opens a writable database, inserts one
                                    // row and closes it again. Rows are therefore written one file
                                    // at a time as the walk proceeds.
                                    SQLiteDatabase db = databaseHolder.getWritableDatabase();
                                    ContentValues values = new ContentValues();
                                    values.put("md5", string);
                                    values.put("path", path);
                                    // The stored extension is lowercased, while the map entry
                                    // keeps the extension's original case.
                                    values.put("extension", ext.toLowerCase());
                                    db.insert("allFilesInfoTable", null, values);
                                    db.close();
                                }
                            }
                        } else if (!fileArr[i].getName().equalsIgnoreCase("Android") && !fileArr[i].getName().equalsIgnoreCase("system") && !fileArr[i].getName().equalsIgnoreCase("LOST.DIR") && !fileArr[i].getName().startsWith(".") && !fileArr[i].getName().toLowerCase().equalsIgnoreCase("cache")) {
                            scanDirectory(fileArr[i]);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Prefs.setStopScanning(context,false);
        Prefs.setSortBy(context, "dateDown");
        Prefs.setImageRescanFirstTime(context,true);
        Prefs.setVideoRescanFirstTime(context,true);
        Prefs.setAudioRescanFirstTime(context,true);
        Prefs.setDocumentRescanFirstTime(context,true);
        Prefs.setOtherRescanFirstTime(context,true);

        if (DuplicateAudiosActivity.selectedFilters != null) {
            DuplicateAudiosActivity.selectedFilters.clear();
        }
        if (DuplicateImageActivity.filterMap != null) {
            DuplicateImageActivity.filterMap.clear();
        }
        if (DuplicateVideosActivity.selectedFilters != null) {
            DuplicateVideosActivity.selectedFilters.clear();
        }
        if (DuplicateDocumentsActivity.appliedFilters!= null) {
            DuplicateDocumentsActivity.appliedFilters.clear();
        }
        if (DuplicateOthersActivity.selectedFilters != null) {
            DuplicateOthersActivity.selectedFilters.clear();
        }
        new DatabaseHolder(context);
        DuplicateFilesDb databaseHolder = DatabaseHolder.getDatabase();
        // The table must be emptied before scanning starts, since scanDirectory only appends rows
        // and the later hash queries read every row.
        databaseHolder.clearAllFiles();

        ScanCounters.otherSizeText="";
        ScanCounters.videoSizeText="";
        ScanCounters.audioSizeText="";
        ScanCounters.documentSizeText="";
        ScanCounters.imageSizeText="";

        ScanCounters.otherCount=0;
        ScanCounters.videoCount=0;
        ScanCounters.audioCount=0;
        ScanCounters.documentCount=0;
        ScanCounters.imageCount=0;
        // Zeroes the per-category counts kept on the database holder, alongside the static
        // ScanCounters values above.
        new DatabaseHolder(context);databaseHolder=DatabaseHolder.getDatabase();databaseHolder.otherCount=0;
        new DatabaseHolder(context);databaseHolder=DatabaseHolder.getDatabase();databaseHolder.videoCount=0;
        new DatabaseHolder(context);databaseHolder=DatabaseHolder.getDatabase();databaseHolder.audioCount=0;
        new DatabaseHolder(context);databaseHolder=DatabaseHolder.getDatabase();databaseHolder.documentCount=0;
        new DatabaseHolder(context);databaseHolder=DatabaseHolder.getDatabase();databaseHolder.photoCount=0;

        // Clears every shared ScanState collection that scanning and sorting fill, so the sets and
        // maps start empty for this run.
        ScanState.otherGroups.clear();
        ScanState.videoGroups.clear();
        ScanState.audioGroups.clear();
        ScanState.documentGroups.clear();
        ScanState.imageGroups.clear();
        ScanState.md5ToExtension.clear();
        ScanState.extensionList.clear();
        ScanState.otherMd5ToExtension.clear();
        ScanState.scannedOtherFiles.clear();
        ScanState.audioExtensions.clear();
        ScanState.documentExtensions.clear();
        ScanState.imageExtensions.clear();
        ScanState.videoExtensions.clear();
        ScanState.otherExtensions.clear();
        ScanState.otherFileExtensions.clear();
    }

    @Override
    public Void doInBackground(Void... params) {
        // Primary external storage is always scanned first, whether or not a secondary location is
        // found.
        scanDirectory(Environment.getExternalStorageDirectory());

        // Only the first fixed path that exists is scanned. The discovery logic in the else branch
        // runs only when none of the six exist.
        if (extCardDir.exists()) {
            scanDirectory(extCardDir);
        } else if (extSdDir.exists()) {
            scanDirectory(extSdDir);
        } else if (extSdCardDir.exists()) {
            scanDirectory(extSdCardDir);
        } else if (mntExtSdDir.exists()) {
            scanDirectory(mntExtSdDir);
        } else if (externalSdDir.exists()) {
            scanDirectory(externalSdDir);
        } else if (sdcard1Dir.exists()) {
            scanDirectory(sdcard1Dir);
        } else {

            Context context = this.context;

            ArrayList<String> storageList = new ArrayList<String>();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // Returns one app-specific directory per storage volume. Volumes that are not
                    // mounted give null entries, which the loop skips.
                    File[] padFiles = context.getExternalFilesDirs(null);
                    for (File file : padFiles) {
                        if (file == null) continue; // a volume that is not mounted now
                        String applicationSpecificPath = file.getPath();
                        // Cuts the path at the first "/Android" to get the volume root, e.g.
                        // "/storage/1a2b-3c4d/Android/data/x/files" becomes "/storage/1a2b-3c4d".
                        String rootPath = applicationSpecificPath.split("/Android")[0];
                        boolean isRemovable;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            isRemovable = Environment.isExternalStorageRemovable(file);
                        } else {
                            // Before Lollipop there is no per-file removable check, so a volume
                            // counts as removable when its state is "mounted".
                            isRemovable = "mounted".equals(EnvironmentCompat.getStorageState(file));
                        }
                        if (isRemovable) {
                            storageList.add(rootPath);
                        }
                    }
                } catch (Exception err) {
                }
            }

            // The shell fallback runs only when the volume API gave no removable root, or when the
            // device is older than KitKat.
            if (storageList.isEmpty()) {
                String string = "";
                try {
                    // Runs the mount command filtered to /dev/block/vold lines, with stderr merged
                    // into stdout. waitFor is called before the output is read.
                    Process process = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true).start();
                    process.waitFor();
                    InputStream is = process.getInputStream();
                    byte[] buffer = new byte[1024];

                    int read;
                    // Reads the output in 1024-byte chunks and appends each decoded chunk to the
                    // string.
                    while ((read = is.read(buffer)) != -1) {
                        string = string + new String(buffer, 0, read);
                    }
                    is.close();
                } catch (final Exception e) {
                    e.printStackTrace();
                }

                if (!string.trim().isEmpty()) {
                    // parse output
                    final String[] lines = string.split("\n");
                    for (String line : lines) {
                        // Takes the second space-separated field of each mount line as the storage
                        // path.
                        storageList.add(line.split(" ")[1]);
                    }
                }
            }

            // From Marshmallow on, only paths ending in a volume-id form are kept: four hex
            // digits, a hyphen, four hex digits. For example, "/storage/1A2B-3C4D" is kept after
            // lowercasing, while "/storage/emulated/0" is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (int i = 0; i < storageList.size(); i++) {
                    if (!storageList.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                        storageList.remove(i);
                        // Stepping i back rechecks the element that shifted into index i after the
                        // removal.
                        i--;
                    }
                }
            } else {
                //checking 2 keywords
                for (int i = 0; i < storageList.size(); i++) {
                    // Before Marshmallow, a path is kept if it contains "ext" or "sdcard", e.g.
                    // "/mnt/extsd" or "/storage/sdcard1".
                    if (!storageList.get(i).toLowerCase().contains("ext") && !storageList.get(i).toLowerCase().contains("sdcard")) {
                        storageList.remove(i);
                        i--;
                    }
                }
            }

            String[] externalLocation = new String[storageList.size()];
            for (int i = 0; i < storageList.size(); i++) {
                externalLocation[i] = storageList.get(i);
            }
            String rawExternalStorage = null;
            // With no candidate left, nothing further is scanned. Otherwise only the first
            // candidate is used, with "/" appended.
            if (externalLocation.length == 0) {
                rawExternalStorage = null;
            } else {
                final StringBuilder results = new StringBuilder();
                results.append(externalLocation[0]).append("/");
                rawExternalStorage = results.toString();
            }

            if (rawExternalStorage != null)
                scanDirectory(new File("" + rawExternalStorage));

        }

        // The sorting and filter work is skipped entirely if a stop was requested during the walk.
        if (!Prefs.isStopScanning(context)) {

            progressValues =new String[]{"Sorting","Please Wait"};
            // The "Sorting" status is handed straight to the listener from this thread, not
            // through publishProgress.
            super.onProgressUpdate(progressValues);
            listener.onLog(progressValues);

            // Classifies each distinct hash using a query built from that hash and its extension
            // against allFilesInfoTable. The category extension sets read below are iterated only
            // after this loop.
            for (Map.Entry<String, String> entry : ScanState.md5ToExtension.entrySet()) {
                if (!Prefs.isStopScanning(context)) {
                    new DatabaseHolder(context);
                    DuplicateFilesDb databaseHolder = DatabaseHolder.getDatabase();
                    databaseHolder.classifyFile(context,ScanState.buildDuplicateQuery(entry.getKey(), entry.getValue(), "allFilesInfoTable"), entry.getKey(), entry.getValue());
                }
            }

            // Each filter map is rebuilt from scratch, with one entry per known extension, all set
            // to false.
            ScanState.imageExtensionFilters.clear();
            ScanState.videoExtensionFilters.clear();
            ScanState.audioExtensionFilters.clear();
            ScanState.documentExtensionFilters.clear();
            ScanState.otherExtensionFilters.clear();

            for (String key : ScanState.imageExtensions) {
                if (!Prefs.isStopScanning(context)) {
                    ScanState.imageExtensionFilters.put(key, false);
                }
            }
            for (String key : ScanState.videoExtensions) {
                if (!Prefs.isStopScanning(context)) {
                    ScanState.videoExtensionFilters.put(key, false);
                }
            }
            for (String key : ScanState.audioExtensions) {
                if (!Prefs.isStopScanning(context)) {
                    ScanState.audioExtensionFilters.put(key, false);
                }
            }
            for (String key : ScanState.documentExtensions) {
                if (!Prefs.isStopScanning(context)) {
                    ScanState.documentExtensionFilters.put(key, false);
                }
            }

            // Each key and value is passed through escapeSql before going into the quoted
            // literals, so a quote inside a value cannot end the literal early.
            for (Map.Entry<String, String> entry : ScanState.otherMd5ToExtension.entrySet()) {
                if (!Prefs.isStopScanning(context)) {
                    String query = "select" + " path,extension" + " from " + "allFilesInfoTable" + " where " + "md5" + " = '" + escapeSql(entry.getKey()) + "' and " + "extension" + " = '" + escapeSql(entry.getValue()) + "'";
                    new DatabaseHolder(context);
                    DuplicateFilesDb databaseHolder = DatabaseHolder.getDatabase();
                    databaseHolder.scanCategory(context,query, "others", entry.getValue(), entry.getKey());
                }
            }

            "Others File extensions: ".concat(ScanState.otherExtensions.toString());

            for (String key : ScanState.otherExtensions) {
                if (!Prefs.isStopScanning(context)) {
                    ScanState.otherExtensionFilters.put(key, false);
                }
            }

        }
        return null;
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        // Returns null for null. Otherwise each single quote is doubled, e.g. "it's" becomes
        // "it''s".
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (!Prefs.isStopScanning(context)) {
            Intent intent = new Intent(ScanningVideoActivity.instance, DuplicateVideosActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The "tS" extra set to "videos" tells the opened screen which category this scan
            // produced.
            intent.putExtra("tS", "videos");
            ScanningVideoActivity.instance.startActivity(intent);
            ScanningVideoActivity.instance.finish();
            // onDone is reached only on a completed, unstopped scan; a stopped scan produces no
            // callback here.
            listener.onDone();
        }
    }

    @Override
    public void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        listener.onLog(values);
    }

}
