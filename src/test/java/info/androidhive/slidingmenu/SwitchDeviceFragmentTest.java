package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobiletracker.mobileapp.R;

import main.Run;
import main.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchDeviceFragmentTest extends WithBackend {

    /** Saves a device as AddPhone does. */
    static void save(String number, String pin, String gcmID) {
        // Same database file and table that AddPhone uses; number is the key, so a second insert
        // of the same number leaves the first row in place.
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("\\database\\MLT1.db", 0, null)) {
            db.execSQL("Create Table IF NOT EXISTS Phone(number text PRIMARY KEY,pin text,gcmID text)");
            ContentValues row = new ContentValues();
            row.put("number", number);
            row.put("pin", pin);
            row.put("gcmID", gcmID);
            db.insert("Phone", null, row);
        }
    }

    /** The list row that shows number, once the list is laid out. */
    static View row(View screen, String number) throws InterruptedException {
        ListView list = screen.findViewById(R.id.listView);
        // An array so the lambda can hand back the row it found.
        View[] found = new View[1];
        // Rows exist only after layout, so the list is polled until the number appears.
        Run.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((TextView) list.getChildAt(i).findViewById(R.id.tvPhone)).getText().toString().equals(number)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void trackDeviceListsPushesRemovesAndTracks() throws Exception {
        MainActivity main = Run.main("5550100", "1234");
        View screen = Run.open(main, 3).getView();
        // With no saved devices the list is hidden and the add prompt shown; tapping it opens
        // AddPhone as drawer entry 2.
        assertEquals(View.GONE, screen.findViewById(R.id.listView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl).getVisibility());
        screen.findViewById(R.id.rl).performClick();
        assertTrue(Run.shown(main) instanceof AddPhone);
        assertEquals(2, MainActivity.mDrawerList.getCheckedItemPosition());
        assertEquals("Add Device", main.getActionBar().getTitle());

        Run.register(backend, "5550300", "77", "tok-300");
        backend.users.get("5550300").put("latitude", "48.85");
        save("5550200", "99", "tok-200");
        save("5550300", "77", "tok-300");
        screen = Run.open(main, 3).getView();
        // Opening the screen sends one "LOC" push per saved device, expected in saved order and
        // naming the signed-in phone.
        Run.until(() -> backend.pushes.size() == 2);
        assertEquals("tok-200", backend.pushes.get(0).get("to"));
        assertEquals("tok-300", backend.pushes.get(1).get("to"));
        assertEquals("LOC", backend.pushes.get(0).get("type"));
        assertEquals("5550100", backend.pushes.get(0).get("phone"));
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // Removing a row drops it from the adapter at once; tracking opens TrackDeviceFragment
        // with that number in its static phone field.
        row(screen, "5550200").findViewById(R.id.imgRemove).performClick();
        assertEquals(1, list.getAdapter().getCount());
        row(screen, "5550300").findViewById(R.id.btnTrack).performClick();
        assertTrue(Run.shown(main) instanceof TrackDeviceFragment);
        assertEquals("5550300", TrackDeviceFragment.phone);

        // Reopened because tracking replaced the screen; removing the last device restores the
        // empty state.
        screen = Run.open(main, 3).getView();
        row(screen, "5550300").findViewById(R.id.imgRemove).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.listView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl).getVisibility());
    }
}
