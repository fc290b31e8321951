package com.obronix;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import main.Run;
import main.Url;
import main.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class PHPUpdateLocationTest extends WithBackend {
    @Test
    public void aStalledServerTimesOutAndTheRequestsQueuedBehindItStillRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Run.register(backend, "5550200", "99", "");
        // accepts connections and never answers
        try (ServerSocket stalled = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            new PHPUpdateLocation(app).returnPHPJson("5550200", "52.5", "13.4",
                    "http://127.0.0.1:" + stalled.getLocalPort() + "/update_location_v1.php");
            // Queued behind the stalled call. This reaches the backend only if the first call
            // times out rather than blocking.
            new PHPUpdateLocation(app).returnPHPJson("5550200", "52.6", "13.5", Url.updateLocUrl2);
            new PHPUpdateToken(app).returnPHPJson("5550200", "tok-9", Url.updateTokenUrl);
            // "saved" comes from PHPUpdateToken's reply, the last request queued.
            Run.until(() -> "saved".equals(
                    PreferenceManager.getDefaultSharedPreferences(app).getString("update", null)));
        }
        // The second location is stored, because the stalled one never reached the backend.
        assertEquals("52.6", backend.users.get("5550200").get("latitude"));
        assertEquals("13.5", backend.users.get("5550200").get("longitude"));
    }
}
