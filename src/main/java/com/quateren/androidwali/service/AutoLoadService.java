/*
 * Rebroadcasts each intent it is started with: on the IntentService worker thread, the IDSISWA and
 * UNIXMESSAGE extras are copied into a local PESAN intent under IDSISWA1 and UNIX.
 */
package com.quateren.androidwali.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AutoLoadService extends IntentService {

    LocalBroadcastManager broadcastManager;

    public AutoLoadService() {
        // The name labels the worker thread that runs onHandleIntent.
        super("AutoLoadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intentBroadCast = new Intent("PESAN");
        // A missing extra reads as null and is forwarded as null.
        intentBroadCast.putExtra("IDSISWA1", intent.getStringExtra("IDSISWA"));
        intentBroadCast.putExtra("UNIX", intent.getStringExtra("UNIXMESSAGE"));

        broadcastManager.sendBroadcast(intentBroadCast);
    }
}
