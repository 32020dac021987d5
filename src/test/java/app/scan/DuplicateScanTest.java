/*
 * Runs each duplicate scan over files written to emulated storage. It checks, by reflection, the
 * groups left in ScanState, the ScanCounters values and the list screen that opens. pair writes an
 * equal pair, a differing file, and equal copies in a hidden folder and an Android folder;
 * assertGroup expects exactly the pair in a single group. The per-type tests differ only in screen
 * classes, extension and which item fields hold size and date; for example, image items keep the
 * size in date and the date in id.
 */
package app.scan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.briritec.photorecovery.AppTestCase;
import com.briritec.photorecovery.duplicateRemover.DuplicateAudiosActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateDocumentsActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateImageActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateOthersActivity;
import com.briritec.photorecovery.duplicateRemover.DuplicateVideosActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngAudioActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngDocumentActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngOtherActivity;
import com.briritec.photorecovery.duplicateRemover.ScanningImageActivity;
import com.briritec.photorecovery.duplicateRemover.ScanningVideoActivity;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.callbacks.ScanLogger;
import app.common.model.duplicate.ImageGroup;
import app.common.util.ScanState;
import app.core.scan.stats.ScanCounters;

/** The duplicate finder's data path: files on the emulated storage → scan task → ScanState groups, counters, list screen. */
public class DuplicateScanTest extends AppTestCase {

    /**
     * Counters leave out each group's first file, so one pair reclaims 1536 bytes, which is 1536 /
     * 1024 = 1.5 KB.
     */
    private static final int SIZE = 1536; // "1.5 KB"
    /**
     * Epoch milliseconds. The second file of a pair gets DATE + 60000.
     */
    private static final long DATE = 1_600_000_000_000L;

    @Test
    public void photoScanGroupsEqualJpgsAndOpensTheirList() {
        scan(ScanningImageActivity.class, DuplicateImageActivity.class, "image", ".jpg", "date", "id");
    }

    @Test
    public void videoScanGroupsEqualMp4sAndOpensTheirList() {
        scan(ScanningVideoActivity.class, DuplicateVideosActivity.class, "video", ".mp4", "size", "date");
    }

    @Test
    public void audioScanGroupsEqualMp3sAndOpensTheirList() {
        scan(ScaninngAudioActivity.class, DuplicateAudiosActivity.class, "audio", ".mp3", "date", "size");
    }

    @Test
    public void documentScanGroupsEqualPdfsAndOpensTheirList() {
        scan(ScaninngDocumentActivity.class, DuplicateDocumentsActivity.class, "document", ".pdf", "date", "id");
    }

    @Test
    public void otherScanGroupsEqualZipsAndOpensTheirList() {
        scan(ScaninngOtherActivity.class, DuplicateOthersActivity.class, "other", ".zip", "date", "id");
    }

    /** Groups are numbered 1, 2, … and counted beyond each group's first file; DuplicateDeleteTask finds a group by its
     *  number, so a second scan in the same run must number from 1 again and start from empty lists and counters. */
    @Test
    public void rescanInTheSameRunNumbersGroupsFromOneAgain() {
        // The content is the first letter repeated, so the image pair ('i') and the gone pair
        // ('g') differ and form two separate groups.
        pair("image", ".jpg");
        List<String> gone = pair("gone", ".jpg");
        // next waits until the scanning screen starts the list screen, so the scan has finished
        // before the assertions run.
        next(start(ScanningImageActivity.class), DuplicateImageActivity.class);
        List<Integer> numbers = new ArrayList<>();
        for (ImageGroup group : ScanState.imageGroups) {
            numbers.add(group.count);
            // Every item carries its group's number.
            group.items.forEach(item -> assertEquals(group.count, item.count));
        }
        // Sorting is needed because the test does not fix the order of groups in ScanState.
        numbers.sort(null);
        assertEquals(List.of(1, 2), numbers);
        // Two groups with one extra file each give a count of 2, and 2 × 1536 = 3072 bytes shows
        // as 3 KB.
        assertEquals(2, ScanCounters.imageCount);
        assertEquals("3 KB", ScanCounters.imageSizeText);

        // Only the gone pair is deleted, so the rescan must find the image pair alone as group 1
        // with count 1. Leftover groups or counters from the first scan would fail assertGroup.
        gone.forEach(path -> new File(path).delete());
        scan(ScanningImageActivity.class, DuplicateImageActivity.class, "image", ".jpg", "date", "id");
    }

    @Test
    public void allTypesScanPutsAPhotoPairAndADocumentPairInTheirOwnLists() {
        // The .txt pair is expected among documents, not among other files.
        List<String> photos = pair("p", ".jpg");
        List<String> documents = pair("t", ".txt");
        boolean[] done = new boolean[1];
        // ScanTask is driven directly with a logger that ignores messages and only records onDone.
        new ScanTask(app, new ScanLogger() {
            public void onLog(String... msgs) {
            }

            public void onDone() {
                done[0] = true;
            }
        }).execute();
        waitFor("ScanTask.onDone", () -> done[0]);

        assertGroup("image", ".jpg", photos, "date", "id");
        assertGroup("document", ".txt", documents, "date", "id");
        // Neither pair may appear in any other type's list.
        assertEquals(0, groups("video").size() + groups("audio").size() + groups("other").size());
    }

    /** Starts the type's scanning screen on a duplicate pair (plus copies it must skip), checks the groups it leaves and the screen it opens. */
    private void scan(Class<? extends Activity> scanning, Class<? extends Activity> list, String type, String ext,
                      String sizeField, String dateField) {
        List<String> paths = pair(type, ext);
        next(start(scanning), list);
        assertGroup(type, ext, paths, sizeField, dateField);
    }

    /** Two equal files dated DATE and DATE + 1 min (the second with its extension in upper case), one different file,
     *  and equal copies in a hidden and an Android folder. */
    private List<String> pair(String name, String ext) {
        // SIZE copies of one letter, so files from pairs whose names start with different letters
        // never match.
        String content = name.substring(0, 1).repeat(SIZE);
        List<String> paths = new ArrayList<>();
        // The second file sits in a nested folder with an upper-case extension, yet it must join
        // the group, whose title is the lower-case ext.
        for (String path : new String[]{"a/" + name + "1" + ext, "b/c/" + name + "2" + ext.toUpperCase()}) {
            File file = write(path, content);
            // paths.size() is 0 and then 1, which gives dates DATE and DATE + 60000.
            file.setLastModified(DATE + paths.size() * 60_000L);
            paths.add(file.getAbsolutePath());
        }
        // Different content and length keep this file out of the group.
        write("a/" + name + "3" + ext, "different " + name);
        // These equal copies sit in a hidden folder and under Android, and the scan must skip
        // them, since assertGroup expects exactly two paths.
        write(".x/" + name + ext, content);
        write("Android/media/" + name + ext, content);
        return paths;
    }

    private static void assertGroup(String type, String ext, List<String> paths, String sizeField, String dateField) {
        List<?> groups = groups(type);
        assertEquals(type + " groups", 1, groups.size());
        Object group = groups.get(0);
        assertEquals(ext, field(group, "title"));
        assertEquals("group number", 1, field(group, "count"));
        List<?> items = (List<?>) field(group, "items");
        List<String> found = new ArrayList<>();
        items.forEach(item -> found.add((String) field(item, "path")));
        // Sorting found matches paths, which is already ordered because .../a/name1 sorts before
        // .../b/c/name2.
        found.sort(null);
        assertEquals(paths, found);
        for (Object item : items) {
            // The index is 0 or 1, which chooses the expected date offset.
            int index = paths.indexOf(field(item, "path"));
            assertEquals(paths.get(index) + " size", (long) SIZE, field(item, sizeField));
            assertEquals(paths.get(index) + " date", DATE + index * 60_000L, field(item, dateField));
            assertEquals(paths.get(index) + " group number", 1, field(item, "count"));
        }
        // One pair counts 1 beyond its first file, and 1536 bytes shows as 1.5 KB.
        assertEquals(type + " count", 1, field(ScanCounters.class, type + "Count"));
        assertEquals(type + " size", "1.5 KB", field(ScanCounters.class, type + "SizeText"));
    }

    private static List<?> groups(String type) {
        // The field name is built from the type, so image reads ScanState.imageGroups.
        return (List<?>) field(ScanState.class, type + "Groups");
    }

    private static Object field(Object owner, String name) {
        try {
            // A Class owner means a static field, read with get(null). getField sees only public
            // fields, and a missing one fails as an AssertionError that names it.
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            return type.getField(name).get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(name, e);
        }
    }
}
