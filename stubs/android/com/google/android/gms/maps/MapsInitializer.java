// Stand-in for the Google Maps SDK's initializer (the real renderer needs Google Play services).
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
