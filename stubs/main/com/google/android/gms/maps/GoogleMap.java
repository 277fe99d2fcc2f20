/*
 * Stand-in for the Google Maps SDK's GoogleMap (the SDK is a Google renderer that is not served):
 * it draws nothing; it keeps the markers and the camera target, and reports itself loaded at once.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;
    private LatLng cameraTarget;
    private float zoom;

    GoogleMap() {
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * Calls back at once on the caller's thread; the SDK waits until the map has rendered.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    public void animateCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
            zoom = update.zoom;
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(cameraTarget, zoom);
    }
}
