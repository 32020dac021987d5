/*
 * Each test loops over the five Type values, writes the same fixture files with that type's
 * extension, runs the scanning screen and follows it to its list screen. State is read from the
 * view tree only. A group is an rv_audios view, an item is a CheckBox with the type's id inside
 * it, and the item's file path comes from the filePath text beside it. delete() drives the shared
 * tick, confirm and result-popup sequence, and assertTicks() checks the rule that a group's first
 * file is never expected ticked.
 */
package com.briritec.photorecovery.duplicateRemover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briritec.photorecovery.AppTestCase;
import com.briritec.photorecovery.MainActivity;
import com.photo.video.recovery.music.recover.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The five duplicate list screens, each reached by a real scan of files made on storage. */
public class DuplicateScreensTest extends AppTestCase {

    /**
     * Per file kind, holds its scanning, list and preview activities, the extension given to the
     * fixture files, and the checkbox id in its item rows; DOCUMENT and OTHER use the same id as
     * AUDIO.
     */
    enum Type {
        IMAGE(ScanningImageActivity.class, DuplicateImageActivity.class, PreviewPhotosActivity.class, "jpg", R.id.imagecheckbox),
        VIDEO(ScanningVideoActivity.class, DuplicateVideosActivity.class, PreviewVideoActivity.class, "mp4", R.id.videocheckbox),
        AUDIO(ScaninngAudioActivity.class, DuplicateAudiosActivity.class, PreviewAudioActivity.class, "mp3", R.id.audiocheckbox),
        DOCUMENT(ScaninngDocumentActivity.class, DuplicateDocumentsActivity.class, PreviewDocumentActivity.class, "pdf", R.id.audiocheckbox),
        OTHER(ScaninngOtherActivity.class, DuplicateOthersActivity.class, PreviewOthersActivity.class, "zip", R.id.audiocheckbox);

        final Class<? extends Activity> scan, list, preview;
        final String ext;
        final int check;

        Type(Class<? extends Activity> scan, Class<? extends Activity> list, Class<? extends Activity> preview, String ext, int check) {
            this.scan = scan;
            this.list = list;
            this.preview = preview;
            this.ext = ext;
            this.check = check;
        }
    }

    /** Group 1: a1..a3 (same bytes), group 2: b1, b2; c is unique. Returns the list screen after the scan. */
    private Activity scanned(Type t) {
        // Later sums rely on these sizes: each a file holds 17 bytes, each b file 5 and c 7. Since
        // c has no twin, a scan lists 5 items in two groups, and the tests take the a group to be
        // first.
        for (String name : new String[] {"DCIM/a1", "Download/a2", "Music/a3"}) {
            write(name + "." + t.ext, "alpha alpha alpha");
        }
        write("DCIM/b1." + t.ext, "bravo");
        write("Download/b2." + t.ext, "bravo");
        write("DCIM/c." + t.ext, "charlie");
        Activity list = next(start(t.scan), t.list);
        // the screen loads its groups in the background: wait for this scan's files, not a former run's
        waitFor(t + " list", () -> items(list, t).size() == 5 && path(items(list, t).get(0)).startsWith(storage.getPath()));
        return list;
    }

    /** The item checkboxes, in list order. */
    private static List<CheckBox> items(Activity list, Type t) {
        List<CheckBox> out = new ArrayList<>();
        groups(list, t).forEach(out::addAll);
        return out;
    }

    /** The item checkboxes of each shown group (adapter_media_audio row, its items in rv_audios). */
    private static List<List<CheckBox>> groups(Activity list, Type t) {
        List<List<CheckBox>> out = new ArrayList<>();
        // find returns matches in depth-first order, so groups and their items keep the order of
        // the view tree.
        for (View group : find(list.getWindow().getDecorView(), R.id.rv_audios, new ArrayList<>())) {
            List<CheckBox> items = new ArrayList<>();
            find(group, t.check, new ArrayList<>()).forEach(v -> items.add((CheckBox) v));
            out.add(items);
        }
        return out;
    }

    /**
     * Depth-first search that adds every view with this id to out; the loop's instanceof test
     * makes it run zero times for a leaf view.
     */
    private static List<View> find(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), id, out);
        }
        return out;
    }

    private static String path(CheckBox item) {
        // The item's path is the filePath text under the same parent as its checkbox.
        return ((TextView) ((View) item.getParent()).findViewById(R.id.filePath)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The value of the "Files Size : n" label. */
    private static String size(Activity list) {
        // The greedy match strips everything through the last colon and one space, so "Files Size
        // : 39 B" gives "39 B".
        return text(list, R.id.grp_size).replaceFirst("^.*: ?", "");
    }

    /** Ticks {@code item}, deletes it through the confirm dialog, checks the "deleted" popup's space released; returns the item's path. */
    private static String delete(Activity list, CheckBox item) {
        // The size is read before deleting, while the file still exists.
        long bytes = new File(path(item)).length();
        item.performClick();
        list.findViewById(R.id.txtDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result popup becomes the latest dialog after the confirm dialog; polling until it
        // has an OK button waits for the deletion to finish.
        waitFor("deleted popup", () -> popup(R.id.dialogButtonok) != null);
        // Released space is the deleted file's size, for example "Space Released: 17 B" for an a
        // file.
        assertEquals("Space Released: " + bytes + " B", ((TextView) popup(R.id.cleaned_memory)).getText().toString());
        return path(item);
    }

    private static View popup(int button) {
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(button);
    }

    /** The list opens with every duplicate ticked; a tap on Select all unticks them all. */
    private static void untickAll(Activity list, Type t) {
        // Correct only from the all-ticked start, since the tap toggles; the two flags assume
        // exactly two groups.
        list.findViewById(R.id.selectCheck).performClick();
        assertTicks(list, t, false, false);
    }

    /** Each group's files but its first are ticked if {@code groupTicked}, and none of them otherwise. */
    private static void assertTicks(Activity list, Type t, boolean... groupTicked) {
        // Takes one flag per group, so a list with more groups than flags fails on the index; with
        // flags (true, false), only the a group's second and third files may be ticked.
        List<List<CheckBox>> groups = groups(list, t);
        for (int g = 0; g < groups.size(); g++) {
            for (int i = 0; i < groups.get(g).size(); i++) {
                assertEquals(t + " " + path(groups.get(g).get(i)), groupTicked[g] && i > 0, groups.get(g).get(i).isChecked());
            }
        }
    }

    @Test
    public void deletesExactlyTheTickedDuplicatesAndThePopupRescansTheSameType() {
        for (Type t : Type.values()) {
            Activity list = scanned(t);
            List<String> files = new ArrayList<>(), gone = new ArrayList<>();
            items(list, t).forEach(c -> files.add(path(c)));
            // Runs after each deletion: every file from the first scan must exist exactly when it
            // is not in gone, so nothing else was removed.
            Runnable onlyGoneDeleted = () -> files.forEach(f -> assertEquals(t + " " + f, !gone.contains(f), new File(f).exists()));
            assertEquals(t + "", "Files Found : 3", text(list, R.id.grp_count));
            untickAll(list, t);
            // Deletes an a file; the list drops to 4 rows while the popup is still up.
            gone.add(delete(list, groups(list, t).get(0).get(1)));
            onlyGoneDeleted.run();
            assertEquals(t + "", 4, items(list, t).size());
            // OK closes the popup and stays on the same list; the first group's count label now
            // reads 2.
            popup(R.id.dialogButtonok).performClick();
            assertEquals(t + "", "Files Found : 2", text(list, R.id.grp_count));
            // Deletes b's second file; b's one remaining file stays on screen, so 3 rows remain
            // until a rescan.
            gone.add(delete(list, groups(list, t).get(1).get(1)));
            onlyGoneDeleted.run();
            assertEquals(t + "", 3, items(list, t).size());
            // Rescan leads through the type's scanning screen to a new list, where only the two
            // remaining a files still pair up, because the one b file and c are unique.
            popup(R.id.dialogButtonrescan).performClick();
            list = next(next(list, t.scan), t.list); // the rescan numbers its groups afresh
            Activity rescanned = list;
            waitFor(t + " rescanned list", () -> items(rescanned, t).size() == 2);
            untickAll(list, t);
            gone.add(delete(list, groups(list, t).get(0).get(1)));
            onlyGoneDeleted.run();
        }
    }

    @Test
    public void selectAllAndGroupBoxesTickEveryFileButTheFirstAndOneCopyStays() {
        for (Type t : Type.values()) {
            Activity list = scanned(t);
            untickAll(list, t);
            assertEquals(t + "", "0 B", size(list));
            // The second group box ticks only b2, so the size is 5 B: one b file times (2 - 1).
            find(list.getWindow().getDecorView(), R.id.cb_grp_checkbox, new ArrayList<>()).get(1).performClick();
            assertTicks(list, t, false, true);
            List<CheckBox> second = groups(list, t).get(1);
            assertEquals(t + "", new File(path(second.get(1))).length() * (second.size() - 1) + " B", size(list));
            list.findViewById(R.id.selectCheck).performClick();
            assertTicks(list, t, true, true);
            assertEquals(t + "", "39 B", size(list)); // a2, a3 (17 B each), b2 (5 B)
            // With every other copy ticked, tapping the first a file must not tick it, so at least
            // one copy of each group survives.
            CheckBox kept = groups(list, t).get(0).get(0);
            kept.performClick();
            assertFalse(t + " the last unticked copy of a group", kept.isChecked());
        }
    }

    /** A group box takes back from "Files Size" just what was ticked in that group, the first copy included. */
    @Test
    public void groupBoxesKeepTheSelectedSizeRight() {
        for (Type t : Type.values()) {
            Activity list = scanned(t);
            untickAll(list, t);
            groups(list, t).get(0).get(0).performClick(); // a1, the copy a group keeps
            assertEquals(t + "", "17 B", size(list));
            // The a group's box ticks a2 and a3 and unticks a1: 17 - 17 + 34 = 34 B.
            find(list.getWindow().getDecorView(), R.id.cb_grp_checkbox, new ArrayList<>()).get(0).performClick();
            assertTicks(list, t, true, false);
            assertEquals(t + " a1 out, a2 and a3 in", "34 B", size(list));
            groups(list, t).get(1).get(0).performClick(); // b1 ticks group 2's box; b2 stays unticked
            assertEquals(t + "", "39 B", size(list));
            // b1 had ticked this box, so this tap clears the group: only b1's 5 B leaves, since b2
            // was never counted.
            find(list.getWindow().getDecorView(), R.id.cb_grp_checkbox, new ArrayList<>()).get(1).performClick();
            assertTicks(list, t, true, false);
            assertEquals(t + " b1 out, b2 never in", "34 B", size(list));
        }
    }

    @Test
    public void tappingAnItemPreviewsItsNameAndSize() {
        for (Type t : Type.values()) {
            Activity list = scanned(t);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // taps within 3 s of boot are ignored
            CheckBox item = groups(list, t).get(0).get(1);
            ((ViewGroup) item.getParent()).getChildAt(0).performClick(); // the item's linear_*_click area
            Activity preview = next(list, t.preview);
            File file = new File(path(item));
            assertEquals(t + "", file.getName(), text(preview, R.id.fileName));
            // Shows type and size, for example "pdf & 17 B" for an a file.
            assertEquals(t + "", t.ext + " & " + file.length() + " B", text(preview, R.id.fileType));
            preview.findViewById(R.id.openLayout).performClick();
            Intent open = shadowOf(preview).getNextStartedActivity();
            assertTrue(t + " a content uri is handed on readable", "file".equals(open.getData().getScheme())
                    || (open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void deleteWithNothingTickedAsksForOneAndDeletesNothing() {
        for (Type t : Type.values()) {
            Activity list = scanned(t);
            untickAll(list, t);
            // Expects exactly one new toast and no dialog at all; getLatestAlertDialog is null
            // only because no round of this test has shown a dialog.
            int toasts = ShadowToast.shownToastCount();
            list.findViewById(R.id.txtDelete).performClick();
            assertEquals(t + "", toasts + 1, ShadowToast.shownToastCount());
            assertEquals(t + "", app.getString(R.string.atleast_one), ShadowToast.getTextOfLatestToast());
            assertNull(t + "", ShadowAlertDialog.getLatestAlertDialog());
            items(list, t).forEach(c -> assertTrue(t + " " + path(c), new File(path(c)).exists()));
        }
    }

    @Test
    public void toolbarRescansTheSameTypeAndGoesHome() {
        for (Type t : Type.values()) {
            Activity first = scanned(t);
            first.findViewById(R.id.btnRescan).performClick();
            // The toolbar's rescan goes through the scanning screen to a fresh list; home then
            // opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
            Activity list = next(next(first, t.scan), t.list);
            list.findViewById(R.id.btnHome).performClick();
            Activity home = next(list, MainActivity.class);
            assertTrue(t + "", (home.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}
