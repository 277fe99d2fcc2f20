/*
 * Stand-in for the Google Maps SDK's CameraPosition (the SDK is a Google renderer that is not
 * served): where the camera looks.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * A null target is allowed here; the SDK's constructor throws.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
