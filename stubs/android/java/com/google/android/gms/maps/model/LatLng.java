// Stand-in for Google's maps LatLng (not in play-services-basement, and the maps/places
// artifacts are not used here): own code, only the members the app reads.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
