/*
 * Stand-in for the Google Maps SDK's Marker (the SDK is a Google renderer that is not served).
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private boolean draggable;

    /** Made by GoogleMap.addMarker. */
    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }
}
