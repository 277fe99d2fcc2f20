/*
 * Stand-in for the Google Maps SDK's OnMapReadyCallback (the SDK is a Google renderer that is not
 * served): told once the map can be used.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
