/*
 * Wraps one private SharedPreferences store, duplicateFileRemoverPref, in static getters and
 * setters so that every caller reads and writes the same keys. Plain settings such as the
 * stop-scanning flag, the cleaned-file count, the storage permission path, the per-category rescan
 * flags and the sort order are stored directly. Each locked-file list is instead read from a JSON
 * string with Gson and typed by one of the nested TypeToken subclasses. Every setter writes with
 * commit, so a getter called afterwards sees the new value.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.model.duplicate.LockedAudio;
import app.common.model.duplicate.LockedDocument;
import app.common.model.duplicate.LockedImage;
import app.common.model.duplicate.LockedOther;
import app.common.model.duplicate.LockedVideo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class Prefs {

    /**
     * commit finishes the write before returning, unlike apply, so a later isStopScanning call
     * from any thread sees the flag; the boolean it returns is ignored.
     */
    public static void setStopScanning(Context context, boolean stopScanning) {
        context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("STOP_SCANNING", stopScanning).commit();
    }

    /**
     * Returns false when the flag has never been written.
     */
    public static boolean isStopScanning(Context context) {
        return context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("STOP_SCANNING", false);
    }

    /**
     * Replaces the stored count rather than adding to it; getFilesCleaned returns 0 until this is
     * first called.
     */
    public static void setFilesCleaned(Context context, int filesCleaned) {
        context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putInt("filesCleaned", filesCleaned).commit();
    }

    public static int getFilesCleaned(Context context) {
        return context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getInt("filesCleaned", 0);
    }

    public static void setStoragePermissionPath(Context context, String path) {
        context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putString("STORAGE_ACCESS_FRAMEWORK_PERMISSION_PATH", path).commit();
    }

    /**
     * Returns null when no path has been saved, so callers must check for null before using it.
     */
    public static String getStoragePermissionPath(Context context) {
        return context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getString("STORAGE_ACCESS_FRAMEWORK_PERMISSION_PATH", null);
    }

    /**
     * Each of the five rescan flags has its own key, so setting one leaves the others unchanged.
     */
    public static void setDocumentRescanFirstTime(Context context, boolean firstTime) {
        context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("DOCUMENT_RESCAN_ENTER_PAGE_FIRST_TIME", firstTime).commit();
    }

    public static void setOtherRescanFirstTime(Context context, boolean firstTime) {
        context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("OTHER_RESCAN_ENTER_PAGE_FIRST_TIME", firstTime).commit();
    }

    public static void setAudioRescanFirstTime(Context context, boolean firstTime) {
        context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("AUDIO_RESCAN_ENTER_PAGE_FIRST_TIME", firstTime).commit();
    }

    public static void setVideoRescanFirstTime(Context context, boolean firstTime) {
        context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("VIDEO_RESCAN_ENTER_PAGE_FIRST_TIME", firstTime).commit();
    }

    public static void setImageRescanFirstTime(Context context, boolean firstTime) {
        context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("IMAGE_RESCAN_ENTER_PAGE_FIRST_TIME", firstTime).commit();
    }

    public static void setRateUsPopupShown(Context context, boolean rateUsPopupShown) {
        context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putBoolean("mandatoryFirstTimeRateUsPopUp", rateUsPopupShown).commit();
    }

    /**
     * When lockedImages was never written, the default text is a JSON object, not an array, so
     * Gson throws JsonSyntaxException on reading it as a list and this returns null; stored text
     * that is not valid JSON also gives null. Callers therefore get null rather than an empty
     * list.
     */
    public static ArrayList<LockedImage> getLockedImages(Context context) {
        try {
            // The raw ArrayList takes the result unchecked; the ImageTypeToken subclass supplies
            // the LockedImage element type that erasure would otherwise lose.
            ArrayList lockedFiles = new Gson().fromJson(context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getString("lockedImages", "{\"empty\":\"Lock\"}"), new ImageTypeToken().getType());
            return lockedFiles;
        } catch (JsonSyntaxException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Same default-to-null behaviour as getLockedImages, keyed on lockedVideos.
     */
    public static ArrayList<LockedVideo> getLockedVideos(Context context) {
        try {
            ArrayList lockedFiles = new Gson().fromJson(context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getString("lockedVideos", "{\"empty\":\"Lock\"}"), new VideoTypeToken().getType());
            return lockedFiles;
        } catch (JsonSyntaxException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Same default-to-null behaviour as getLockedImages, keyed on lockedAudios.
     */
    public static ArrayList<LockedAudio> getLockedAudios(Context context) {
        try {
            ArrayList lockedFiles = new Gson().fromJson(context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getString("lockedAudios", "{\"empty\":\"Lock\"}"), new AudioTypeToken().getType());
            return lockedFiles;
        } catch (JsonSyntaxException | IllegalArgumentException e) {
            return null;
        }
    }

    public static ArrayList<LockedDocument> getLockedDocuments(Context context) {
        try {
            ArrayList lockedFiles = new Gson().fromJson(context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getString("lockedDocuments", "{\"empty\":\"Lock\"}"), new DocumentTypeToken().getType());
            return lockedFiles;
        } catch (JsonSyntaxException | IllegalArgumentException e) {
            return null;
        }
    }

    public static ArrayList<LockedOther> getLockedOthers(Context context) {
        try {
            ArrayList lockedFiles = new Gson().fromJson(context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getString("lockedOthers", "{\"empty\":\"Lock\"}"), new OtherTypeToken().getType());
            return lockedFiles;
        } catch (JsonSyntaxException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Stores the string unchecked; getSortBy returns it as is, or dateDown when nothing was saved.
     */
    public static void setSortBy(Context context, String sortBy) {
        context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).edit().putString("sortBy", sortBy).commit();
    }

    public static String getSortBy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE);
        return sharedPreferences.getString("sortBy", "dateDown");
    }

    /**
     * Each empty subclass fixes a generic list type at compile time, so that getType can give Gson
     * the full element type at runtime.
     */
    public static class AudioTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<LockedAudio>> {
    }

    public static class VideoTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<LockedVideo>> {
    }

    public static class ImageTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<LockedImage>> {
    }

    public static class DocumentTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<LockedDocument>> {
    }

    public static class OtherTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<LockedOther>> {
    }

}
