/*
 * Stores file records (md5, path, extension) in an Android SQLite database and turns the rows that
 * a duplicate query returns into grouped lists for the scan results. A caller passes a raw SQL
 * query, a file's md5 and its extension to classifyFile. classifyFile picks a category from the
 * lowercased extension and hands the query to scanCategory. scanCategory runs the query, and when
 * two or more rows come back it numbers a new group, builds one item per row, adds the group to
 * the matching ScanState list and updates the shared byte and count totals that it copies into
 * ScanCounters. registerExtension then records the group's extension in the per-category ScanState
 * collection, and clearAllFiles restarts group numbering and byte totals and empties the main
 * table.
 */
package duplicate.files.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ads.config.AdConfig;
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
import app.common.util.ScanState;

import app.core.scan.stats.ScanCounters;

import java.io.File;
import java.util.ArrayList;

/**
 * Group numbers live on each helper instance, while the byte and count totals below are static and
 * so shared by every instance in the process. SQLiteOpenHelper opens the database file lazily, on
 * the first getReadableDatabase or getWritableDatabase call.
 */
public class DuplicateFilesDb extends SQLiteOpenHelper
{
    /**
     * Number of the last audio group this instance built. scanCategory increments it before
     * reading rows, so the first group is 1, and both the group object and each of its items carry
     * that number.
     */
    public int audioGroups = 0;
    public int documentGroups = 0;
    /**
     * Only the "others" branch of scanCategory advances this, and classifyFile never passes
     * "others", so only direct callers of scanCategory move it.
     */
    public int otherGroups = 0;
    public int photoGroups = 0;
    public int videoGroups = 0;

    // Running totals of duplicate sizes and counts, kept across scans
    public static long audioBytes = 0L;
    /**
     * Each byte total grows by the sizes of every row after the first in each group, so one copy
     * per group is left out. For example, a group whose files measure 10, 20 and 30 bytes adds 50.
     */
    public static long videoBytes = 0L;
    public static long otherBytes = 0L;
    public static long documentBytes = 0L;
    public static long photoBytes = 0L;

    /**
     * Counts rise by one for each row after the first in a group, so a group of N rows adds N-1.
     * clearAllFiles zeroes the byte totals but leaves these counts as they are.
     */
    public static int audioCount = 0;
    public static int videoCount = 0;
    public static int otherCount = 0;
    public static int documentCount = 0;
    public static int photoCount = 0;
    
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * is opened, which drops and recreates both tables.
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * SQLiteOpenHelper uses this as the database file name in the app's private database
     * directory.
     */
    private static final String DUPLICATE_FILES_DATABASE_NAME = "duplicateFilesDb";
    /**
     * This is the only table whose rows this class deletes, in clearAllFiles.
     */
    private static final String DUPLICATE_FILES_TABLE_NAME = "allFilesInfoTable";
    /**
     * Has the same three columns as the main table; in this class it is only created and dropped,
     * never read or cleared.
     */
    private static final String DUPLICATE_FILES_TABLE_NAME_NOTIFICATION = "allFilesInfoTableNotification";
    /**
     * The column names are public so code outside this class can use them when building the
     * queries it passes to classifyFile.
     */
    public static final String MD5_COLUMN = "md5";
    /**
     * scanCategory treats column 0 of each result row as a file path and feeds it to getFileSize
     * and File, so any query passed in must select the path first.
     */
    public static final String PATH_COLUMN = "path";
    public static final String EXTENSION_COLUMN = "extension";
    
    /**
     * All three columns are TEXT, with no key or uniqueness constraint, so the same path or md5
     * can be stored more than once.
     */
    private static final String CREATE_DATABASE = "CREATE TABLE " + DUPLICATE_FILES_TABLE_NAME + "(" +
        " " + MD5_COLUMN + " TEXT" + ", " + PATH_COLUMN + " TEXT" + ", " + EXTENSION_COLUMN + " TEXT" + ")";
    
    private static final String CREATE_DATABASE_NOTIFICATION = "CREATE TABLE " + DUPLICATE_FILES_TABLE_NAME_NOTIFICATION + "(" +
        " " + MD5_COLUMN + " TEXT" + ", " + PATH_COLUMN + " TEXT" + ", " + EXTENSION_COLUMN + " TEXT" + ")";
    
    /**
     * IF EXISTS lets onUpgrade run without error even when a table was never created.
     */
    private static final String DUPLICATE_FILES_TABLE_DELETE = "DROP TABLE IF EXISTS " + DUPLICATE_FILES_TABLE_NAME;
    private static final String DUPLICATE_FILES_TABLE_DELETE_NOTIFICATION = "DROP TABLE IF EXISTS " + DUPLICATE_FILES_TABLE_NAME_NOTIFICATION;
    
    public DuplicateFilesDb(Context context)
    {
        // The null CursorFactory makes rawQuery return the platform's default cursor type.
        super(context, DUPLICATE_FILES_DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Resets this instance's group numbers and the shared byte totals, then deletes rows from the
     * main table. It stores the value that delete returns in AdConfig.deletedFilesCount and closes
     * the database.
     */
    public void clearAllFiles()
    {
        // a new scan numbers its groups from 1 and totals from 0 again
        audioGroups = documentGroups = otherGroups = photoGroups = videoGroups = 0;
        audioBytes = videoBytes = otherBytes = documentBytes = photoBytes = 0L;
        // A writable handle is needed here because rows are deleted.
        SQLiteDatabase database = getWritableDatabase();
        
        try
        {
            // A null where clause and null arguments apply the delete to the whole table. The
            // notification table is left untouched.
            AdConfig.deletedFilesCount = database.delete(DUPLICATE_FILES_TABLE_NAME, null, null);
        }
        finally
        {
            // Closing in finally releases the database even if delete throws; the next
            // get...Database call on this helper reopens it.
            if (database != null)
            {
                database.close();
            }
        }
    }
    
    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, so both tables
     * are created together on first open.
     */
    @Override
    public void onCreate(SQLiteDatabase database)
    {
        database.execSQL(CREATE_DATABASE);
        database.execSQL(CREATE_DATABASE_NOTIFICATION);
    }
    
    /**
     * Ignores oldVersion and newVersion, so every version change takes the same path, and every
     * stored row in both tables is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        database.execSQL(DUPLICATE_FILES_TABLE_DELETE);
        database.execSQL(DUPLICATE_FILES_TABLE_DELETE_NOTIFICATION);
        // Reuses onCreate so the recreated schema always matches a fresh install.
        onCreate(database);
    }
    
    /**
     * Routes one file to a category branch of scanCategory. The query is raw SQL that scanCategory
     * runs as given, with no bound arguments. extension must not be null because it is lowercased
     * before the switch. md5 is read only in the default branch.
     */
    public void classifyFile(Context context, String query, String md5, String extension)
    {
        // Cases are matched against the lowercased extension. For example, ".Mp4" becomes ".mp4"
        // and goes to the "videos" branch. The extension handed to scanCategory is the matched
        // case label's own string.
        switch (extension.toLowerCase())
        {
            // Image extensions, including several camera raw formats, all go to the "photos"
            // branch, which builds ImageGroup objects.
            case ".jpg":
                scanCategory(context, query, "photos", ".jpg", md5);
                break;
            case ".JPG":
                scanCategory(context, query, "photos", ".JPG", md5);
                break;
            case ".jpeg":
                scanCategory(context, query, "photos", ".jpeg", md5);
                break;
            case ".JPEG":
                scanCategory(context, query, "photos", ".JPEG", md5);
                break;
            case ".png":
                scanCategory(context, query, "photos", ".png", md5);
                break;
            case ".PNG":
                scanCategory(context, query, "photos", ".PNG", md5);
                break;
            case ".bmp":
                scanCategory(context, query, "photos", ".bmp", md5);
                break;
            case ".BMP":
                scanCategory(context, query, "photos", ".BMP", md5);
                break;
            case ".tiff":
                scanCategory(context, query, "photos", ".tiff", md5);
                break;
            case ".tif":
                scanCategory(context, query, "photos", ".tif", md5);
                break;
            case ".psd":
                scanCategory(context, query, "photos", ".psd", md5);
                break;
            case ".pic":
                scanCategory(context, query, "photos", ".pic", md5);
                break;
            case ".gif":
                scanCategory(context, query, "photos", ".gif", md5);
                break;
            case ".cpt":
                scanCategory(context, query, "photos", ".cpt", md5);
                break;
            case ".dwg":
                scanCategory(context, query, "photos", ".dwg", md5);
                break;
            case ".pcd":
                scanCategory(context, query, "photos", ".pcd", md5);
                break;
            case ".wpg":
                scanCategory(context, query, "photos", ".wpg", md5);
                break;
            case ".crw":
                scanCategory(context, query, "photos", ".crw", md5);
                break;
            case ".cr2":
                scanCategory(context, query, "photos", ".cr2", md5);
                break;
            case ".raw":
                scanCategory(context, query, "photos", ".raw", md5);
                break;
            case ".srf":
                scanCategory(context, query, "photos", ".srf", md5);
                break;
            case ".dng":
                scanCategory(context, query, "photos", ".dng", md5);
                break;
            case ".kdc":
                scanCategory(context, query, "photos", ".kdc", md5);
                break;
            case ".nrw":
                scanCategory(context, query, "photos", ".nrw", md5);
                break;
            case ".orf":
                scanCategory(context, query, "photos", ".orf", md5);
                break;
            case ".sr2":
                scanCategory(context, query, "photos", ".sr2", md5);
                break;
            // Video extensions go to the "videos" branch, which builds VideoGroup objects.
            case ".mp4":
                scanCategory(context, query, "videos", ".mp4", md5);
                break;
            case ".wmv":
                scanCategory(context, query, "videos", ".wmv", md5);
                break;
            case ".xvid":
                scanCategory(context, query, "videos", ".xvid", md5);
                break;
            case ".divx":
                scanCategory(context, query, "videos", ".divx", md5);
                break;
            case ".asf":
                scanCategory(context, query, "videos", ".asf", md5);
                break;
            case ".3gp":
                scanCategory(context, query, "videos", ".3gp", md5);
                break;
            case ".m4v":
                scanCategory(context, query, "videos", ".m4v", md5);
                break;
            case ".mov":
                scanCategory(context, query, "videos", ".mov", md5);
                break;
            case ".avi":
                scanCategory(context, query, "videos", ".avi", md5);
                break;
            // Audio extensions go to the "audios" branch.
            case ".aac":
                scanCategory(context, query, "audios", ".aac", md5);
                break;
            case ".mp3":
                scanCategory(context, query, "audios", ".mp3", md5);
                break;
            case ".wma":
                scanCategory(context, query, "audios", ".wma", md5);
                break;
            case ".m4a":
                scanCategory(context, query, "audios", ".m4a", md5);
                break;
            case ".wav":
                scanCategory(context, query, "audios", ".wav", md5);
                break;
            // Text, office and help-file extensions go to the "documents" branch.
            case ".pdf":
                scanCategory(context, query, "documents", ".pdf", md5);
                break;
            case ".txt":
                scanCategory(context, query, "documents", ".txt", md5);
                break;
            case ".doc":
                scanCategory(context, query, "documents", ".doc", md5);
                break;
            case ".docx":
                scanCategory(context, query, "documents", ".docx", md5);
                break;
            case ".xlsx":
                scanCategory(context, query, "documents", ".xlsx", md5);
                break;
            case ".xls":
                scanCategory(context, query, "documents", ".xls", md5);
                break;
            case ".ppt":
                scanCategory(context, query, "documents", ".ppt", md5);
                break;
            case ".pptx":
                scanCategory(context, query, "documents", ".pptx", md5);
                break;
            case ".csv":
                scanCategory(context, query, "documents", ".csv", md5);
                break;
            case ".xlt":
                scanCategory(context, query, "documents", ".xlt", md5);
                break;
            case ".xltx":
                scanCategory(context, query, "documents", ".xltx", md5);
                break;
            case ".rtf":
                scanCategory(context, query, "documents", ".rtf", md5);
                break;
            case ".chm":
                scanCategory(context, query, "documents", ".chm", md5);
                break;
            
            // Any extension not listed above lands here. No query is run and no group is built;
            // the file is only recorded in ScanState's other-file collections.
            default:
                
                // Requires a non-null md5 and a ScanState.getFileName result for the lowercased
                // extension that starts with a dot. Otherwise nothing is recorded.
                if (md5 != null && ScanState.getFileName(extension.toLowerCase()).startsWith("."))
                {
                    // The lowercased extension is added to the set of other-file extensions. The
                    // md5 is mapped to that extension in two separate ScanState collections.
                    ScanState.otherFileExtensions.add(extension.toLowerCase());
                    ScanState.otherMd5ToExtension.put(md5, extension.toLowerCase());
                    ScanState.scannedOtherFiles.put(md5, extension.toLowerCase());
                }
                
                break;
        }
    }
    
    /**
     * Every category branch runs the same steps. It opens the readable database and runs the
     * query. If more than one row comes back, it increments that category's group number and
     * builds one item per row, adding to the shared totals from the second row on. It then
     * publishes the formatted total and count to ScanCounters and closes the cursor and database.
     * Finally, if the item list holds more than one entry, it registers the extension and appends
     * a group to ScanState. type must not be null, since a Java string switch throws
     * NullPointerException on null.
     */
    public void scanCategory(Context context, String query, String type, String extension, String md5)
    {
        switch (type)
        {
            case "photos":
                
                // getReadableDatabase returns the helper's shared connection, so closing it at the
                // end of the branch closes it for the whole helper until the next get call reopens
                // it.
                SQLiteDatabase imageDatabase = getReadableDatabase();
                Cursor imageCursor = null;
                ArrayList<LockedImage> images = new ArrayList<>();
                
                try
                {
                    // With a null query the cursor is never opened, the list stays empty, and the
                    // group check below fails.
                    if (query != null)
                    {
                        imageCursor = imageDatabase.rawQuery(query, null);
                        // The locals start from the shared totals, so the formatted size and count
                        // published below cover all groups so far, not just this one.
                        long defaultSize = photoBytes;
                        int defaultCount = photoCount;
                        
                        // A single row is a file with no match, so only results with two or more
                        // rows form a group. The group number increments only then, which keeps
                        // group numbers consecutive.
                        if (imageCursor != null && imageCursor.getCount() > 1)
                        {
                            int index = 0;
                            photoGroups++;
                            
                            if (imageCursor.moveToFirst())
                            {
                                do
                                {
                                    imageCursor.getString(0);
                                    imageCursor.getString(1);
                                    imageCursor.toString();
                                    
                                    // The first row is kept out of the totals, so each group
                                    // counts one fewer file than it has rows. For example, three
                                    // rows of 4 KB each raise photoBytes by 8 KB and photoCount by
                                    // 2.
                                    if (index != 0)
                                    {
                                        long fileSize = ScanState.getFileSize(imageCursor.getString(0));
                                        
                                        // The chained assignment adds the size to the static total
                                        // and copies the new total into the local used for the
                                        // display text.
                                        defaultSize = photoBytes += fileSize;
                                        
                                        defaultCount += 1;
                                        
                                        photoCount = defaultCount;
                                    }
                                    
                                    // index is incremented before it is assigned to type, so type
                                    // is 1 for the first row, 2 for the second, and so on.
                                    index++;
                                    LockedImage image = new LockedImage();
                                    image.path = imageCursor.getString(0);
                                    // Every item starts selected, as does the group built below.
                                    image.selected = true;
                                    image.type = index;
                                    // Items carry the same group number that the ImageGroup below
                                    // receives, which links each item to its group.
                                    image.count = photoGroups;
                                    image.date = ScanState.getFileSize(imageCursor.getString(0));
                                    image.name = ScanState.getImageDetails(imageCursor.getString(0));
                                    // The file's last-modified time in milliseconds since the
                                    // epoch is stored here; File.lastModified returns 0 when the
                                    // file is missing.
                                    image.id = new File(imageCursor.getString(0)).lastModified();
                                    
                                    images.add(image);
                                }
                                while (imageCursor.moveToNext());
                            }
                            imageCursor.close();
                            
                            // ScanCounters receives the category-wide running total after each
                            // group, not this group's own share.
                            String size = ScanState.formatSize(defaultSize);
                            
                            ScanCounters.imageSizeText = size;
                            ScanCounters.imageCount = photoCount;
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any exception while querying or reading rows is swallowed here. The items
                    // already read stay in the list and can still form a group below.
                    if (imageDatabase != null)
                    {
                        imageDatabase.close();
                    }
                    if (imageCursor != null)
                    {
                        imageCursor.close();
                    }
                }
                finally
                {
                    if (imageDatabase != null)
                    {
                        imageDatabase.close();
                    }
                    if (imageCursor != null)
                    {
                        imageCursor.close();
                    }
                }
                
                // This check sits outside the try, so it runs even after an exception. It requires
                // two or more items, matching the row-count rule above.
                if (images.size() > 1)
                {
                    // The extension is registered only when a group is actually built.
                    registerExtension(extension);
                    
                    ImageGroup imageGroup = new ImageGroup();
                    imageGroup.selected = true;
                    // The group title is the lowercased extension, for example ".jpeg".
                    imageGroup.title = extension.toLowerCase();
                    imageGroup.count = photoGroups;
                    imageGroup.items = images;
                    ScanState.imageGroups.add(imageGroup);
                }
                
                break;
            
            // Follows the same steps as the photo branch, using the video group number, videoBytes
            // and videoCount, and builds a VideoGroup.
            case "videos":
                
                SQLiteDatabase videoDatabase = getReadableDatabase();
                Cursor videoCursor = null;
                ArrayList<LockedVideo> videos = new ArrayList<>();
                
                try
                {
                    if (query != null)
                    {
                        videoCursor = videoDatabase.rawQuery(query, null);
                        long defaultSize = videoBytes;
                        int defaultCount = videoCount;
                        
                        // Only results with two or more rows start a video group and advance
                        // videoGroups.
                        if (videoCursor != null && videoCursor.getCount() > 1)
                        {
                            int index = 0;
                            videoGroups++;
                            
                            if (videoCursor.moveToFirst())
                            {
                                do
                                {
                                    videoCursor.getString(0);
                                    videoCursor.getString(1);
                                    videoCursor.toString();
                                    
                                    // The first row is left out, so a group of N videos adds N-1
                                    // to videoCount and the sizes of rows two to N to videoBytes.
                                    if (index != 0)
                                    {
                                        long fileSize = ScanState.getFileSize(videoCursor.getString(0));
                                        
                                        defaultSize = videoBytes += fileSize;
                                        
                                        defaultCount += 1;
                                        
                                        videoCount = defaultCount;
                                    }
                                    
                                    index++;
                                    LockedVideo video = new LockedVideo();
                                    video.path = videoCursor.getString(0);
                                    video.selected = true;
                                    video.type = index;
                                    video.count = videoGroups;
                                    // The video branch stores the file size in size and the
                                    // last-modified time in date.
                                    video.size = ScanState.getFileSize(videoCursor.getString(0));
                                    video.date = new File(videoCursor.getString(0)).lastModified();
                                    
                                    videos.add(video);
                                }
                                while (videoCursor.moveToNext());
                            }
                            videoCursor.close();
                            
                            // The formatted text reflects every video group built since the byte
                            // totals were last reset.
                            String size = ScanState.formatSize(defaultSize);
                            
                            ScanCounters.videoSizeText = size;
                            ScanCounters.videoCount = videoCount;
                        }
                    }
                }
                catch (Exception e)
                {
                    if (videoDatabase != null)
                    {
                        videoDatabase.close();
                    }
                    if (videoCursor != null)
                    {
                        videoCursor.close();
                    }
                }
                finally
                {
                    if (videoDatabase != null)
                    {
                        videoDatabase.close();
                    }
                    if (videoCursor != null)
                    {
                        videoCursor.close();
                    }
                }
                
                // The group is built only when two or more items were read, even if an exception
                // cut the loop short.
                if (videos.size() > 1)
                {
                    registerExtension(extension);
                    
                    VideoGroup videoGroup = new VideoGroup();
                    videoGroup.selected = true;
                    videoGroup.title = extension.toLowerCase();
                    videoGroup.count = videoGroups;
                    videoGroup.items = videos;
                    
                    ScanState.videoGroups.add(videoGroup);
                }
                
                break;
            
            // Follows the same steps as the photo branch, using the audio group number and totals,
            // and builds an AudioGroup.
            case "audios":
                
                SQLiteDatabase audioDatabase = getReadableDatabase();
                Cursor audioCursor = null;
                final ArrayList<LockedAudio> audios = new ArrayList<>();
                
                try
                {
                    if (query != null)
                    {
                        audioCursor = audioDatabase.rawQuery(query, null);
                        long defaultSize = audioBytes;
                        int defaultCount = audioCount;
                        
                        // Only results with two or more rows start an audio group and advance
                        // audioGroups.
                        if (audioCursor != null && audioCursor.getCount() > 1)
                        {
                            int index = 0;
                            audioGroups++;
                            
                            if (audioCursor.moveToFirst())
                            {
                                do
                                {
                                    audioCursor.getString(0);
                                    audioCursor.getString(1);
                                    audioCursor.toString();
                                    
                                    // Rows after the first add their size to audioBytes and one to
                                    // audioCount.
                                    if (index != 0)
                                    {
                                        long fileSize = ScanState.getFileSize(audioCursor.getString(0));
                                        
                                        defaultSize = audioBytes += fileSize;
                                        
                                        defaultCount += 1;
                                        
                                        audioCount = defaultCount;
                                    }
                                    
                                    index++;
                                    LockedAudio audio = new LockedAudio();
                                    audio.path = audioCursor.getString(0);
                                    audio.selected = true;
                                    audio.type = index;
                                    audio.count = audioGroups;
                                    audio.date = ScanState.getFileSize(audioCursor.getString(0));
                                    audio.size = new File(audioCursor.getString(0)).lastModified();
                                    
                                    audios.add(audio);
                                }
                                while (audioCursor.moveToNext());
                            }
                            audioCursor.close();
                            
                            // ScanCounters gets the running audio total formatted by
                            // ScanState.formatSize.
                            String size = ScanState.formatSize(defaultSize);
                            
                            ScanCounters.audioSizeText = size;
                            ScanCounters.audioCount = audioCount;
                        }
                    }
                }
                catch (Exception e)
                {
                    if (audioDatabase != null)
                    {
                        audioDatabase.close();
                    }
                    if (audioCursor != null)
                    {
                        audioCursor.close();
                    }
                }
                finally
                {
                    if (audioDatabase != null)
                    {
                        audioDatabase.close();
                    }
                    if (audioCursor != null)
                    {
                        audioCursor.close();
                    }
                }
                
                // An audio group needs at least two items, matching the row-count rule above.
                if (audios.size() > 1)
                {
                    registerExtension(extension);
                    
                    AudioGroup audioGroup = new AudioGroup();
                    audioGroup.selected = true;
                    audioGroup.title = extension.toLowerCase();
                    audioGroup.count = audioGroups;
                    audioGroup.items = audios;
                    ScanState.audioGroups.add(audioGroup);
                }
                
                break;
            
            // Follows the same steps as the photo branch, using the document group number and
            // totals, and builds a DocumentGroup.
            case "documents":
                
                SQLiteDatabase documentDatabase = getReadableDatabase();
                Cursor documentCursor = null;
                final ArrayList<LockedDocument> documents = new ArrayList<>();
                
                try
                {
                    if (query != null)
                    {
                        documentCursor = documentDatabase.rawQuery(query, null);
                        long defaultSize = documentBytes;
                        int defaultCount = documentCount;
                        
                        // Only results with two or more rows start a document group and advance
                        // documentGroups.
                        if (documentCursor != null && documentCursor.getCount() > 1)
                        {
                            int index = 0;
                            documentGroups++;
                            
                            if (documentCursor.moveToFirst())
                            {
                                do
                                {
                                    documentCursor.getString(0);
                                    documentCursor.getString(1);
                                    documentCursor.toString();
                                    
                                    // Rows after the first add their size to documentBytes and one
                                    // to documentCount.
                                    if (index != 0)
                                    {
                                        long fileSize = ScanState.getFileSize(documentCursor.getString(0));
                                        
                                        defaultSize = documentBytes += fileSize;
                                        
                                        defaultCount += 1;
                                        
                                        documentCount = defaultCount;
                                    }
                                    
                                    index++;
                                    LockedDocument document = new LockedDocument();
                                    document.path = documentCursor.getString(0);
                                    document.selected = true;
                                    document.type = index;
                                    document.count = documentGroups;
                                    document.date = ScanState.getFileSize(documentCursor.getString(0));
                                    document.id = new File(documentCursor.getString(0)).lastModified();
                                    
                                    documents.add(document);
                                }
                                while (documentCursor.moveToNext());
                            }
                            documentCursor.close();
        
                            // ScanCounters gets the running document total formatted by
                            // ScanState.formatSize.
                            String size = ScanState.formatSize(defaultSize);
        
                            ScanCounters.documentSizeText = size;
                            ScanCounters.documentCount = documentCount;
                        }
                    }
                }
                catch (Exception e)
                {
                    if (documentDatabase != null)
                    {
                        documentDatabase.close();
                    }
                    if (documentCursor != null)
                    {
                        documentCursor.close();
                    }
                }
                finally
                {
                    if (documentDatabase != null)
                    {
                        documentDatabase.close();
                    }
                    if (documentCursor != null)
                    {
                        documentCursor.close();
                    }
                }
                
                // A document group needs at least two items, matching the row-count rule above.
                if (documents.size() > 1)
                {
                    registerExtension(extension);
                    
                    DocumentGroup documentGroup = new DocumentGroup();
                    documentGroup.selected = true;
                    documentGroup.title = extension.toLowerCase();
                    documentGroup.count = documentGroups;
                    documentGroup.items = documents;
                    ScanState.documentGroups.add(documentGroup);
                }
                
                break;
            
            // Follows the same steps as the photo branch, using the other-file group number and
            // totals, and builds an OtherGroup; only callers that pass "others" directly reach it.
            case "others":
                
                SQLiteDatabase otherDatabase = getReadableDatabase();
                Cursor otherCursor = null;
                final ArrayList<LockedOther> others = new ArrayList<>();
    
                try
                {
                    if (query != null)
                    {
                        otherCursor = otherDatabase.rawQuery(query, null);
                        long defaultSize = otherBytes;
                        int defaultCount = otherCount;
        
                        // Only results with two or more rows start an other-file group and advance
                        // otherGroups.
                        if (otherCursor != null && otherCursor.getCount() > 1)
                        {
                            int index = 0;
                            otherGroups++;

                            if (otherCursor.moveToFirst())
                            {
                                do
                                {
                                    otherCursor.getString(0);
                                    otherCursor.getString(1);
                                    otherCursor.toString();
                    
                                    // Rows after the first add their size to otherBytes and one to
                                    // otherCount.
                                    if (index != 0)
                                    {
                                        long fileSize = ScanState.getFileSize(otherCursor.getString(0));
                        
                                        defaultSize = otherBytes += fileSize;
                        
                                        defaultCount += 1;

                                        otherCount = defaultCount;
                                    }
                    
                                    index++;
                                    LockedOther other = new LockedOther();
                                    other.path = otherCursor.getString(0);
                                    other.selected = true;
                                    other.type = index;
                                    other.count = otherGroups;
                                    other.date = ScanState.getFileSize(otherCursor.getString(0));
                                    other.id = new File(otherCursor.getString(0)).lastModified();
                    
                                    others.add(other);
                                }
                                while (otherCursor.moveToNext());
                            }
                            otherCursor.close();

                            // ScanCounters gets the running total for other files formatted by
                            // ScanState.formatSize.
                            String size = ScanState.formatSize(defaultSize);
                            
                            ScanCounters.otherSizeText = size;
                            ScanCounters.otherCount = otherCount;
                        }
                    }
                }
                catch (Exception e)
                {
                    if (otherDatabase != null)
                    {
                        otherDatabase.close();
                    }
                    if (otherCursor != null)
                    {
                        otherCursor.close();
                    }
                }
                finally
                {
                    if (otherDatabase != null)
                    {
                        otherDatabase.close();
                    }
                    if (otherCursor != null)
                    {
                        otherCursor.close();
                    }
                }
    
                // An other-file group needs at least two items, matching the row-count rule above.
                if (others.size() > 1)
                {
                    registerExtension(extension);
        
                    OtherGroup otherGroup = new OtherGroup();
                    otherGroup.selected = true;
                    otherGroup.title = extension.toLowerCase();
                    otherGroup.count = otherGroups;
                    otherGroup.items = others;
                    ScanState.otherGroups.add(otherGroup);
                }
                
                break;
            
            // An unrecognised type does nothing: no database is opened and no group is built.
            default:
                
                break;
        }
    }
    
    /**
     * Files the lowercased extension under the first category list that contains it, checking
     * photos, then videos, then audio, then documents. An extension in none of them goes to
     * otherExtensions. The lists are rebuilt on every call. For example, ".MP3" becomes ".mp3",
     * misses the photo and video lists, and is added to audioExtensions.
     */
    public final void registerExtension(String extension)
    {
        ArrayList<String> photoExtensions = new ArrayList<>();
        photoExtensions.add(".jpg");
        photoExtensions.add(".JPG");
        photoExtensions.add(".jpeg");
        photoExtensions.add(".png");
        photoExtensions.add(".bmp");
        photoExtensions.add(".tiff");
        photoExtensions.add(".tif");
        photoExtensions.add(".psd");
        photoExtensions.add(".pic");
        photoExtensions.add(".gif");
        photoExtensions.add(".cpt");
        photoExtensions.add(".dwg");
        photoExtensions.add(".pcd");
        photoExtensions.add(".wpg");
        photoExtensions.add(".crw");
        photoExtensions.add(".cr2");
        photoExtensions.add(".raw");
        photoExtensions.add(".srf");
        photoExtensions.add(".dng");
        photoExtensions.add(".kdc");
        photoExtensions.add(".nrw");
        photoExtensions.add(".orf");
        photoExtensions.add(".sr2");
        
        // contains compares against the lowercased extension, so ".PNG" and ".png" both end up as
        // ".png" in imageExtensions.
        if (photoExtensions.contains(extension.toLowerCase()))
        {
            ScanState.imageExtensions.add(extension.toLowerCase());
        }
        else
        {
            ArrayList<String> videoExtensions = new ArrayList<>();
            videoExtensions.add(".mp4");
            videoExtensions.add(".wmv");
            videoExtensions.add(".xvid");
            videoExtensions.add(".divx");
            videoExtensions.add(".asf");
            videoExtensions.add(".3gp");
            videoExtensions.add(".m4v");
            videoExtensions.add(".mov");
            videoExtensions.add(".avi");
            
            // The video list is checked only after the photo list fails.
            if (videoExtensions.contains(extension.toLowerCase()))
            {
                ScanState.videoExtensions.add(extension.toLowerCase());
            }
            else
            {
                ArrayList<String> audioExtensions = new ArrayList<>();
                audioExtensions.add(".aac");
                audioExtensions.add(".mp3");
                audioExtensions.add(".wma");
                audioExtensions.add(".m4a");
                audioExtensions.add(".wav");
                
                // The audio list is checked only after the photo and video lists fail.
                if (audioExtensions.contains(extension.toLowerCase()))
                {
                    ScanState.audioExtensions.add(extension.toLowerCase());
                }
                else
                {
                    ArrayList<String> documentExtensions = new ArrayList<>();
                    documentExtensions.add(".doc");
                    documentExtensions.add(".docx");
                    documentExtensions.add(".txt");
                    documentExtensions.add(".pdf");
                    documentExtensions.add(".xls");
                    documentExtensions.add(".xlsx");
                    documentExtensions.add(".ppt");
                    documentExtensions.add(".pptx");
                    documentExtensions.add(".csv");
                    documentExtensions.add(".xlt");
                    documentExtensions.add(".xltx");
                    documentExtensions.add(".rtf");
                    documentExtensions.add(".chm");
    
                    // The document list is the last named category checked before the fallback.
                    if (documentExtensions.contains(extension.toLowerCase()))
                    {
                        ScanState.documentExtensions.add(extension.toLowerCase());
                    }
                    else
                    {
                        // Every extension outside the four lists, including any extension from the
                        // "others" branch of scanCategory, is recorded here in lowercase.
                        ScanState.otherExtensions.add(extension.toLowerCase());
                    }
                }
            }
        }
    }
}
