/*
 * Feeds RemoteMessages built from a Bundle straight to MyFirebaseMessagingService, then counts the
 * WorkManager entries tagged with MyWorker's class name that each message adds.
 */
package com.briritec.photorecovery.services;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.briritec.photorecovery.AppTestCase;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PushMessageTest extends AppTestCase {

    @Test
    public void dataMessageRunsTheWorker() {
        List<WorkInfo> work = receive("news", "1");
        assertEquals(1, work.size());
        // The state is read as soon as onMessageReceived returns, so the run must have finished by
        // then.
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
    }

    @Test
    public void notificationWithoutDataStartsNoWork() {
        // Keys starting with gcm.n. are FCM notification fields, not data, so this message carries
        // no data entries.
        assertEquals(List.of(), receive("gcm.n.title", "Hello"));
    }

    /** Hands a message with this one entry to the service; returns the MyWorker runs it caused. */
    private static List<WorkInfo> receive(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/all");
        bundle.putString(key, value);
        // Counting first and returning only the entries past that count leaves out work from
        // earlier receives.
        int before = WorkManager.getInstance().getWorkInfosByTag(MyWorker.class.getName()).size();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        List<WorkInfo> work = WorkManager.getInstance().getWorkInfosByTag(MyWorker.class.getName());
        return work.subList(before, work.size());
    }
}
