/*
 * Tests the hidden-photo recovery flow under Robolectric. Image files are written into storage,
 * RecoverablePhotosActivity scans them, ticked items are copied into the backup folder, and
 * RecoveredPhotoActivity lists, deletes and opens the copies. scanned() and loaded() start a
 * screen and block until its background work is visible. confirm() clicks a view and then Yes in
 * the dialog it raises. The photoList and recyclerView lists are read as static fields of their
 * activities.
 */
package com.briritec.photorecovery.Images1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.briritec.photorecovery.AppTestCase;
import com.photo.video.recovery.music.recover.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

public class RecoveryTest extends AppTestCase {

    /**
     * Backup folder name relative to storage, with a trailing slash so that a file name can be
     * appended directly.
     */
    private static final String BACKUP = "Backup And Recovery/";

    @Test
    public void recoveryListsOnlyTheImagesInHiddenFolders() {
        File hidden1 = write(".thumbs/a.jpg", png(4, 2));
        File hidden2 = write("DCIM/.trash/b.png", png(2, 6));
        // These are the same kind of image bytes, but outside any dot-named folder, so the scan
        // must skip them; the text file next to it is in a hidden folder but holds no image.
        write("DCIM/c.jpg", png(3, 3));
        write(".thumbs/notes.txt", "not an image");
        RecoverablePhotosActivity screen = scanned();

        Set<String> found = new TreeSet<>();
        screen.foundItems.forEach(item -> found.add(item.path));
        assertEquals(new TreeSet<>(List.of(hidden1.getAbsolutePath(), hidden2.getAbsolutePath())), found);
        assertEquals(2, views(RecoverablePhotosActivity.photoList, R.id.checkItem).size());
    }

    @Test
    public void tickedImageIsRecoveredAndListedInRecoveredPhotos() throws IOException {
        write(".thumbs/a.jpg", png(4, 2));
        write(".thumbs/b.png", png(2, 6));
        RecoverablePhotosActivity screen = scanned();
        // Which of the two files is row 0 depends on scan order, so the path is taken from the
        // same item that gets ticked.
        File ticked = new File(screen.foundItems.get(0).path);
        ((CheckBox) views(RecoverablePhotosActivity.photoList, R.id.checkItem).get(0)).performClick();
        screen.findViewById(R.id.btnRecover).performClick();
        // The restore finishes asynchronously; notRestoring turning true marks its end.
        waitFor("the restore", () -> screen.notRestoring);

        File copy = new File(storage, BACKUP + ticked.getName());
        assertArrayEquals(Files.readAllBytes(ticked.toPath()), Files.readAllBytes(copy.toPath()));
        // The backup folder must hold only the ticked file, which shows that the unticked one was
        // not copied.
        assertArrayEquals(new String[]{ticked.getName()}, copy.getParentFile().list());
        assertEquals("Files Restored, Check your gallery.", ShadowToast.getTextOfLatestToast());
        RecoveredPhotoActivity recovered = loaded();
        assertEquals(List.of(copy), recovered.files);
        assertEquals(1, views(RecoveredPhotoActivity.recyclerView, R.id.imgItem).size());
    }

    @Test
    public void aCopyThatFailsIsNotReportedAsRestored() {
        write(".thumbs/a.jpg", png(4, 2));
        // A plain file occupies the backup folder's path, so the folder cannot be created and the
        // copy has to fail; the screen must then show the failure toast instead of the success
        // one.
        write("Backup And Recovery", "a file where the backup folder would go");
        RecoverablePhotosActivity screen = scanned();
        ((CheckBox) views(RecoverablePhotosActivity.photoList, R.id.checkItem).get(0)).performClick();
        screen.findViewById(R.id.btnRecover).performClick();
        waitFor("the restore", () -> screen.notRestoring);

        assertEquals("Some files could not be restored.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recoverWithNoneTickedAsksForOneAndCopiesNothing() {
        write(".thumbs/a.jpg", png(4, 2));
        RecoverablePhotosActivity screen = scanned();
        screen.findViewById(R.id.btnRecover).performClick();
        waitFor("the restore", () -> screen.notRestoring);

        assertEquals("Please select an image first.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(storage, BACKUP).exists());
    }

    @Test
    public void deletingRecoveredPhotosOneByOneThenTheLast() {
        File a = write(BACKUP + "a.png", png(4, 2));
        File b = write(BACKUP + "b.png", png(2, 6));
        RecoveredPhotoActivity screen = loaded();
        assertEquals(Set.of(a, b), Set.copyOf(screen.files));

        // Row order is not fixed, so the file behind the first delete row is noted before it is
        // deleted.
        File first = screen.files.get(0);
        confirm(views(RecoveredPhotoActivity.recyclerView, R.id.llDelete).get(0));
        assertFalse(first.exists());
        assertEquals(1, views(RecoveredPhotoActivity.recyclerView, R.id.llDelete).size());
        assertEquals(View.GONE, screen.emptyLayout.getVisibility());

        // Deleting the last row leaves both files gone, shows the empty view and hides the
        // delete-all button.
        confirm(views(RecoveredPhotoActivity.recyclerView, R.id.llDelete).get(0));
        assertFalse(a.exists() || b.exists());
        assertEquals(View.VISIBLE, screen.emptyLayout.getVisibility());
        assertEquals(View.GONE, screen.deleteButton.getVisibility());
    }

    @Test
    public void deleteAllEmptiesTheFolderAndShowsTheEmptyView() {
        write(BACKUP + "a.png", png(4, 2));
        write(BACKUP + "b.jpeg", png(2, 6));
        RecoveredPhotoActivity screen = loaded();
        confirm(screen.deleteButton);
        // A second of posted main-looper work runs after Yes, then the test polls for the empty
        // view, since delete-all ends asynchronously.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("delete all", () -> screen.emptyLayout.getVisibility() == View.VISIBLE);

        // list() gives an empty array only while the folder still exists, so delete-all must
        // remove its files but keep the folder itself.
        assertArrayEquals(new String[0], new File(storage, BACKUP).list());
        assertEquals(View.GONE, RecoveredPhotoActivity.recyclerView.getVisibility());
    }

    @Test
    public void tapOpensThatImageFullScreen() {
        write(BACKUP + "a.png", png(4, 2));
        write(BACKUP + "b.png", png(2, 6));
        RecoveredPhotoActivity screen = loaded();
        // Rows may come in either order, but the images differ in size (a.png is 4×2, b.png is
        // 2×6). The opened bitmap's width and height therefore show which file row 1 held, for
        // example 2×6 when it is b.png.
        boolean secondIsB = screen.files.get(1).getName().equals("b.png");
        views(RecoveredPhotoActivity.recyclerView, R.id.ll_item).get(1).performClick();

        FullScreenRecoveredImageActivity full = next(screen, FullScreenRecoveredImageActivity.class);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) full.findViewById(R.id.fullImage)).getDrawable();
        assertEquals(secondIsB ? 2 : 4, shown.getBitmap().getWidth());
        assertEquals(secondIsB ? 6 : 2, shown.getBitmap().getHeight());
    }

    private RecoverablePhotosActivity scanned() {
        RecoverablePhotosActivity screen = start(RecoverablePhotosActivity.class);
        // Waiting for scanComplete is not enough: the main looper then runs for a second so that
        // work posted to the main thread, such as hiding loadingLayout, has happened before the
        // check.
        waitFor("the scan", () -> screen.scanComplete);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, screen.loadingLayout.getVisibility());
        return screen;
    }

    private RecoveredPhotoActivity loaded() {
        RecoveredPhotoActivity screen = start(RecoveredPhotoActivity.class);
        // Waits until the file list is non-empty and the shared recyclerView is shown, so it suits
        // only tests that have put at least one copy in the backup folder.
        waitFor("the recovered photos", () -> !screen.files.isEmpty() && RecoveredPhotoActivity.recyclerView.getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Clicks a view that asks for confirmation, then the dialog's Yes. */
    private static void confirm(View view) {
        view.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the Yes handler posted, so the caller sees the deletion and the updated list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every view with this id under the root, in order. */
    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Builds an all-black TYPE_INT_RGB image of the given size, always encoded as PNG
            // whatever extension its file later gets; the checked exception is rethrown unchecked
            // so tests need not declare it.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
