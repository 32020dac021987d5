package com.briritec.photorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Robolectric host for the app's tests: mounted emulated storage with access granted, files on it, and waits on the scans. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;
    protected File storage;

    @Before
    public void mountStorage() {
        app = RuntimeEnvironment.getApplication();
        // Storage reported as mounted, with its directory registered as external, so the app's
        // storage lookups resolve under `storage`.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.addExternalDir(storage.getAbsolutePath());
        // Access is granted by default. Tests that need a refusal override it after this runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // all-files access (AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE), asked for by the home screen on API 30+
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(92, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Writes a file under the emulated external storage, making its folders. */
    protected File write(String relativePath, String content) {
        return write(relativePath, content.getBytes(StandardCharsets.UTF_8));
    }

    protected File write(String relativePath, byte[] content) {
        File file = new File(storage, relativePath);
        // The mkdirs result is ignored. If the folder can't be made, the write throws and surfaces
        // as IllegalStateException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Runs the main looper while background tasks work, until the condition holds (at most 20 s). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock deadline, so a scan that never finishes fails the test instead of hanging.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idle before checking, so results posted to the main thread are applied first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The pause gives background threads time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until {@code from} starts an activity, checks that it is {@code type}, and starts it as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent. The array keeps the one seen inside the
        // lambda.
        waitFor(type.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Starting with the same intent passes on its extras.
        return start(type, started[0]);
    }
}
