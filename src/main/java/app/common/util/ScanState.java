/*
 * Keeps the duplicate finder's working state in static fields, so all code that uses them shares
 * the same lists, sets and counters for the life of the process; nothing here clears them between
 * scans. Results sit per category beside extension sets and tick-box filter maps, and ticked files
 * sit beside running byte totals. The static helpers derive names, extensions and sort keys from
 * paths, hash contents with MD5, build the lookup SQL, read media details, format sizes and delete
 * files with their media-store rows. initImageLoader must run before the image loader is used.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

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

/** Shared state of the duplicate finder: scan results, selections and the helpers around them. */
public class ScanState {

    public static final String TAG = "ScanState";

    // Duplicate groups per category (filled by DuplicateFilesDb, shown by the Duplicate*Activity screens)
    public static ArrayList<ImageGroup> imageGroups = new ArrayList<>();
    public static ArrayList<VideoGroup> videoGroups = new ArrayList<>();
    public static ArrayList<AudioGroup> audioGroups = new ArrayList<>();
    public static ArrayList<DocumentGroup> documentGroups = new ArrayList<>();
    public static ArrayList<OtherGroup> otherGroups = new ArrayList<>();

    // Scan bookkeeping: md5 -> ".ext" of every scanned file, and every extension seen
    public static HashMap<String, String> md5ToExtension = new HashMap<>();
    public static Set<String> extensionList = new HashSet<>();

    // Files of no known category: md5 -> ".ext"
    public static HashMap<String, String> otherMd5ToExtension = new HashMap<>();
    public static HashMap<String, String> scannedOtherFiles = new HashMap<>();
    public static Set<String> otherFileExtensions = new HashSet<>();

    // Extensions that have at least one duplicate group, per category
    public static Set<String> imageExtensions = new HashSet<>();
    public static Set<String> videoExtensions = new HashSet<>();
    public static Set<String> audioExtensions = new HashSet<>();
    public static Set<String> documentExtensions = new HashSet<>();
    public static Set<String> otherExtensions = new HashSet<>();

    // Filter selection per category: extension -> ticked
    public static HashMap<String, Boolean> imageExtensionFilters = new HashMap<>();
    public static HashMap<String, Boolean> videoExtensionFilters = new HashMap<>();
    public static HashMap<String, Boolean> audioExtensionFilters = new HashMap<>();
    public static HashMap<String, Boolean> documentExtensionFilters = new HashMap<>();
    public static HashMap<String, Boolean> otherExtensionFilters = new HashMap<>();

    // Files ticked for deletion and their total size, per category
    public static ArrayList<LockedImage> selectedImages = new ArrayList<>();
    public static ArrayList<LockedVideo> selectedVideos = new ArrayList<>();
    public static ArrayList<LockedAudio> selectedAudios = new ArrayList<>();
    public static ArrayList<LockedDocument> selectedDocuments = new ArrayList<>();
    public static ArrayList<LockedOther> selectedOthers = new ArrayList<>();

    /**
     * No code here ties these totals to the selected lists. They change only through the add
     * helpers below, where a negative argument lowers them, or by direct assignment.
     */
    public static long selectedImagesSize = 0;
    public static long selectedVideosSize = 0;
    public static long selectedAudiosSize = 0;
    public static long selectedDocumentsSize = 0;
    public static long selectedOthersSize = 0;

    // "Files deleted" popup
    public static int popupCount = 0;
    public static int previousPopupCount = 0;
    public static int filesCleaned = 0;

    public static String imageDeletedSingle = "Duplicate Image has Cleaned: ";
    public static String imageDeletedPlural = "Duplicate Images has Cleaned: ";
    public static String videoDeletedSingle = "Duplicate Video has Cleaned: ";
    public static String videoDeletedPlural = "Duplicate Videos has Cleaned: ";
    public static String otherDeletedSingle = "Duplicate File has Cleaned: ";
    public static String otherDeletedPlural = "Duplicate Files has Cleaned: ";

    public static void addSelectedImagesSize(long bytes) {
        selectedImagesSize += bytes;
    }

    public static void addSelectedVideosSize(long bytes) {
        selectedVideosSize += bytes;
    }

    public static void addSelectedAudiosSize(long bytes) {
        selectedAudiosSize += bytes;
    }

    public static void addSelectedDocumentsSize(long bytes) {
        selectedDocumentsSize += bytes;
    }

    public static void addSelectedOthersSize(long bytes) {
        selectedOthersSize += bytes;
    }

    /**
     * Replaces the count instead of adding to it, unlike the size helpers above.
     */
    public static void updateFilesCleaned(int total) {
        filesCleaned = total;
    }

    /** Last path segment, extension included. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // lastIndexOf gives -1 when there is no '/', so the +1 start is 0 and the whole string
        // comes back: "/sdcard/DCIM/a.jpg" gives "a.jpg", and "a.jpg" stays "a.jpg".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Text after the last '.' of the file name, lower-cased, without the dot ("" when there is none). */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        // Working on the name alone keeps dots in folder names out: "/x/v1.2/Photo.JPG" gives
        // "jpg", "/x/v1.2/file" gives "", "a.tar.gz" gives "gz" and ".nomedia" gives "nomedia".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String normalizePath(String path) {
        // Locale.ROOT keeps the lower-casing the same in every device language, so paths that
        // differ only in case normalize alike.
        return path == null ? "" : path.toLowerCase(Locale.ROOT);
    }

    /** Hex MD5 of the file's content, or null when it cannot be read. */
    public static String computeMd5(String path, Context context) {
        // try-with-resources closes the stream on success and on failure. Any exception, such as a
        // missing or unreadable file, gives null, so callers must expect null.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns a negative byte into 0..255 before formatting, so byte
                // -1 becomes "ff" and 10 becomes "0a". The 16 digest bytes give 32 lower-case hex
                // characters.
                hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String buildDuplicateQuery(String md5, String extension, String table) {
        // Doubling each single quote keeps the values inside their SQL literals, so "it's" becomes
        // 'it''s'. A null md5 or extension becomes the text "null". The table name goes in
        // unquoted, so it must be a plain table name.
        return "select path,extension from " + table + " where md5 = '" + String.valueOf(md5).replace("'", "''")
                + "' and extension = '" + String.valueOf(extension).replace("'", "''") + "'";
    }

    public static String formatSize(long bytes) {
        if (bytes <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // unit is the whole power of 1024 below bytes, capped at TB: 1536 gives log1024 of 1.06,
        // unit 1, 1.5 and "1.5 KB", while 1023 gives unit 0 and "1,023 B". DecimalFormat uses the
        // device locale's separators and keeps one decimal.
        int unit = Math.min((int) (Math.log10(bytes) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, unit)) + " " + units[unit];
    }

    public static long getFileSize(String path) {
        // File.length() returns 0 for a missing file, so that case looks the same as an empty
        // file.
        return new File(path).length();
    }

    /** Image resolution "WxH" read from the file's bounds ("" when it is not a decodable image). */
    public static String getImageDetails(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile read only the header and fill outWidth and outHeight
        // without allocating pixels. A missing or undecodable file leaves them non-positive, which
        // gives "".
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0 ? options.outWidth + "x" + options.outHeight : "";
    }

    /** Resolution "WxH" of a video, or the duration (m:ss) of a file without a picture. */
    public static String getResolution(Context context, String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws on a missing or unsupported file, and that exception is not
            // caught here; release in finally still runs.
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (width != null && height != null) {
                return width + "x" + height;
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration is in milliseconds, and minutes are not split into hours: 185000 ms gives
            // "3:05", 3725000 ms gives "62:05" and a missing duration gives "0:00".
            long seconds = duration == null ? 0 : Long.parseLong(duration) / 1000;
            return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
        } finally {
            retriever.release();
        }
    }

    public static String sortKey(String path) {
        // Sorting by this compares file names only, ignoring folders and case, so "/b/Apple.jpg"
        // comes before "/a/banana.jpg".
        return getFileName(path).toLowerCase(Locale.ROOT);
    }

    /** Deletes the file and removes it from the media store. */
    public static void deleteFile(Activity activity, Context context, String path) {
        File file = new File(path);
        // The result of delete() is not checked. The media-store row whose DATA equals the
        // absolute path is then removed so the file stops being listed, a failure there is only
        // logged, and the rescan brings the scanner's records in line.
        file.delete();
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static void initImageLoader(ImageLoader loader, Context context) {
        // The singleton is configured only once, with the application context so it holds no
        // activity. ImageLoader throws IllegalStateException when it is used before init.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
