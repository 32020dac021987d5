/*
 * Handles Firebase Cloud Messaging callbacks. A message with a non-empty data payload enqueues a
 * one-time MyWorker job through WorkManager, and a new registration token leads to a scheduleWork
 * call.
 */
package com.briritec.photorecovery.services;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.util.GeneralUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            GeneralUtils.newBuilderWith("Message data payload: ").append(remoteMessage.getData()).toString();
            // A new request is built for each data message, so each one enqueues its own MyWorker
            // run.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWorker.class).build();
            WorkManager.getInstance().beginWith(request).enqueue();
        }

        if (remoteMessage.getNotification() != null) {
            String notificationText = remoteMessage.getNotification().getTitle();
        }
    }

    @Override
    public void onNewToken(String token) {
        scheduleWork();
    }

    public final void scheduleWork() {
    }
}
