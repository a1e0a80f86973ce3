// Stand-in for Firebase Messaging's FirebaseMessagingService: a started service that turns a
// MESSAGING_EVENT intent's extras into a RemoteMessage for onMessageReceived, or a NEW_TOKEN
// intent's "token" extra into onNewToken, that token being the install's token from then on (what
// FirebaseInstanceId hands out); there is no push connection.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.FirebaseApp;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                String token = intent.getStringExtra("token");
                FirebaseApp.initializeApp(this).getApplicationContext().getSharedPreferences("firebase_iid", 0)
                        .edit().putString("token", token).apply();
                onNewToken(token);
            } else {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
