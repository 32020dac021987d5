package com.briritec.photorecovery.services;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.util.GeneralUtils;
import d.c.d.w.u;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void e(u remoteMessage) {
        remoteMessage.a_4.getString("from");

        // Check if message contains a data payload.
        if (remoteMessage.f().size() > 0) {
            GeneralUtils.newBuilderWith("Message data payload: ").append(remoteMessage.f()).toString();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWorker.class).build();
            WorkManager.getInstance().beginWith(request).enqueue();
        }

        if (remoteMessage.g() != null) {
            String notificationText = remoteMessage.g().a;
        }
    }

    @Override
    public void g(String token) {
        scheduleWork();
    }

    public final void scheduleWork() {
    }
}
