// Stand-in for the Google Maps SDK's polyline.
package com.google.android.gms.maps.model;

public class Polyline {
}
