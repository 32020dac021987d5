// Stand-in for com.google.firebase.messaging.FirebaseMessagingService: a Service that hands incoming messages to e(u) and new tokens to g(String).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import d.c.d.w.u;

public class FirebaseMessagingService extends Service {

    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                g(intent.getStringExtra("token"));
            } else {
                Bundle extras = intent.getExtras();
                e(new u(extras != null ? extras : new Bundle()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    // onMessageReceived(RemoteMessage)
    public void e(u message) {
    }

    // onNewToken(String)
    public void g(String token) {
    }
}
