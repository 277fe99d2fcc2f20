/*
 * Relays work as a local broadcast. enqueue hands an intent to JobIntentService, and onHandleWork
 * then copies its IDSISWA and UNIXMESSAGE extras into a PESAN intent under IDSISWA1 and UNIX for
 * in-app receivers.
 */
package com.quateren.androidwali.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AutoLoadJobService extends JobIntentService {
    LocalBroadcastManager broadcastManager;

    public static void enqueue(Context contex, Intent intent) {
        // JobIntentService needs one fixed job id per service class, so every enqueue of this
        // class must keep using 1000.
        enqueueWork(contex, AutoLoadJobService.class, 1000, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intentBroadCast = new Intent("PESAN");
        // getStringExtra returns null for a missing extra, so the broadcast then carries null
        // under that key.
        intentBroadCast.putExtra("IDSISWA1", intent.getStringExtra("IDSISWA"));
        intentBroadCast.putExtra("UNIX", intent.getStringExtra("UNIXMESSAGE"));

        broadcastManager.sendBroadcast(intentBroadCast);
    }
}
