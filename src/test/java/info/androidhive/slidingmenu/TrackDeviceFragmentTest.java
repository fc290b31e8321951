package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.preference.PreferenceManager;

import android.view.View;

import com.mobiletracker.mobileapp.R;
import com.obronix.PHPUpdateLocation;

import main.Run;
import main.Url;
import main.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TrackDeviceFragmentTest extends WithBackend {
    private MainActivity main;

    private static List<String> map() {
        // Messages the map wrote under the GoogleMap log tag, oldest first.
        return ShadowLog.getLogsForTag("GoogleMap").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private void locate(String latitude) throws InterruptedException {
        // Reports a position for 5550200 through the app's own update client, then waits until the
        // backend has stored it.
        new PHPUpdateLocation(RuntimeEnvironment.getApplication())
                .returnPHPJson("5550200", latitude, "13.4", Url.updateLocUrl2);
        Run.until(() -> latitude.equals(backend.users.get("5550200").get("latitude")));
    }

    /** Tracks number from the Track Device list and waits for the server's answer. */
    private View track(String number) throws InterruptedException {
        View list = Run.open(main, 3).getView();
        // Counted before the tap, so the wait ends on a new toast or on at least two new map lines
        // (marker and camera).
        int toasts = ShadowToast.shownToastCount();
        int drawn = map().size();
        SwitchDeviceFragmentTest.row(list, number).findViewById(R.id.btnTrack).performClick();
        // Taken right after the tap, before the server's answer arrives.
        View screen = Run.shown(main).getView();
        Run.until(() -> ShadowToast.shownToastCount() > toasts || map().size() > drawn + 1);
        return screen;
    }

    private void trackFails(String number, String toast) throws InterruptedException {
        track(number);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(Run.shown(main) instanceof SwitchDeviceFragment);
    }

    @Test
    public void trackDeviceShowsTheStoredPositionOrWhyNot() throws Exception {
        Run.register(backend, "5550200", "99", "tok-200");
        SwitchDeviceFragmentTest.save("5550200", "99", "tok-200");
        SwitchDeviceFragmentTest.save("5550999", "11", "");
        main = Run.main("5550100", "1234");
        locate("52.52");

        View screen = track("5550200");
        // A good position draws a device marker and centres the camera on it at zoom 13.
        assertTrue(map().contains("marker lat/lng: (52.52,13.4) title=Device:5550200 icon=resource " + R.drawable.dmap));
        assertTrue(map().contains("camera lat/lng: (52.52,13.4) zoom=13.0"));
        int[] buttons = {R.id.btmap, R.id.btsat, R.id.btter, R.id.btearth};
        // The four buttons set map types 1 to 4 in order; the last map line records each one.
        for (int type = 1; type <= 4; type++) {
            screen.findViewById(buttons[type - 1]).performClick();
            assertEquals("mapType " + type, map().get(map().size() - 1));
        }
        TrackDeviceFragment tracking = (TrackDeviceFragment) Run.shown(main);
        // Refresh swaps in a new fragment instance rather than reloading in place.
        screen.findViewById(R.id.imgRefresh).performClick();
        assertNotSame(tracking, Run.shown(main));
        assertTrue(Run.shown(main) instanceof TrackDeviceFragment);
        Run.shown(main).getView().findViewById(R.id.imgBack2).performClick();
        assertTrue(Run.shown(main) instanceof SwitchDeviceFragment);

        // Latitude "0.0" is answered as weak signal and "1.0" as location off; each failure toasts
        // and stays on the list.
        locate("0.0");
        trackFails("5550200", "Weak GPS Signal\n please retry");
        locate("1.0");
        trackFails("5550200", "Device Location is turned off");
        locate("52.52");
        // Sharing "no" on the backend refuses tracking even with a stored position.
        backend.users.get("5550200").put("share", "no");
        trackFails("5550200", "Device share Location is not Active");
        // A number never registered on the backend gets the inactive-device message.
        trackFails("5550999", "Error! This Device is not active, for more info please contact us");
    }

    @Test
    public void rateUsIsAskedWhenTheServerSaysSoUntilTheUserRates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Run.register(backend, "5550200", "99", "tok-200");
        SwitchDeviceFragmentTest.save("5550200", "99", "tok-200");
        main = Run.main("5550100", "1234");
        locate("52.52");
        // A backend "rating" of "1" makes tracking ask for feedback.
        backend.users.get("5550200").put("rating", "1");

        track("5550200");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please give us Feedback", shadowOf(prompt).getTitle());
        // Accepting stores Rating "yes" and opens the store page; once stored, the prompt is not
        // shown again.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the looper so the click's work completes.
        Run.shown(main);
        assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(app).getString("Rating", ""));
        assertEquals("market://details?id=com.mobiletracker.mobileapp",
                shadowOf(app).getNextStartedActivity().getData().toString());

        track("5550200");
        assertNotEquals("Please give us Feedback", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
