// Stand-in for the Google Maps SDK's marker.
package com.google.android.gms.maps.model;

public class Marker {
}
