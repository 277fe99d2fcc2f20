/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Google's service is not to be
 * had here): a plain Android Service that the push service would hand each message to through
 * onMessageReceived. Nothing delivers pushes here; a test calls onMessageReceived itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
