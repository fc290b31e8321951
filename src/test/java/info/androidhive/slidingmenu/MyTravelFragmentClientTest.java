package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mobiletracker.mobileapp.R;

import main.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyTravelFragmentClientTest {
    /**
     * Root view of the My Travel screen; set before any helper below is used.
     */
    private View screen;

    /** Stores a point as the location updates do; later points get higher ids. */
    private static void point(Calendar day, String time, String lat) {
        // Same database file and table that location updates write, created if absent so points
        // can go in before the screen has made it.
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("\\database\\GPSDB.db", 0, null)) {
            db.execSQL("Create Table IF NOT EXISTS GPSPointsClient(id integer primary key,lat text,lon text,loc_time text,loc_date text,userName text)");
            ContentValues row = new ContentValues();
            row.put("lat", lat);
            row.put("lon", "13.4");
            row.put("loc_time", time);
            row.put("loc_date", date(day));
            row.put("userName", MyTravelFragmentClient.userName);
            db.insert("GPSPointsClient", null, row);
        }
    }

    private static String date(Calendar day) {
        // Two-digit day and month and four-digit year joined by dashes, the form the screen
        // matches on.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(day.getTime());
    }

    private String shown(int id) {
        // Drains posted UI work first; a hidden view reads as "(hidden)" so its absence can be
        // asserted too.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = screen.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "(hidden)";
    }

    private boolean visible(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void pick(Calendar day) {
        screen.findViewById(R.id.editTextDate).performClick();
        // Tapping the date field opens a DatePickerDialog; confirming it loads that day's points.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String lastMarker() {
        // Map calls are logged under the GoogleMap tag; only the newest "marker" line counts, null
        // if there is none.
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleMap")) {
            last = item.msg.startsWith("marker") ? item.msg : last;
        }
        return last;
    }

    @Test
    public void myTravelStepsThroughTheDaysPoints() {
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_MONTH, -2);
        screen = Run.open(Run.main("5550100", "1234"), 4).getView();
        // Before any point exists the screen shows "No Updates" and hides the current-location
        // line.
        assertEquals("No Updates", shown(R.id.txtMyDate));
        assertEquals("(hidden)", shown(R.id.txtCurrent));

        point(yesterday, "22:00", "50.1");
        point(today, "09:10", "52.1");
        point(today, "09:40", "52.2");
        point(today, "10:05", "52.3");
        // Two points at 10:05: the one inserted later, with the higher id and lat 52.4, is shown
        // as the latest.
        point(today, "10:05", "52.4");
        // The screen reloads only when the "new_loc" local broadcast arrives.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("new_loc"));
        // Opens on today's newest point; only that point shows "Current Location Since", and it
        // has no right arrow.
        assertEquals("10:05", shown(R.id.txtMyDate));
        assertEquals("Current Location Since \n10:05\n" + date(today), shown(R.id.txtCurrent));
        assertTrue(lastMarker().startsWith("marker lat/lng: (52.4,13.4) title=10:05"));
        assertTrue(visible(R.id.imgLeft));
        assertTrue(!visible(R.id.imgRight));

        // One left tap from 10:05 lands on 09:40, so the two 10:05 points are one step; the left
        // arrow hides at the oldest point.
        screen.findViewById(R.id.imgLeft).performClick();
        assertEquals("09:40", shown(R.id.txtMyDate));
        assertEquals("(hidden)", shown(R.id.txtCurrent));
        assertTrue(lastMarker().startsWith("marker lat/lng: (52.2,13.4) title=09:40"));
        screen.findViewById(R.id.imgLeft).performClick();
        assertEquals("09:10", shown(R.id.txtMyDate));
        assertTrue(!visible(R.id.imgLeft));
        // Two right taps from 09:10 return to the latest point, which brings back the
        // current-location line.
        screen.findViewById(R.id.imgRight).performClick();
        screen.findViewById(R.id.imgRight).performClick();
        assertEquals("10:05", shown(R.id.txtMyDate));
        assertTrue(visible(R.id.imgLeft));
        assertTrue(!visible(R.id.imgRight));
        assertTrue(visible(R.id.txtCurrent));

        // A past day shows its last point without the current-location line; 22:00 is yesterday's
        // only point, so there is no left arrow.
        pick(yesterday);
        assertEquals("22:00", shown(R.id.txtMyDate));
        assertEquals(date(yesterday), shown(R.id.editTextDate));
        assertEquals("(hidden)", shown(R.id.txtCurrent));
        assertTrue(!visible(R.id.imgLeft));
        // A day with no points shows "No Updates".
        pick(earlier);
        assertEquals("No Updates", shown(R.id.txtMyDate));
    }
}
