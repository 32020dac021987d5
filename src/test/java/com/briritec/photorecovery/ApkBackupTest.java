/*
 * Runs ApkBackupActivity under Robolectric with two fake installed apps that both point at the
 * same real APK. It checks backup, listing of saved files, deletion, permission handling and
 * select-all. The setup installs Alpha and Beta through the shadow package manager before any
 * activity starts and sets the backup folder under the storage that AppTestCase mounts. Helpers
 * tap app rows by their label text and collect row texts into sorted sets, so row order never
 * matters.
 */
package com.briritec.photorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.photo.video.recovery.music.recover.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ApkBackupTest extends AppTestCase {

    /** A real APK, readable by the package parser. */
    private static final File APK = new File("/usr/share/android-framework-res/framework-res.apk");

    private File backupDir;

    @Before
    public void installTwoApps() {
        // The apps are installed before any start call because loadInstalledApps reads the package
        // manager only in onCreate.
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        // This matches the activity's backupDir, which is external storage plus /App Backup/.
        backupDir = new File(storage, "App Backup");
    }

    @Test
    public void tickedAppsAreBackedUpAndListed() {
        ApkBackupActivity screen = start(ApkBackupActivity.class);
        tapApp(screen, "Alpha");
        tapApp(screen, "Beta");
        screen.findViewById(R.id.btnBackup).performClick();
        // BackupTask copies off the main thread. waitFor idles the main looper so onPostExecute
        // can run and reload the list.
        waitFor("the backup", () -> labels(screen.apkList, R.id.application_label_text).size() == 2);

        // Each backup file is named after the app label plus .apk.
        assertEquals(Set.of("Alpha.apk", "Beta.apk"), labels(screen.apkList, R.id.application_label_text));
        for (String name : new String[]{"Alpha.apk", "Beta.apk"}) {
            // Both apps' sourceDir is APK, so each copy must have exactly its length.
            assertEquals(APK.length(), new File(backupDir, name).length());
        }
        assertEquals(View.VISIBLE, screen.apkList.getVisibility());
        assertEquals(View.GONE, screen.noApkText.getVisibility());
    }

    @Test
    public void deletingASavedApkFromItsMenuRemovesTheFile() throws IOException {
        // The file is placed before start so that loadSavedApks in onCreate lists it.
        File saved = new File(backupDir, "Saved.apk");
        backupDir.mkdirs();
        Files.copy(APK.toPath(), saved.toPath());
        ApkBackupActivity screen = start(ApkBackupActivity.class);
        assertEquals(Set.of("Saved.apk"), labels(screen.apkList, R.id.application_label_text));

        // With a single row, findViewById on the list reaches that row's options button.
        screen.apkList.findViewById(R.id.application_icon_options).performClick();
        waitFor("the menu", () -> ShadowListPopupWindow.getLatestListPopupWindow() != null);
        ListPopupWindow menu = ShadowListPopupWindow.getLatestListPopupWindow();
        waitFor("the menu items", () -> menu.getListView() != null && menu.getListView().getChildCount() == 3);
        // Position 2 is delete, following the install, share, delete order.
        assertTrue(menu.performItemClick(2)); // install, share, delete
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm button before the file and views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(saved.exists());
        // With the only file gone, the list hides and the empty text shows.
        assertEquals(View.GONE, screen.apkList.getVisibility());
        assertEquals(View.VISIBLE, screen.noApkText.getVisibility());
    }

    @Test
    public void anUnreadableApkIsListedUnderItsOwnNameAndSize() {
        // The content has 10 characters, which gives 10 bytes, so the size column must read 10 B
        // while the name stays Broken.apk.
        write("App Backup/Broken.apk", "not an apk");
        ApkBackupActivity screen = start(ApkBackupActivity.class);
        assertEquals(Set.of("Broken.apk"), labels(screen.apkList, R.id.application_label_text));
        assertEquals(Set.of("10 B"), labels(screen.apkList, R.id.application_label_size));
    }

    @Test
    public void backupWithoutStoragePermissionAsksAndCopiesNothingUntilGranted() {
        // Denying the storage permissions and erroring the all-files access op (the same op
        // AppTestCase allows) closes both routes in onRequestPermissionsResult.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(92, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ApkBackupActivity screen = start(ApkBackupActivity.class);
        tapApp(screen, "Alpha");
        tapApp(screen, "Beta");
        screen.findViewById(R.id.btnBackup).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertEquals(Set.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Set.of(asked.requestedPermissions));
        // After a denial, no progress dialog is shown and no backup folder is created.
        screen.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull("no backup started", ShadowDialog.getLatestDialog());
        assertFalse(backupDir.exists());

        // Granting both permissions runs startBackup with Alpha and Beta still ticked.
        screen.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor("the backup", () -> labels(screen.apkList, R.id.application_label_text).size() == 2);
    }

    @Test
    public void backupWithNoAppTickedAsksForOne() {
        ApkBackupActivity screen = start(ApkBackupActivity.class);
        screen.findViewById(R.id.btnBackup).performClick();
        // The toast alone is expected: no progress dialog and no backup folder.
        assertEquals("Please select an app first.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(backupDir.exists());
    }

    @Test
    public void selectAllTicksEveryAppAndUntickingOneKeepsTheOthers() {
        ApkBackupActivity screen = start(ApkBackupActivity.class);
        // performClick goes through the click listener that onCreate wires, which is the only
        // route to select-all.
        screen.selectAllBox.performClick();
        assertEquals(screen.apps.size(), screen.adapter.getSelectedItems().size());
        tapApp(screen, "Alpha");
        // Unticking one app must clear the select-all box while keeping the other ticks.
        assertFalse(screen.selectAllBox.isChecked());
        assertEquals(screen.apps.size() - 1, screen.adapter.getSelectedItems().size());
        screen.selectAllBox.performClick(); // ticks all again
        screen.selectAllBox.performClick(); // clears all
        assertEquals(0, screen.adapter.getSelectedItems().size());
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel is what getApplicationLabel returns, so it becomes the row label and
        // the backup file name.
        info.applicationInfo.nonLocalizedLabel = label;
        // A sourceDir is required, or loadInstalledApps would skip the app. flags stay 0, so the
        // app is not treated as a system app.
        info.applicationInfo.sourceDir = APK.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Taps the row of the installed app with this label. */
    private static void tapApp(ApkBackupActivity screen, String label) {
        for (int i = 0; i < screen.appList.getChildCount(); i++) {
            View row = screen.appList.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.application_label_text)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // A missing label fails the test instead of silently tapping nothing.
        throw new AssertionError("no app " + label);
    }

    /** The texts of the views with this id in the list's rows. */
    private static Set<String> labels(ViewGroup list, int id) {
        // A TreeSet sorts the texts and drops duplicates, so two rows with the same text count
        // once.
        Set<String> texts = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
