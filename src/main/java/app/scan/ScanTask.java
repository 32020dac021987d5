/*
 * Walks device storage in the background and records an MD5 hash, path and lower-cased extension
 * for each visible file that is not locked, storing them in allFilesInfoTable. It then groups
 * files that share a hash and extension into duplicate groups, and rebuilds the per-type extension
 * filter maps. onPreExecute must run first: it resets the stop flag, preferences, the static
 * filter maps of the five duplicate screens, the ScanCounters and ScanState statics, and the
 * database table. doInBackground then fills ScanState and the table, and onPostExecute reports
 * completion. Prefs.isStopScanning is polled throughout, so a stop request ends the walk and skips
 * grouping and the completion callback.
 */
package app.scan;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.os.EnvironmentCompat;

import app.util.GeneralUtils;
import app.callbacks.ScanLogger;
import app.common.model.duplicate.DatabaseHolder;
import app.common.model.duplicate.LockedAudio;
import app.common.model.duplicate.LockedDocument;
import app.common.model.duplicate.LockedImage;
import app.common.model.duplicate.LockedOther;
import app.common.model.duplicate.LockedVideo;
import app.common.util.Prefs;
import app.common.util.ScanState;

import com.briritec.photorecovery.duplicateRemover.DuplicateAudiosActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateDocumentsActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateImageActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateOthersActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateVideosActivity;

import app.core.scan.stats.ScanCounters;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Progress goes to the ScanLogger as string pairs, either {"Scanning", count} or {"Sorting",
 * "Please Wait"}.
 */
public class ScanTask extends AsyncTask<Void, String, Void> {
    
    public File sdcard1Dir;
    /**
     * Running total of files that passed every filter and were hashed; it feeds the "Scanning"
     * progress value.
     */
    public int scannedCount = 0;
    /**
     * Holds the last progress pair that was sent.
     */
    public String[] progressValues;
    public ScanLogger callback;
    /**
     * extCardDir and the other fixed File fields are candidate removable-storage roots;
     * doInBackground tests them in a fixed order.
     */
    public File extCardDir;
    public File extSdCardDir;
    public Context ctx;
    public File externalSdDir;
    public File mntExtSdCardDir;
    
    public File sdcardExternalDir;


    /**
     * Builds the fixed candidate roots; none of them is checked for existence until
     * doInBackground.
     */
    public ScanTask(Context context, ScanLogger scanLogger) {
        this.extCardDir = new File("/ext_card/");
        this.sdcardExternalDir = new File("/mnt/sdcard/external_sd/");
        this.extSdCardDir = new File("/storage/extSdCard/");
        this.mntExtSdCardDir = new File("/mnt/extSdCard/");
        this.externalSdDir = new File("/mnt/external_sd/");
        this.sdcard1Dir = new File("/storage/sdcard1/");
        this.ctx = context;
        this.callback = scanLogger;
    }

    /**
     * Returns the first removable storage root that survives the filters below, or null if none
     * does. For example "/storage/1A2B-3C4D/Android/data/x/files" is cut at "/Android" to give
     * "/storage/1A2B-3C4D".
     */
    public static String getExternalStoragePath(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                for (File file : context.getExternalFilesDirs(null)) {
                    if (file == null) continue; // a volume that is not mounted now
                    String rootPath = file.getPath().split("/Android")[0];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // On Lollipop and later only removable volumes are kept, so primary
                        // emulated storage is dropped here.
                        if (Environment.isExternalStorageRemovable(file)) {
                            paths.add(rootPath);
                        }
                    } else if ("mounted".equals(EnvironmentCompat.getStorageState(file))) {
                        paths.add(rootPath);
                    }
                }
                int length = context.getExternalFilesDirs(null).length;
                GeneralUtils.newBuilderWith("--asdfasdf----").append(paths).toString();
            } catch (Exception unused) {
            }
        }
        // The mount-table fallback runs only when the API route gave nothing, or when it threw
        // (its exceptions are swallowed above).
        if (paths.isEmpty()) {
            String mountOutput = "";
            try {
                // stderr is merged into stdout, so error text from the shell also ends up in
                // mountOutput and goes through the same parsing.
                Process process = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true).start();
                process.waitFor();
                InputStream inputStream = process.getInputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    // Each chunk is decoded with the platform default charset and appended to the
                    // running string.
                    mountOutput = mountOutput + new String(buffer, 0, read);
                }
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Blank output (no matching mounts or a failed command) leaves paths as it is.
            if (!mountOutput.trim().isEmpty()) {
                String[] lines = mountOutput.split("\n");
                int length = lines.length;
                // splitInto handles one line and returns the next line index
                for (int i = 0; i < length; i = GeneralUtils.splitInto(lines[i], " ", paths, i, 1)) {
                }
            }
        }
        // From Marshmallow on, a path is kept only if it ends in a volume-ID pattern of 4 hex
        // digits, a dash and 4 hex digits, compared in lower case. "/storage/1A2B-3C4D" matches;
        // "/storage/emulated/0" is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < paths.size(); i++) {
                if (!paths.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                    // Stepping i back keeps the element that shifts into slot i from being
                    // skipped.
                    paths.remove(i);
                    i--;
                }
            }
        } else {
            // On older versions a path survives only if it contains "ext" or "sdcard", ignoring
            // case. "/storage/extSdCard" stays; "/mnt/usb" is removed.
            for (int i = 0; i < paths.size(); i++) {
                if (!paths.get(i).toLowerCase().contains("ext") && !paths.get(i).toLowerCase().contains("sdcard")) {
                    paths.remove(i);
                    i--;
                }
            }
        }
        String[] roots = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            roots[i] = paths.get(i);
        }
        // With no surviving root the method returns null, and callers must check for it.
        if (roots.length == 0) {
            return null;
        }
        // Only roots[0] is used; any further removable roots are ignored.
        return GeneralUtils.appendTwo(new StringBuilder(), roots[0], "/");
    }

    /**
     * Depth-first recursive walk. A null listFiles (unreadable path or not a directory) returns
     * without work. Directories named Android, system, LOST.DIR or cache (any case) are not
     * entered, and neither are names starting with a dot.
     */
    public void goThroughStoragePath(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null && !Prefs.isStopScanning(this.ctx)) {
            for (int i = 0; i < listFiles.length; i++) {
                // The stop flag is checked per entry, so after a stop request every level of the
                // recursion stops doing work and unwinds.
                if (!Prefs.isStopScanning(this.ctx)) {
                    if (listFiles[i].isDirectory()) {
                        String name = listFiles[i].getName();
                        if (!name.equalsIgnoreCase("Android") && !name.equalsIgnoreCase("system") && !name.equalsIgnoreCase("LOST.DIR") && !name.startsWith(".") && !name.toLowerCase().equalsIgnoreCase("cache")) {
                            goThroughStoragePath(listFiles[i]);
                        }
                    } else {
                        String absolutePath = listFiles[i].getAbsolutePath();
                        if (!Prefs.isStopScanning(this.ctx)) {
                            // All five locked lists are read from Prefs again for every file; any
                            // of them may be null, which counts as empty.
                            ArrayList<LockedImage> lockedImages = Prefs.getLockedImages(this.ctx);
                            ArrayList<LockedVideo> lockedVideos = Prefs.getLockedVideos(this.ctx);
                            ArrayList<LockedAudio> lockedAudios = Prefs.getLockedAudios(this.ctx);
                            ArrayList<LockedDocument> lockedDocuments = Prefs.getLockedDocuments(this.ctx);
                            ArrayList<LockedOther> lockedOthers = Prefs.getLockedOthers(this.ctx);
                            // Hidden files (leading dot) and files ending in ".cer" are never
                            // hashed or stored.
                            if (!ScanState.getFileName(absolutePath).startsWith(".") && !ScanState.getFileName(absolutePath).endsWith(".cer")) {
                                // A file counts as locked if its path equals, ignoring case, the
                                // path of an entry in any locked list. The lists are checked in
                                // the order image, video, audio, document, other, and checking
                                // stops at the first hit.
                                boolean lockedImage = false;
                                if (lockedImages != null) {
                                    for (int j = 0; j < lockedImages.size(); j++) {
                                        if (!Prefs.isStopScanning(this.ctx) && lockedImages.get(j).path.equalsIgnoreCase(absolutePath)) {
                                            lockedImage = true;
                                            break;
                                        }
                                    }
                                }
                                if (!lockedImage) {
                                    boolean lockedVideo = false;
                                    if (lockedVideos != null) {
                                        for (int j = 0; j < lockedVideos.size(); j++) {
                                            if (!Prefs.isStopScanning(this.ctx) && lockedVideos.get(j).path.equalsIgnoreCase(absolutePath)) {
                                                lockedVideo = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!lockedVideo) {
                                        boolean lockedAudio = false;
                                        if (lockedAudios != null) {
                                            for (int j = 0; j < lockedAudios.size(); j++) {
                                                if (!Prefs.isStopScanning(this.ctx) && lockedAudios.get(j).path.equalsIgnoreCase(absolutePath)) {
                                                    lockedAudio = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!lockedAudio) {
                                            boolean lockedDocument = false;
                                            if (lockedDocuments != null) {
                                                for (int j = 0; j < lockedDocuments.size(); j++) {
                                                    if (!Prefs.isStopScanning(this.ctx) && lockedDocuments.get(j).path.equalsIgnoreCase(absolutePath)) {
                                                        lockedDocument = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (!lockedDocument) {
                                                boolean lockedOther = false;
                                                if (lockedOthers != null) {
                                                    for (int j = 0; j < lockedOthers.size(); j++) {
                                                        if (!Prefs.isStopScanning(this.ctx) && lockedOthers.get(j).path.equalsIgnoreCase(absolutePath)) {
                                                            lockedOther = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (!lockedOther) {
                                                    // Only files that passed every filter are counted,
                                                    // so the 42nd such file publishes {"Scanning",
                                                    // "42"}.
                                                    this.scannedCount++;
                                                    String[] progress = {"Scanning", GeneralUtils.newBuilderWith("").append(this.scannedCount).toString()};
                                                    this.progressValues = progress;
                                                    publishProgress(progress);
                                                    String fileMd5 = ScanState.computeMd5(absolutePath, this.ctx);
                                                    String extension = GeneralUtils.newBuilderWith(".").append(ScanState.getFileExtension(absolutePath)).toString();
                                                    // md5ToExtension is keyed by hash, so a later file
                                                    // with the same hash overwrites the extension. Each
                                                    // distinct hash is classified only once in
                                                    // doInBackground.
                                                    ScanState.md5ToExtension.put(fileMd5, GeneralUtils.newBuilderWith(".").append(ScanState.getFileExtension(absolutePath)).toString());
                                                    ScanState.extensionList.add(GeneralUtils.newBuilderWith(".").append(ScanState.getFileExtension(absolutePath)).toString());
                                                    // A DatabaseHolder is constructed before the static
                                                    // getDatabase() accessor is used; the same pair of
                                                    // steps appears at every database access in this
                                                    // class.
                                                    new DatabaseHolder(this.ctx);
                                                    SQLiteDatabase writableDatabase = DatabaseHolder.getDatabase().getWritableDatabase();
                                                    ContentValues contentValues = new ContentValues();
                                                    contentValues.put("md5", fileMd5);
                                                    contentValues.put("path", absolutePath);
                                                    // Only the table column is lower-cased; the map and
                                                    // extensionList entries above keep the case
                                                    // getFileExtension returned.
                                                    contentValues.put("extension", extension.toLowerCase());
                                                    writableDatabase.insert("allFilesInfoTable", null, contentValues);
                                                    // The database is closed after each insert and
                                                    // opened again for the next file.
                                                    writableDatabase.close();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override 
    public Void doInBackground(Void... voidArr) {

        goThroughStoragePath(Environment.getExternalStorageDirectory());
        // The else-if chain walks only the first fixed candidate that exists; the detected path is
        // tried only when none of them exists.
        if (this.extCardDir.exists()) {
            goThroughStoragePath(this.extCardDir);
        } else if (this.sdcardExternalDir.exists()) {
            goThroughStoragePath(this.sdcardExternalDir);
        } else if (this.extSdCardDir.exists()) {
            goThroughStoragePath(this.extSdCardDir);
        } else if (this.mntExtSdCardDir.exists()) {
            goThroughStoragePath(this.mntExtSdCardDir);
        } else if (this.externalSdDir.exists()) {
            goThroughStoragePath(this.externalSdDir);
        } else if (this.sdcard1Dir.exists()) {
            goThroughStoragePath(this.sdcard1Dir);
        } else {
            String externalStoragePath = getExternalStoragePath(this.ctx);
            if (externalStoragePath != null) {
                goThroughStoragePath(new File(externalStoragePath));
            }
        }
        // When scanning was stopped, grouping and filter rebuilding are skipped entirely and the
        // method returns at once.
        if (!Prefs.isStopScanning(this.ctx)) {
            String[] sortingValues = {"Sorting", "Please Wait"};
            this.progressValues = sortingValues;
            // The sorting message is handed to the base update and to the logger directly here,
            // not through publishProgress.
            super.onProgressUpdate(sortingValues);
            this.callback.onLog(sortingValues);
            // For each distinct hash, buildDuplicateQuery builds a query over allFilesInfoTable
            // for that hash and extension, and classifyFile sorts the result into its category.
            Iterator<Map.Entry<String, String>> iterator = ScanState.md5ToExtension.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (!Prefs.isStopScanning(this.ctx)) {
                    new DatabaseHolder(this.ctx);
                    DatabaseHolder.getDatabase().classifyFile(this.ctx, ScanState.buildDuplicateQuery(entry.getKey(), entry.getValue(), "allFilesInfoTable"), entry.getKey(), entry.getValue());
                }
            }
            // All five filter maps are emptied before refilling, so extensions from an earlier
            // scan are not kept.
            ScanState.audioExtensionFilters.clear();
            ScanState.documentExtensionFilters.clear();
            ScanState.imageExtensionFilters.clear();
            ScanState.videoExtensionFilters.clear();
            ScanState.otherExtensionFilters.clear();
            Iterator<String> audioIterator = ScanState.audioExtensions.iterator();
            while (audioIterator.hasNext()) {
                String audioExtension = audioIterator.next();
                if (!Prefs.isStopScanning(this.ctx)) {
                    // Each extension found for a type starts mapped to false.
                    ScanState.audioExtensionFilters.put(audioExtension, false);
                }
            }
            Iterator<String> documentIterator = ScanState.documentExtensions.iterator();
            while (documentIterator.hasNext()) {
                String documentExtension = documentIterator.next();
                if (!Prefs.isStopScanning(this.ctx)) {
                    ScanState.documentExtensionFilters.put(documentExtension, false);
                }
            }
            Iterator<String> imageIterator = ScanState.imageExtensions.iterator();
            while (imageIterator.hasNext()) {
                String imageExtension = imageIterator.next();
                if (!Prefs.isStopScanning(this.ctx)) {
                    ScanState.imageExtensionFilters.put(imageExtension, false);
                }
            }
            Iterator<String> videoIterator = ScanState.videoExtensions.iterator();
            while (videoIterator.hasNext()) {
                String videoExtension = videoIterator.next();
                if (!Prefs.isStopScanning(this.ctx)) {
                    ScanState.videoExtensionFilters.put(videoExtension, false);
                }
            }
            // Each entry here gives a query such as: select path,extension from allFilesInfoTable
            // where md5 = 'ab12' and extension = '.xyz'. scanCategory then handles it under the
            // "others" category.
            for (Map.Entry<String, String> entry : ScanState.otherMd5ToExtension.entrySet()) {
                if (!Prefs.isStopScanning(this.ctx)) {
                    StringBuilder queryBuilder = GeneralUtils.newBuilderWith("select path,extension from allFilesInfoTable where md5 = ");
                    // Both values go through sqlLiteral, so an apostrophe inside them is doubled
                    // instead of ending the literal.
                    GeneralUtils.appendFourStrings(queryBuilder, sqlLiteral(entry.getKey()), " and ", "extension", " = ");
                    String query = GeneralUtils.appendTwo(queryBuilder, sqlLiteral(entry.getValue()), "");
                    new DatabaseHolder(this.ctx);
                    DatabaseHolder.getDatabase().scanCategory(this.ctx, query, "others", entry.getValue(), entry.getKey());
                }
            }
            GeneralUtils.newBuilderWith("Others File extensions: ").append(ScanState.otherExtensions).toString();
            Iterator<String> otherIterator = ScanState.otherExtensions.iterator();
            while (otherIterator.hasNext()) {
                String otherExtension = otherIterator.next();
                if (!Prefs.isStopScanning(this.ctx)) {
                    ScanState.otherExtensionFilters.put(otherExtension, false);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Wraps the value in single quotes with escaping. Because of String.valueOf, a null value
     * becomes the text literal 'null', not SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override 
    public void onPostExecute(Void voidR) {
        super.onPostExecute(voidR);
        if (!Prefs.isStopScanning(this.ctx)) {
            this.callback.onDone();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Prefs.setStopScanning(this.ctx, false);
        // Sort order and the five "rescan first time" flags are reset for the new results.
        Prefs.setSortBy(this.ctx, "dateDown");
        Prefs.setImageRescanFirstTime(this.ctx, true);
        Prefs.setVideoRescanFirstTime(this.ctx, true);
        Prefs.setAudioRescanFirstTime(this.ctx, true);
        Prefs.setDocumentRescanFirstTime(this.ctx, true);
        Prefs.setOtherRescanFirstTime(this.ctx, true);
        // The static filter maps of the five duplicate screens may be null if those screens were
        // never set up, hence the null checks before clearing.
        HashMap<Object, Object> audioFilters = DuplicateAudiosActivity.selectedFilters;
        if (audioFilters != null) {
            audioFilters.clear();
        }
        HashMap<Object, Object> imageFilters = DuplicateImageActivity.filterMap;
        if (imageFilters != null) {
            imageFilters.clear();
        }
        HashMap<Object, Object> videoFilters = DuplicateVideosActivity.selectedFilters;
        if (videoFilters != null) {
            videoFilters.clear();
        }
        HashMap<Object, Object> documentFilters = DuplicateDocumentsActivity.appliedFilters;
        if (documentFilters != null) {
            documentFilters.clear();
        }
        HashMap<Object, Object> otherFilters = DuplicateOthersActivity.selectedFilters;
        if (otherFilters != null) {
            otherFilters.clear();
        }
        new DatabaseHolder(this.ctx);
        // The table is cleared before any insert from the new walk, so rows from a previous scan
        // cannot be counted as duplicates.
        DatabaseHolder.getDatabase().clearAllFiles();
        ScanCounters.imageSizeText = "";
        ScanCounters.videoSizeText = "";
        ScanCounters.audioSizeText = "";
        ScanCounters.documentSizeText = "";
        ScanCounters.otherSizeText = "";
        ScanCounters.documentCount = 0;
        ScanCounters.otherCount = 0;
        ScanCounters.audioCount = 0;
        ScanCounters.videoCount = 0;
        ScanCounters.imageCount = 0;
        // The per-type counters on the shared database object are reset one by one, each after a
        // fresh DatabaseHolder.
        new DatabaseHolder(this.ctx);
        DatabaseHolder.getDatabase().documentCount = 0;
        new DatabaseHolder(this.ctx);
        DatabaseHolder.getDatabase().audioCount = 0;
        new DatabaseHolder(this.ctx);
        DatabaseHolder.getDatabase().photoCount = 0;
        new DatabaseHolder(this.ctx);
        DatabaseHolder.getDatabase().otherCount = 0;
        new DatabaseHolder(this.ctx);
        DatabaseHolder.getDatabase().videoCount = 0;
        // The ScanState collections are static and outlive a task, so they are emptied here;
        // otherwise a rescan would merge with old results.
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

    @Override
    public void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        this.callback.onLog(values);
    }
}
