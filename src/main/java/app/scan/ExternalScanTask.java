/*
 * Walks device storage for image files, records each file's MD5, path and lowercased extension in
 * "allFilesInfoTable", then groups matching hashes through the database helper. onPreExecute
 * resets stop and sort preferences, result-screen filter maps, counters, stored rows and every
 * ScanState collection, so each run starts from empty shared state. doInBackground always scans
 * primary external storage first, then at most one removable root, and unless the Prefs stop flag
 * is set, classifies every recorded hash and rebuilds the per-category extension filter maps.
 * Progress arrays reach the ScanLogger, and onPostExecute opens the image results screen only when
 * no stop was requested.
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
import app.util.GeneralUtils;

import com.briritec.photorecovery.duplicateRemover.DuplicateAudiosActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateDocumentsActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateImageActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateOthersActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateVideosActivity;
import com.briritec.photorecovery.duplicateRemover.ScanningImageActivity;

import app.core.scan.stats.ScanCounters;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Scans internal and removable storage for image files, stores them in the database and groups duplicates.
public class ExternalScanTask extends AsyncTask<Void, String, Void> {

    /**
     * Last array sent to the logger: either {"Scanning", count} during the walk or {"Sorting",
     * "Please Wait   "} once grouping starts.
     */
    public String[] progressValues;
    /**
     * Running total of matched image files across every scanned directory; it is incremented
     * before publishing, so the first match shows "1".
     */
    public int scannedCount = 0;

    // Common mount points of removable SD cards
    public File extCardDir = new File("/ext_card/");
    /**
     * doInBackground checks these mount points in declaration order, from extCardDir to
     * sdcard1Dir, and scans only the first that exists.
     */
    public File externalSdDir = new File("/mnt/sdcard/external_sd/");
    public File extSdCardDir = new File("/storage/extSdCard/");
    public File mntExtSdCardDir = new File("/mnt/extSdCard/");
    public File mntExternalSdDir = new File("/mnt/external_sd/");
    public File sdcard1Dir = new File("/storage/sdcard1/");

    /**
     * Used for every Prefs read and write and for creating DatabaseHolder.
     */
    public Context context;
    /**
     * Receives each progress array through onLog and a single onDone after the results screen
     * opens.
     */
    public ScanLogger logger;

    /**
     * Runs before doInBackground and clears all state the previous scan left in preferences,
     * static maps and the database.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();


//clear flags
        Prefs.setStopScanning(this.context, false);

        // Result lists start sorted by "dateDown" after each new scan.
        Prefs.setSortBy(this.context, "dateDown");

        // All five categories are flagged as first rescan again.
        Prefs.setImageRescanFirstTime(this.context, true);
        Prefs.setVideoRescanFirstTime(this.context, true);
        Prefs.setAudioRescanFirstTime(this.context, true);
        Prefs.setDocumentRescanFirstTime(this.context, true);
        Prefs.setOtherRescanFirstTime(this.context, true);

        // The result activities hold their selected filters in static maps; each is cleared only
        // when non-null, so a map that was never assigned causes no exception.
        HashMap<Object, Object> audioFilters = DuplicateAudiosActivity.selectedFilters;
        if (audioFilters != null)

            audioFilters.clear();

        HashMap<Object, Object> imageFilters = DuplicateImageActivity.filterMap;
        if (imageFilters != null)

            imageFilters.clear();

        HashMap<Object, Object> videoFilters = DuplicateVideosActivity.selectedFilters;
        if (videoFilters != null)

            videoFilters.clear();

        HashMap<Object, Object> documentFilters = DuplicateDocumentsActivity.appliedFilters;
        if (documentFilters != null)

            documentFilters.clear();

        HashMap<Object, Object> otherFilters = DuplicateOthersActivity.selectedFilters;
        if (otherFilters != null)
            otherFilters.clear();
        // Stored file rows are emptied before new rows are inserted, so duplicates are grouped
        // from this run's files only.
        new DatabaseHolder(this.context);
        DatabaseHolder.getDatabase().clearAllFiles();
        // Category size texts are reset to empty and counts to zero.
        ScanCounters.imageSizeText = "";
        ScanCounters.videoSizeText = "";
        ScanCounters.audioSizeText = "";
        ScanCounters.documentSizeText = "";
        ScanCounters.otherSizeText = "";

        ScanCounters.imageCount = 0;
        ScanCounters.audioCount = 0;
        ScanCounters.videoCount = 0;
        ScanCounters.documentCount = 0;
        ScanCounters.otherCount = 0;

        // The database object's own per-category counts are reset as well.
        new DatabaseHolder(this.context);
        DatabaseHolder.getDatabase().photoCount=(0);

        new DatabaseHolder(this.context);
        DatabaseHolder.getDatabase().audioCount=(0);

        new DatabaseHolder(this.context);
        DatabaseHolder.getDatabase().videoCount=(0);

        new DatabaseHolder(this.context);
        DatabaseHolder.getDatabase().documentCount=(0);

        new DatabaseHolder(this.context);
        DatabaseHolder.getDatabase().otherCount=(0);
        // doInBackground refills md5ToExtension and extensionList and reads the category extension
        // lists, so these must start empty or old entries would be grouped again.
        ScanState.imageGroups.clear();
        ScanState.videoGroups.clear();
        ScanState.audioGroups.clear();
        ScanState.documentGroups.clear();
        ScanState.otherGroups.clear();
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
    public void onProgressUpdate(String[] values) {
        // Each publishProgress array reaches the logger here, on the UI thread.
        ExternalScanTask.super.onProgressUpdate(values);
        this.logger.onLog(values);
    }

    @Override
    public void onPostExecute(Void result) {
        ExternalScanTask.super.onPostExecute(result);
        // When a stop was requested nothing happens, so neither the results screen nor onDone
        // follows a cancelled scan.
        if (!Prefs.isStopScanning(this.context)) {
            Intent intent = new Intent(ScanningImageActivity.instance, DuplicateImageActivity.class);
            // NEW_TASK is added to the intent started from the scanning screen's static instance,
            // and that screen is finished right after.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("tS", "photos");
            ScanningImageActivity.instance.startActivity(intent);
            ScanningImageActivity.instance.finish();
            this.logger.onDone();
        }
    }

    /**
     * The context and logger must be non-null, since every callback uses them.
     */
    public ExternalScanTask(Context context, ScanLogger scanLogger) {
        this.context = context;
        this.logger = scanLogger;
    }

    // Recursively records image files, skipping system and hidden folders
public void scanDirectory(File file) {
    // listFiles returns null for unreadable paths, which makes hasFiles false and ends this call
    // without work.
    File[] listFiles = file.listFiles();

    boolean hasFiles = listFiles != null && !Prefs.isStopScanning(context);
    if (hasFiles) {
            for(int i=0;i<listFiles.length; i++) {
                // The stop flag is read again for each entry, so a stop request ends the walk
                // mid-directory and skips the remaining entries and subfolders.
                if (!Prefs.isStopScanning(context)) {
                if (!listFiles[i].isDirectory()) {
                    final String mediaPath = listFiles[i].getAbsolutePath();
                    if (!Prefs.isStopScanning(context)) {
                        Prefs.getLockedImages(context);
                        Prefs.getLockedVideos(context);
                        Prefs.getLockedAudios(context);
                        Prefs.getLockedDocuments(context);
                        Prefs.getLockedOthers(context);
                        // Matching tests the normalized path and is case-sensitive except for
                        // .jpg/.JPG; for example "a.PNG" or "b.Jpeg" is not recorded.
                        if (ScanState.normalizePath(mediaPath).endsWith(".jpg") || ScanState.normalizePath(mediaPath).endsWith(".JPG") || ScanState.normalizePath(mediaPath).endsWith(".jpeg") || ScanState.normalizePath(mediaPath).endsWith(".png") || ScanState.normalizePath(mediaPath).endsWith(".bmp") || ScanState.normalizePath(mediaPath).endsWith(".tiff") || ScanState.normalizePath(mediaPath).endsWith(".psd") || ScanState.normalizePath(mediaPath).endsWith(".pic") || ScanState.normalizePath(mediaPath).endsWith(".gif")
                                || ScanState.normalizePath(mediaPath).endsWith(".dwg") || ScanState.normalizePath(mediaPath).endsWith(".raw") || ScanState.normalizePath(mediaPath).endsWith(".srf") || ScanState.normalizePath(mediaPath).endsWith(".dng") || ScanState.normalizePath(mediaPath).endsWith(".kdc") || ScanState.normalizePath(mediaPath).endsWith(".nrw") || ScanState.normalizePath(mediaPath).endsWith(".orf") || ScanState.normalizePath(mediaPath).endsWith(".cpt")) {
                            ScanState.normalizePath(mediaPath);
                            int count = scannedCount + 1;
                            scannedCount = count;
                            publishProgress(progressValues = new String[]{"Scanning", String.valueOf(count)});
                            // md5ToExtension is keyed by hash, so files with identical content
                            // leave one map entry while every path still gets its own table row;
                            // that map later drives grouping.
                            String md5 = ScanState.computeMd5(mediaPath, context);
                            // The table stores the extension with a leading dot and lowercased, so
                            // "/x/IMG.JPG" is stored as ".jpg", while the map and list keep
                            // ".JPG".
                            String extension = GeneralUtils.newBuilderWith(".").append(ScanState.getFileExtension(mediaPath)).toString();
                            ScanState.md5ToExtension.put(md5, "." + ScanState.getFileExtension(mediaPath));
                            ScanState.extensionList.add("." + ScanState.getFileExtension(mediaPath));
                            new DatabaseHolder(context);
                            // A writable handle is opened and closed around every single insert.
                            SQLiteDatabase writableDatabase = DatabaseHolder.getDatabase().getWritableDatabase();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("md5", md5);
                            contentValues.put("path", mediaPath);
                            contentValues.put("extension", extension.toLowerCase());
                            writableDatabase.insert("allFilesInfoTable", null, contentValues);
                            writableDatabase.close();


                        }
                    }
                } else if (!listFiles[i].getName().equalsIgnoreCase("Android") && !listFiles[i].getName().equalsIgnoreCase("system") && !listFiles[i].getName().equalsIgnoreCase("LOST.DIR") && !listFiles[i].getName().startsWith(".") && !listFiles[i].getName().toLowerCase().equalsIgnoreCase("cache")) {

                    // Recursion enters any folder except those named Android, system, LOST.DIR or
                    // cache in any case, and those whose names start with a dot.
                    scanDirectory(listFiles[i]);

                }
                }
            }
    }
}

    @Override
    public Void doInBackground(Void... voidArr) {

        // Primary external storage is always scanned first, whatever removable storage exists.
        scanDirectory(Environment.getExternalStorageDirectory());

        // Only one removable root is scanned; a later existing mount point is skipped once an
        // earlier one matches.
        if (this.extCardDir.exists()) {
            scanDirectory(this.extCardDir);

        } else if (this.externalSdDir.exists()) {
            scanDirectory(this.externalSdDir);

        } else if (this.extSdCardDir.exists()) {
            scanDirectory(this.extSdCardDir);

        } else if (this.mntExtSdCardDir.exists()) {
            scanDirectory(this.mntExtSdCardDir);

        } else if (this.mntExternalSdDir.exists()) {
            scanDirectory(this.mntExternalSdDir);

        } else if (this.sdcard1Dir.exists()) {
            scanDirectory(this.sdcard1Dir);

        } else {
            // Look up removable storage roots when none of the known mount points exists
            Context context = this.context;
            ArrayList<String> directories = new ArrayList<>();
            // getExternalFilesDirs is only called on KitKat and later; otherwise the list stays
            // empty and the mount command below is tried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    for (File file : context.getExternalFilesDirs(null)) {
                        if (file == null) continue; // a volume that is not mounted now
                        // The app-specific path is cut at "/Android" to get the volume root; for
                        // example "/storage/1A2B-3C4D/Android/data/pkg/files" gives
                        // "/storage/1A2B-3C4D".
                        String rootPath = file.getPath().split("/Android")[0];
                        boolean removable;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            removable = Environment.isExternalStorageRemovable(file);
                        } else {
                            // Below Lollipop only the mounted state is checked, so the primary
                            // volume can also be added here; the filtering below decides what
                            // stays.
                            removable = "mounted".equals(EnvironmentCompat.getStorageState(file));
                        }
                        if (removable) {
                            directories.add(rootPath);
                        }
                    }
                } catch (Exception unused) {
                }
            }

            // When no volume was found, the output of `mount | grep /dev/block/vold` is read in
            // 1024-byte chunks; any exception is printed and leaves the output empty.
            if (directories.isEmpty()) {
                String mountOutput = "";
                try {
                    Process processStart = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true).start();
                    processStart.waitFor();
                    InputStream inputStream = processStart.getInputStream();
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
                    // Each line of mount output goes to GeneralUtils.splitInto with the directory
                    // list, and the loop index advances by its return value.
                    for (int i = 0; i < length; i = GeneralUtils.splitInto(lines[i], " ", directories, i, 1)) {
                    }
                }
            }

            // On Marshmallow and later only paths ending in a volume-style name of four hex
            // digits, a hyphen and four hex digits are kept, so "/storage/1a2b-3c4d" stays and
            // "/storage/emulated/0" is dropped; the index is decremented after each removal so the
            // element that shifts into that slot is tested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int index = 0;
                while (index < directories.size()) {
                    if (!directories.get(index).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                        directories.remove(index);
                        index--;
                    }
                    index++;
                }
            } else {
                int index = 0;
                while (index < directories.size()) {
                    // Before Marshmallow a path is kept only if its lowercase form contains "ext"
                    // or "sdcard".
                    if (!directories.get(index).toLowerCase().contains("ext") && !directories.get(index).toLowerCase().contains("sdcard")) {
                        directories.remove(index);
                        index--;
                    }
                    index++;
                }
            }
            // Only the first remaining path is scanned, built from that path and "/".
            int size = directories.size();
            String[] directoryPaths = new String[size];
            for (int i = 0; i < directories.size(); i++) {
                directoryPaths[i] = directories.get(i);
            }
            String firstDirectory;
            // With no remaining path no removable storage is scanned.
            if (size == 0) {
                firstDirectory = null;
            } else {
                firstDirectory = GeneralUtils.appendTwo(new StringBuilder(), directoryPaths[0], "/");
            }
            if (firstDirectory != null) {
                scanDirectory(new File(firstDirectory));
            }
        }



        // Grouping and filter rebuilding are skipped entirely once a stop was requested during the
        // walk.
        boolean stopScanning = Prefs.isStopScanning(this.context);
        if (!stopScanning) {
            String[] sortingValues = {"Sorting", "Please Wait   "};
            this.progressValues = sortingValues;
            // The "Sorting" message is passed straight to the logger instead of through
            // publishProgress.
            super.onProgressUpdate(sortingValues);
            this.logger.onLog(this.progressValues);
            // Each distinct hash with its extension is handed to classifyFile with a query from
            // buildDuplicateQuery over allFilesInfoTable; the stop flag is checked before each
            // one.
            for (final Map.Entry<String, String> entry : ScanState.md5ToExtension.entrySet()) {

                if (!Prefs.isStopScanning(this.context)) {
                    new DatabaseHolder(this.context);
                    DatabaseHolder.getDatabase().classifyFile(this.context, ScanState.buildDuplicateQuery(entry.getKey(), entry.getValue(), "allFilesInfoTable"), entry.getKey(), entry.getValue());
                }
            }
            // The filter maps are rebuilt from whatever the category extension lists hold at this
            // point, each extension starting unselected as FALSE.
            ScanState.imageExtensionFilters.clear();
            ScanState.videoExtensionFilters.clear();
            ScanState.audioExtensionFilters.clear();
            ScanState.documentExtensionFilters.clear();
            ScanState.otherExtensionFilters.clear();
            for (final String imageKey : ScanState.imageExtensions) {
                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.imageExtensionFilters.put(imageKey, Boolean.FALSE);
                }
            }
            for (final String videoKey : ScanState.videoExtensions) {

                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.videoExtensionFilters.put(videoKey, Boolean.FALSE);
                }
            }
            for (final String audioKey : ScanState.audioExtensions) {

                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.audioExtensionFilters.put(audioKey, Boolean.FALSE);
                }
            }
            for (final String documentKey : ScanState.documentExtensions) {

                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.documentExtensionFilters.put(documentKey, Boolean.FALSE);
                }
            }
            for (final Map.Entry<String, String> entry : ScanState.otherMd5ToExtension.entrySet()) {

                if (!Prefs.isStopScanning(this.context)) {
                    // Single quotes are doubled so a value containing ' stays inside the SQL
                    // literal; for example "a'b" becomes "a''b".
                    String query = "select path,extension from " + "allFilesInfoTable" + " where md5 = '" + entry.getKey().replace("'", "''") + "' and " + "extension" + " = '" + entry.getValue().replace("'", "''") + "'";
                    new DatabaseHolder(this.context);
                    // Each hash and extension pair recorded for other files is passed to
                    // scanCategory under the "others" category.
                    DatabaseHolder.getDatabase().scanCategory(this.context, query, "others", entry.getValue(), entry.getKey());
                }
            }

            GeneralUtils.newBuilderWith("Others File extensions: ").append(ScanState.otherExtensions).toString();
            // Other-file extensions get unselected filter entries last, after the others pass
            // above.
            for (String otherExtension : ScanState.otherExtensions) {

                if (!Prefs.isStopScanning(this.context)) {
                    ScanState.otherExtensionFilters.put(otherExtension, Boolean.FALSE);
                }
            }
        }
        // The Void result is null; onPostExecute decides what to do from the stop flag alone.
        return null;
    }
}
