/*
 * Stand-in for Firebase's FirebaseInstanceId (Google's servers are not to be had here): it hands
 * out one random token for this installation instead of registering with Firebase.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    /**
     * New at each process start; Firebase keeps one token across restarts.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(new InstanceIdResult(token));
    }

    public String getToken() {
        return token;
    }
}
