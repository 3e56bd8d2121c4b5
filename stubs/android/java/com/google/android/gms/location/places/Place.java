// Stand-in for Google's Places API (a maps service, not used here): own code, only the members
// the app calls. A place returned by PlacePicker.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    LatLng getLatLng();
}
