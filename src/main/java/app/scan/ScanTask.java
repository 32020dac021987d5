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

public class ScanTask extends AsyncTask<Void, String, Void> {
    
    public File sdcard1Dir;
    public int scannedCount = 0;
    public String[] progressValues;
    public ScanLogger callback;
    public File extCardDir;
    public File extSdCardDir;
    public Context ctx;
    public File externalSdDir;
    public File mntExtSdCardDir;
    
    public File sdcardExternalDir;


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

    public static String getExternalStoragePath(Context context) {
        String str;
        ArrayList<String> arrayList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                for (File file : context.getExternalFilesDirs(null)) {
                    if (file == null) continue; // a volume that is not mounted now
                    String str2 = file.getPath().split("/Android")[0];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (Environment.isExternalStorageRemovable(file)) {
                            arrayList.add(str2);
                        }
                    } else if ("mounted".equals(EnvironmentCompat.getStorageState(file))) {
                        arrayList.add(str2);
                    }
                }
                int length = context.getExternalFilesDirs(null).length;
                GeneralUtils.newBuilderWith("--asdfasdf----").append(arrayList).toString();
            } catch (Exception unused) {
            }
        }
        if (arrayList.isEmpty()) {
            String str3 = "";
            try {
                Process start = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true).start();
                start.waitFor();
                InputStream inputStream = start.getInputStream();
                byte[] bArr = new byte[1024];
                int read;
                while ((read = inputStream.read(bArr)) != -1) {
                    str3 = str3 + new String(bArr, 0, read);
                }
                inputStream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (!str3.trim().isEmpty()) {
                String[] lines = str3.split("\n");
                int length = lines.length;
                // splitInto handles one line and returns the next line index
                for (int i = 0; i < length; i = GeneralUtils.splitInto(lines[i], " ", arrayList, i, 1)) {
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (!arrayList.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                    str = arrayList.remove(i);
                    i--;
                }
            }
        } else {
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                if (!arrayList.get(i2).toLowerCase().contains("ext") && !arrayList.get(i2).toLowerCase().contains("sdcard")) {
                    str = arrayList.remove(i2);
                    i2--;
                }
            }
        }
        String[] strArr = new String[arrayList.size()];
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            strArr[i3] = arrayList.get(i3);
        }
        if (strArr.length == 0) {
            return null;
        }
        return GeneralUtils.appendTwo(new StringBuilder(), strArr[0], "/");
    }

    public void goThroughStoragePath(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null && !Prefs.isStopScanning(this.ctx)) {
            for (int i = 0; i < listFiles.length; i++) {
                if (!Prefs.isStopScanning(this.ctx)) {
                    if (listFiles[i].isDirectory()) {
                        String name = listFiles[i].getName();
                        if (!name.equalsIgnoreCase("Android") && !name.equalsIgnoreCase("system") && !name.equalsIgnoreCase("LOST.DIR") && !name.startsWith(".") && !name.toLowerCase().equalsIgnoreCase("cache")) {
                            goThroughStoragePath(listFiles[i]);
                        }
                    } else {
                        String absolutePath = listFiles[i].getAbsolutePath();
                        if (!Prefs.isStopScanning(this.ctx)) {
                            ArrayList<LockedImage> lockedImages = Prefs.getLockedImages(this.ctx);
                            ArrayList<LockedVideo> lockedVideos = Prefs.getLockedVideos(this.ctx);
                            ArrayList<LockedAudio> lockedAudios = Prefs.getLockedAudios(this.ctx);
                            ArrayList<LockedDocument> lockedDocuments = Prefs.getLockedDocuments(this.ctx);
                            ArrayList<LockedOther> lockedOthers = Prefs.getLockedOthers(this.ctx);
                            if (!ScanState.getFileName(absolutePath).startsWith(".") && !ScanState.getFileName(absolutePath).endsWith(".cer")) {
                                boolean z = false;
                                if (lockedImages != null) {
                                    for (int i2 = 0; i2 < lockedImages.size(); i2++) {
                                        if (!Prefs.isStopScanning(this.ctx) && lockedImages.get(i2).path.equalsIgnoreCase(absolutePath)) {
                                            z = true;
                                            break;
                                        }
                                    }
                                }
                                if (!z) {
                                    boolean z2 = false;
                                    if (lockedVideos != null) {
                                        for (int i3 = 0; i3 < lockedVideos.size(); i3++) {
                                            if (!Prefs.isStopScanning(this.ctx) && lockedVideos.get(i3).path.equalsIgnoreCase(absolutePath)) {
                                                z2 = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!z2) {
                                        boolean z3 = false;
                                        if (lockedAudios != null) {
                                            for (int i4 = 0; i4 < lockedAudios.size(); i4++) {
                                                if (!Prefs.isStopScanning(this.ctx) && lockedAudios.get(i4).path.equalsIgnoreCase(absolutePath)) {
                                                    z3 = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!z3) {
                                            boolean z4 = false;
                                            if (lockedDocuments != null) {
                                                for (int i5 = 0; i5 < lockedDocuments.size(); i5++) {
                                                    if (!Prefs.isStopScanning(this.ctx) && lockedDocuments.get(i5).path.equalsIgnoreCase(absolutePath)) {
                                                        z4 = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (!z4) {
                                                boolean z5 = false;
                                                if (lockedOthers != null) {
                                                    for (int i6 = 0; i6 < lockedOthers.size(); i6++) {
                                                        if (!Prefs.isStopScanning(this.ctx) && lockedOthers.get(i6).path.equalsIgnoreCase(absolutePath)) {
                                                            z5 = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (!z5) {
                                                    this.scannedCount++;
                                                    String[] strArr = {"Scanning", GeneralUtils.newBuilderWith("").append(this.scannedCount).toString()};
                                                    this.progressValues = strArr;
                                                    publishProgress(strArr);
                                                    String fileMd5 = ScanState.computeMd5(absolutePath, this.ctx);
                                                    String newBuilderWith = GeneralUtils.newBuilderWith(".").append(ScanState.getFileExtension(absolutePath)).toString();
                                                    ScanState.md5ToExtension.put(fileMd5, GeneralUtils.newBuilderWith(".").append(ScanState.getFileExtension(absolutePath)).toString());
                                                    ScanState.extensionList.add(GeneralUtils.newBuilderWith(".").append(ScanState.getFileExtension(absolutePath)).toString());
                                                    new DatabaseHolder(this.ctx);
                                                    SQLiteDatabase writableDatabase = DatabaseHolder.getDatabase().getWritableDatabase();
                                                    ContentValues contentValues = new ContentValues();
                                                    contentValues.put("md5", fileMd5);
                                                    contentValues.put("path", absolutePath);
                                                    contentValues.put("extension", newBuilderWith.toLowerCase());
                                                    writableDatabase.insert("allFilesInfoTable", null, contentValues);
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
        if (!Prefs.isStopScanning(this.ctx)) {
            String[] strArr = {"Sorting", "Please Wait"};
            this.progressValues = strArr;
            super.onProgressUpdate(strArr);
            this.callback.onLog(strArr);
            Iterator<Map.Entry<String, String>> it = ScanState.md5ToExtension.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> next = it.next();
                if (!Prefs.isStopScanning(this.ctx)) {
                    new DatabaseHolder(this.ctx);
                    DatabaseHolder.getDatabase().classifyFile(this.ctx, ScanState.buildDuplicateQuery(next.getKey(), next.getValue(), "allFilesInfoTable"), next.getKey(), next.getValue());
                }
            }
            ScanState.audioExtensionFilters.clear();
            ScanState.documentExtensionFilters.clear();
            ScanState.imageExtensionFilters.clear();
            ScanState.videoExtensionFilters.clear();
            ScanState.otherExtensionFilters.clear();
            Iterator<String> it2 = ScanState.audioExtensions.iterator();
            while (it2.hasNext()) {
                String next2 = it2.next();
                if (!Prefs.isStopScanning(this.ctx)) {
                    ScanState.audioExtensionFilters.put(next2, (Boolean) false);
                }
            }
            Iterator<String> it3 = ScanState.documentExtensions.iterator();
            while (it3.hasNext()) {
                String next3 = it3.next();
                if (!Prefs.isStopScanning(this.ctx)) {
                    ScanState.documentExtensionFilters.put(next3, (Boolean) false);
                }
            }
            Iterator<String> it4 = ScanState.imageExtensions.iterator();
            while (it4.hasNext()) {
                String next4 = it4.next();
                if (!Prefs.isStopScanning(this.ctx)) {
                    ScanState.imageExtensionFilters.put(next4, (Boolean) false);
                }
            }
            Iterator<String> it5 = ScanState.videoExtensions.iterator();
            while (it5.hasNext()) {
                String next5 = it5.next();
                if (!Prefs.isStopScanning(this.ctx)) {
                    ScanState.videoExtensionFilters.put(next5, (Boolean) false);
                }
            }
            for (Map.Entry<String, String> entry : ScanState.otherMd5ToExtension.entrySet()) {
                if (!Prefs.isStopScanning(this.ctx)) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    StringBuilder newBuilderWith = GeneralUtils.newBuilderWith("select path,extension from allFilesInfoTable where md5 = ");
                    GeneralUtils.appendFourStrings(newBuilderWith, sqlLiteral(entry.getKey()), " and ", "extension", " = ");
                    String appendTwo = GeneralUtils.appendTwo(newBuilderWith, sqlLiteral(entry.getValue()), "");
                    new DatabaseHolder(this.ctx);
                    DatabaseHolder.getDatabase().scanCategory(this.ctx, appendTwo, "others", entry.getValue(), entry.getKey());
                }
            }
            GeneralUtils.newBuilderWith("Others File extensions: ").append(ScanState.otherExtensions).toString();
            Iterator<String> it6 = ScanState.otherExtensions.iterator();
            while (it6.hasNext()) {
                String next6 = it6.next();
                if (!Prefs.isStopScanning(this.ctx)) {
                    ScanState.otherExtensionFilters.put(next6, (Boolean) false);
                }
            }
            return null;
        }
        return null;
    }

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
        String scanStartTime = ScanState.TAG;
        Prefs.setSortBy(this.ctx, "dateDown");
        Prefs.setImageRescanFirstTime(this.ctx, true);
        Prefs.setVideoRescanFirstTime(this.ctx, true);
        Prefs.setAudioRescanFirstTime(this.ctx, true);
        Prefs.setDocumentRescanFirstTime(this.ctx, true);
        Prefs.setOtherRescanFirstTime(this.ctx, true);
        HashMap<Object, Object> hashMap = DuplicateAudiosActivity.selectedFilters;
        if (hashMap != null) {
            hashMap.clear();
        }
        HashMap<Object, Object> hashMap2 = DuplicateImageActivity.filterMap;
        if (hashMap2 != null) {
            hashMap2.clear();
        }
        HashMap<Object, Object> hashMap3 = DuplicateVideosActivity.selectedFilters;
        if (hashMap3 != null) {
            hashMap3.clear();
        }
        HashMap<Object, Object> hashMap4 = DuplicateDocumentsActivity.appliedFilters;
        if (hashMap4 != null) {
            hashMap4.clear();
        }
        HashMap<Object, Object> hashMap5 = DuplicateOthersActivity.selectedFilters;
        if (hashMap5 != null) {
            hashMap5.clear();
        }
        new DatabaseHolder(this.ctx);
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
    public void onProgressUpdate(String... strArr) {
        super.onProgressUpdate(strArr);
        this.callback.onLog(strArr);
    }
}
