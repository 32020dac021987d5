/*
 * Walks the device's shared storage and at most one removable card on a background thread, saving
 * each file whose normalized path ends in .zip, .wmv, .apk, .vcf, .ogg or .db as a row of hash,
 * path and lowercased extension in allFilesInfoTable. It then groups those rows by hash and
 * extension into the "others" category and rebuilds the per-category extension filter maps.
 * onPreExecute must run first, because it clears the stop flag, the stored rows, the shared
 * ScanState collections and the ScanCounters totals that the scan refills. Progress reaches the
 * ScanLogger through onProgressUpdate, and most loops check Prefs.isStopScanning so that a stop
 * request ends the work early.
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

import app.callbacks.ScanLogger;
import app.core.scan.stats.ScanCounters;
import app.common.model.duplicate.DatabaseHolder;
import app.common.util.Prefs;
import app.common.util.ScanState;
import duplicate.files.db.DuplicateFilesDb;
import app.util.GeneralUtils;

import com.briritec.photorecovery.duplicateRemover.DuplicateAudiosActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateDocumentsActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateImageActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateOthersActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateVideosActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngOtherActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Takes no input, publishes String[] progress pairs and returns no result; everything it builds
 * goes into ScanState, the database and Prefs.
 */
public class OtherScanTask extends AsyncTask<Void, String, Void> {
   
	public Context context;
    /**
     * Holds a label and value pair, for example {"Scanning", "12"} after the twelfth matching
     * file, or {"Sorting", "Please Wait   "}.
     */
    public String[] progressText;
    /**
     * Counts only files that pass the extension test, summed across every root scanned.
     */
    public int scannedCount = 0;
    public ScanLogger progressListener;

    /**
     * Fixed card mount points, tried in this order by doInBackground; only the first one that
     * exists is scanned.
     */
    public File extCardDir = new File("/ext_card/");
    public File mntSdcardExternalSd = new File("/mnt/sdcard/external_sd/");
    public File storageExtSdCard = new File("/storage/extSdCard/");
    public File mntExtSdCard = new File("/mnt/extSdCard/");
    public File mntExternalSd = new File("/mnt/external_sd/");
    public File storageSdcard1 = new File("/storage/sdcard1/");

    public OtherScanTask(Context context, ScanLogger listener) {
        this.context = context;
        this.progressListener = listener;
    }

	/**
	 * Depth-first recursive walk. listFiles gives null for a path that cannot be listed, and that
	 * case returns at once, like a stop request.
	 */
	public void scanDirectory(File directory) {
        
		File[] list = directory.listFiles();
        
		if (list == null || Prefs.isStopScanning(context)) {
            
			return;
        }

        for (int i = 0; i < list.length; i++) {
            
			// The stop flag is checked before each entry. Returning here unwinds only this level,
			// but each parent level checks the flag again before its next entry, so the whole walk
			// ends quickly.
			if (Prefs.isStopScanning(context)) {
                return;
            }
           
			if (!list[i].isDirectory()) {

                String file = list[i].getAbsolutePath();
                
				if (Prefs.isStopScanning(context)) {
                    return;
                }

                Prefs.getLockedImages(context);
                Prefs.getLockedVideos(context);
                Prefs.getLockedAudios(context);
                Prefs.getLockedDocuments(context);
                Prefs.getLockedOthers(context);
                
				ScanState.normalizePath(file);
                
				// The suffix test runs on the string that ScanState.normalizePath returns, not on
				// the raw path. For example, a path ending ".apk" matches, while one ending
				// ".apk.bak" does not.
				if (ScanState.normalizePath(file).endsWith(".zip") ||
                        ScanState.normalizePath(file).endsWith(".wmv") ||
                        ScanState.normalizePath(file).endsWith(".apk") || ScanState.normalizePath(file).endsWith(".vcf") || ScanState.normalizePath(file).endsWith(".ogg") || ScanState.normalizePath(file).endsWith(".db")) {
                    
					ScanState.normalizePath(file);
                    // The counter advances and the progress is published before the hash is
                    // computed for this file.
                    scannedCount++;
                    
					publishProgress(
                            progressText = new String[]{"Scanning", "" + scannedCount}
                    );
                    
					String md5 = ScanState.computeMd5(file, context);
                    // Adds a leading dot, so "zip" becomes ".zip". The table column stores the
                    // lowercase form, but md5ToExtension and extensionList keep the case as
                    // returned.
                    String extension = "." + ScanState.getFileExtension(file);

                    // Each hash keeps one extension, and a later file with the same hash
                    // overwrites the earlier entry. The map therefore ends with one entry per
                    // distinct hash, which the sorting phase walks.
                    ScanState.md5ToExtension.put(md5, "." + ScanState.getFileExtension(file));
                    ScanState.extensionList.add("." + ScanState.getFileExtension(file));

                    // instance is created for its side effects; getDatabase() returns the shared one
                    new DatabaseHolder(context);
                    DuplicateFilesDb helper = DatabaseHolder.getDatabase();
                    // Each matching file opens its own writable handle and closes it after its
                    // single insert.
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("md5", md5);
                    values.put("path", file);
                    values.put("extension", extension.toLowerCase());
                    // SQLiteDatabase.insert reports a failure by returning -1 instead of throwing.
                    // The return value is not read here, so a failed row is simply missing from
                    // the later grouping queries.
                    db.insert("allFilesInfoTable", null, values);
                    db.close();
                }
            } else if (!list[i].getName().equalsIgnoreCase("Android") &&
                    !list[i].getName().equalsIgnoreCase("system") &&
                    !list[i].getName().equalsIgnoreCase("LOST.DIR") &&
                    !list[i].getName().startsWith(".") &&
                    !list[i].getName().toLowerCase().equalsIgnoreCase("cache")) {
              
				// Recurses into every subdirectory except those named Android, system, LOST.DIR or
				// cache (in any case) and those whose names start with a dot.
				scanDirectory(list[i]);
            }
        }
    }

    @Override
    public Void doInBackground(Void[] params) {
        
		// Primary shared storage is always scanned first; the chain below then adds at most one
		// removable root.
		scanDirectory(Environment.getExternalStorageDirectory());
        
		if (extCardDir.exists()) {
            
			scanDirectory(extCardDir);
        } else if (mntSdcardExternalSd.exists()) {
            
			scanDirectory(mntSdcardExternalSd);
        } else if (storageExtSdCard.exists()) {
            
			scanDirectory(storageExtSdCard);
        } else if (mntExtSdCard.exists()) {
            
			scanDirectory(mntExtSdCard);
        } else if (mntExternalSd.exists()) {
            
			scanDirectory(mntExternalSd);
        } else if (storageSdcard1.exists()) {
           
			scanDirectory(storageSdcard1);
        } else {
           
			// Fallback used when none of the fixed mount points exists: candidate roots are
			// collected into paths, filtered, and only the first survivor is scanned.
			Context context = this.context;
            ArrayList<String> paths = new ArrayList<>();
            
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // getExternalFilesDirs gives one app-specific directory per volume. Cutting at
                    // "/Android" leaves the volume root, e.g.
                    // "/storage/ABCD-1234/Android/data/pkg/files" becomes "/storage/ABCD-1234".
                    for (File f : context.getExternalFilesDirs(null)) {
                        if (f == null) continue; // a volume that is not mounted now
                        String rootPath = f.getPath().split("/Android")[0];
                        // From Lollipop on, only removable volumes are kept; on KitKat, any volume
                        // whose state is "mounted" is kept, which can include primary storage.
                        boolean addPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Environment.isExternalStorageRemovable(f) : "mounted".equals(EnvironmentCompat.getStorageState(f));
                        if (addPath) {
                            
							paths.add(rootPath);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // The shell is used only when the storage API produced no candidates.
            if (paths.isEmpty()) {
                
				String mountOutput = "";
                
				try {
                    // Lists the mount table filtered to vold block devices, with stderr merged
                    // into stdout so a single stream is read.
                    Process process = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold")
                            .redirectErrorStream(true).start();
                    // Waits for the process to exit and only then reads its output, appending it
                    // chunk by chunk into mountOutput.
                    process.waitFor();
                    InputStream is = process.getInputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = is.read(buffer)) != -1) {
                        
						mountOutput = mountOutput + new String(buffer, 0, read);
                    }
                    is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                
				// Empty or failed shell output leaves paths empty, so no card is scanned.
				if (!mountOutput.trim().isEmpty()) {
                    
					String[] lines = mountOutput.split("\n");
                    int length = lines.length;
                    
					// the helper collects from each line into paths and returns the next index
					for (int x = 0; x < length; x = GeneralUtils.splitInto(lines[x], " ", paths, x, 1)) {
                    }
                }
            }


            // From Marshmallow on, only paths ending in a volume id of four hex digits, a dash and
            // four hex digits are kept. For example, "/storage/ab12-cd34" stays and
            // "/storage/emulated/0" is removed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (int x = 0; x < paths.size(); x++) {
                    if (!paths.get(x).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                        paths.remove(x);
                        // Stepping x back re-checks the element that the removal shifted into slot
                        // x.
                        x--;
                    }
                }
            } else {
                // Before Marshmallow, a path is kept only if its lowercase form contains "ext" or
                // "sdcard".
                for (int x = 0; x < paths.size(); x++) {
                    if (!paths.get(x).toLowerCase().contains("ext") && !paths.get(x).toLowerCase().contains("sdcard")) {
                        paths.remove(x);
                        x--;
                    }
                }
            }
            String[] result = new String[paths.size()];
            
			for (int x = 0; x < paths.size(); x++) {
                result[x] = paths.get(x);
            }
            // Only result[0] is used. With no surviving path, absolutePath stays null and the card
            // scan is skipped.
            String absolutePath = result.length != 0 ? GeneralUtils.appendTwo(new StringBuilder(), result[0], "/") : null;
            if (absolutePath != null) {
                scanDirectory(new File(absolutePath));
            }
        }
        
		// The whole sorting phase is skipped when a stop was requested during the walk.
		if (!Prefs.isStopScanning(context)) {
            
			progressText = new String[]{"Sorting", "Please Wait   "};
            
			// Unlike the scanning updates, this one does not go through publishProgress; it calls
			// the listener directly on the background thread.
			super.onProgressUpdate(progressText);
            progressListener.onLog(progressText);
            
			// Runs one query per distinct hash and extension pair collected during the walk, and
			// hands it to classifyFile together with both values.
			for (Map.Entry<String, String> entry : ScanState.md5ToExtension.entrySet()) {
                
				if (!Prefs.isStopScanning(context)) {
                    new DatabaseHolder(context);
                    DuplicateFilesDb helper = DatabaseHolder.getDatabase();
                    String query = ScanState.buildDuplicateQuery(entry.getKey(), entry.getValue(), "allFilesInfoTable");
                    helper.classifyFile(context, query, entry.getKey(), entry.getValue());
                }
            }
            
			// Each filter map is rebuilt from empty, with every known extension set to false.
			ScanState.audioExtensionFilters.clear();
            ScanState.imageExtensionFilters.clear();
            ScanState.videoExtensionFilters.clear();
            ScanState.documentExtensionFilters.clear();
            ScanState.otherExtensionFilters.clear();
            
			// The extension lists were cleared in onPreExecute, so these loops see only entries
			// added during this run.
			for (String extension : ScanState.audioExtensions) {
                
				if (!Prefs.isStopScanning(context)) {
                    ScanState.audioExtensionFilters.put(extension, false);
                }
            }
           
			for (String extension : ScanState.imageExtensions) {
               
				if (!Prefs.isStopScanning(context)) {
                    ScanState.imageExtensionFilters.put(extension, false);
                }
            }
           
			for (String extension : ScanState.videoExtensions) {
                
				if (!Prefs.isStopScanning(context)) {
                    ScanState.videoExtensionFilters.put(extension, false);
                }
            }
           
			for (String extension : ScanState.documentExtensions) {
               
				if (!Prefs.isStopScanning(context)) {
                    ScanState.documentExtensionFilters.put(extension, false);
                }
            }

            // Both values pass through sqlEscapeString, so quotes in a path-derived extension
            // cannot break the SQL. A hash h with ".zip" yields "... where md5 = 'h' and extension
            // = '.zip'".
            for (Map.Entry<String, String> entry : ScanState.otherMd5ToExtension.entrySet()) {
               
				if (!Prefs.isStopScanning(context)) {
                    StringBuilder stringBuilder = GeneralUtils.newBuilderWith("select path,extension from allFilesInfoTable where md5 = ");
                    GeneralUtils.appendFourStrings(stringBuilder, DatabaseUtils.sqlEscapeString(entry.getKey()), " and ", "extension", " = ");
                    String query = GeneralUtils.appendTwo(stringBuilder, DatabaseUtils.sqlEscapeString(entry.getValue()), "");
                    new DatabaseHolder(context);
                    DuplicateFilesDb helper = DatabaseHolder.getDatabase();
                    helper.scanCategory(context, query, "others", entry.getValue(), entry.getKey());
                }
            }
            GeneralUtils.newBuilderWith("Others File extensions: ").append(ScanState.otherExtensions).toString();
            for (String extension : ScanState.otherExtensions) {
               
				if (!Prefs.isStopScanning(context)) {
                    ScanState.otherExtensionFilters.put(extension, false);
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        
		// Runs on the UI thread after doInBackground returns. Nothing happens when the scan was
		// stopped.
		super.onPostExecute(aVoid);
        
		if (!Prefs.isStopScanning(context)) {
            
			// Starts the results screen from the static ScaninngOtherActivity.current, which must
			// still refer to a live activity at this point.
			Intent i = new Intent(ScaninngOtherActivity.current, DuplicateOthersActivity.class);
            
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("tS", "others");
            ScaninngOtherActivity.current.startActivity(i);
           
		   ScaninngOtherActivity.current.finish();
            // The listener hears onDone only after the results screen is started, and never when
            // the scan was stopped.
            progressListener.onDone();
        }
    }

    @Override
    public void onPreExecute() {
       
		super.onPreExecute();
        // Clears any stop left over from an earlier run, which would otherwise end the new walk
        // immediately.
        Prefs.setStopScanning(context, false);
        Context context = this.context;
        Prefs.setSortBy(context, "dateDown");

        Prefs.setImageRescanFirstTime(context, true);
        Prefs.setVideoRescanFirstTime(context, true);
        Prefs.setAudioRescanFirstTime(context, true);
        Prefs.setDocumentRescanFirstTime(context, true);
        Prefs.setOtherRescanFirstTime(context, true);

        // Each static filter collection is cleared only if it is not null, since it may not have
        // been created yet.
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
        
		new DatabaseHolder(context);
		// Empties the stored file rows so the grouping queries see only files inserted by this
		// run.
		DatabaseHolder.getDatabase().clearAllFiles();

        // Resets the size texts and per-category counts that the results screens read.
        ScanCounters.audioSizeText = "";
        ScanCounters.imageSizeText = "";
        ScanCounters.documentSizeText = "";
        ScanCounters.videoSizeText = "";
        ScanCounters.otherSizeText = "";

        ScanCounters.audioCount = 0;
        ScanCounters.imageCount = 0;
        ScanCounters.videoCount = 0;
        ScanCounters.documentCount = 0;
        ScanCounters.otherCount = 0;

        new DatabaseHolder(context);
        DatabaseHolder.getDatabase().audioCount = 0;
        new DatabaseHolder(context);
        DatabaseHolder.getDatabase().photoCount = 0;
        new DatabaseHolder(context);
        DatabaseHolder.getDatabase().videoCount = 0;
        new DatabaseHolder(context);
        DatabaseHolder.getDatabase().documentCount = 0;
        new DatabaseHolder(context);
        DatabaseHolder.getDatabase().otherCount = 0;

        ScanState.audioGroups.clear();
        ScanState.imageGroups.clear();
        ScanState.videoGroups.clear();
        ScanState.documentGroups.clear();
        ScanState.otherGroups.clear();

        // Clearing these here makes md5ToExtension, extensionList and the extension lists hold
        // only this run's entries when doInBackground reads them.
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
        
		// Runs on the UI thread for each publishProgress call and passes the label and value pair
		// to the listener.
		super.onProgressUpdate(values);
        progressListener.onLog(values);
    }
}
