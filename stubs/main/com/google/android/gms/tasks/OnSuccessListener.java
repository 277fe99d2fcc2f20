/* Stand-in for Google Play services' OnSuccessListener (Google's service is not to be had here). */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
