// Stand-in for the Google Maps SDK's map: it draws nothing and writes each thing it is asked to draw
// (markers, camera, map type, polylines) to android.util.Log under the tag "GoogleMap".
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    private static final String TAG = "GoogleMap";

    private final UiSettings uiSettings = new UiSettings();

    public Marker addMarker(MarkerOptions options) {
        Log.i(TAG, "marker " + options);
        return new Marker();
    }

    public void animateCamera(CameraUpdate update) {
        Log.i(TAG, "camera " + update);
    }

    public void setMapType(int type) {
        Log.i(TAG, "mapType " + type);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Log.i(TAG, "polyline " + options);
        return new Polyline();
    }

    public void clear() {
        Log.i(TAG, "clear");
    }

    /**
     * Only logs here; the SDK throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        Log.i(TAG, "myLocation " + enabled);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
