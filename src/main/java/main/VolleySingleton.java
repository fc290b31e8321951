package main;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue; MyApplication2 makes it, and until then getInstance is null.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        // Uses the application context, so the queue does not keep an activity alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Only the first call builds the queue. Later calls, whatever context they pass, do nothing.
     */
    public static synchronized void create(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
    }

    public static synchronized VolleySingleton getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
