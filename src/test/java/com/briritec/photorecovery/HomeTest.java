/*
 * Checks that each of the eight home grid entries opens its screen, that an entry waits for
 * all-files access before opening, the exit dialog shown on back, and that a reused grid cell
 * shows its new position's label. Entries are tapped through adapter views with performItemClick,
 * and each launch is read from the home activity's shadow started-activity queue.
 */
package com.briritec.photorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.briritec.photorecovery.Images1.RecoverablePhotosActivity;
import com.briritec.photorecovery.Images1.RecoveredPhotoActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngAudioActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngDocumentActivity;
import com.briritec.photorecovery.duplicateRemover.ScaninngOtherActivity;
import com.briritec.photorecovery.duplicateRemover.ScanningImageActivity;
import com.briritec.photorecovery.duplicateRemover.ScanningVideoActivity;
import com.photo.video.recovery.music.recover.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

public class HomeTest extends AppTestCase {

    @Test
    public void eachHomeEntryOpensItsScreen() {
        // Each label is removed once matched, so a repeated label fails containsKey on its second
        // tap.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("Duplicate Photos", ScanningImageActivity.class);
        screens.put("Duplicate Videos", ScanningVideoActivity.class);
        screens.put("Duplicate Audios", ScaninngAudioActivity.class);
        screens.put("Duplicate Documents", ScaninngDocumentActivity.class);
        screens.put("Duplicate Other Files", ScaninngOtherActivity.class);
        screens.put("Recover Photos", RecoverablePhotosActivity.class);
        screens.put("Recovered Photos", RecoveredPhotoActivity.class);
        screens.put("APK Backup", ApkBackupActivity.class);
        MainActivity home = start(MainActivity.class);
        GridView grid = home.findViewById(R.id.homeGrid);
        // The grid must hold exactly as many cells as there are listed screens, so no entry goes
        // unchecked.
        assertEquals(screens.size(), grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String label = tap(grid, i);
            assertTrue(label, screens.containsKey(label));
            // taken at once: a scan started by an earlier screen may start its result screen when the looper idles
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(label, screens.remove(label).getName(), opened.getComponent().getClassName());
            // The opened screen is started with its own intent, so any extras it depends on reach
            // onCreate.
            start(activityClass(opened), opened);
        }
    }

    @Test
    public void entryWaitsForAllFilesAccessThenOpens() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With all-files access errored, a tap has to ask for access instead of opening the entry.
        shadowOf(appOps).setMode(92, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // Position 5 is the sixth cell, Recover Photos.
        assertEquals("Recover Photos", tap(home.findViewById(R.id.homeGrid), 5));
        Intent asked = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.getAction());
        // The settings request names this app through a package: Uri.
        assertEquals("package:" + app.getPackageName(), asked.getDataString());

        shadowOf(appOps).setMode(92, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // After access is allowed, the resume is expected to open the entry that was waiting.
        controller.pause().resume();
        next(home, RecoverablePhotosActivity.class);
        // A second resume must start nothing, so the waiting entry opens only once.
        controller.pause().resume();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backShowsExitDialogWhoseExitFinishesAndStayKeeps() {
        MainActivity home = start(MainActivity.class);
        home.onBackPressed();
        assertTrue(home.exitDialog.isShowing());
        home.exitDialog.findViewById(R.id.btnStay).performClick();
        assertFalse(home.exitDialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.exitDialog.isShowing());
        home.exitDialog.findViewById(R.id.btnExit).performClick();
        assertFalse(home.exitDialog.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void recycledCellShowsItsOwnPosition() {
        GridView grid = start(MainActivity.class).findViewById(R.id.homeGrid);
        View cell = grid.getAdapter().getView(0, null, grid);
        // Cell 0's view is passed back as convertView for position 6, which must then show
        // Recovered Photos instead of the first label.
        cell = grid.getAdapter().getView(6, cell, grid);
        assertEquals("Recovered Photos", ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // asSubclass rejects a class that is not an Activity.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the home cell at {@code position} through the grid's item click; returns its label. */
    private static String tap(GridView grid, int position) {
        // A fresh cell with a null convertView supplies the label, and performItemClick passes
        // that cell with the adapter's item id.
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
        return ((TextView) cell.findViewById(R.id.grid_text)).getText().toString();
    }
}
