package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.draverix.Conversation;
import com.mobiletracker.mobileapp.R;

import main.Run;
import main.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddPhoneTest extends WithBackend {
    private MainActivity main;

    private void add(String phone, String pin) {
        // Drawer entry 2 is AddPhone. Opening it again for each call gives fresh fields.
        View screen = Run.open(main, 2).getView();
        ((EditText) screen.findViewById(R.id.userName)).setText(phone);
        ((EditText) screen.findViewById(R.id.password)).setText(pin);
        screen.findViewById(R.id.next).performClick();
    }

    /**
     * An answer is either a new dialog or a further toast. Both are compared with the state
     * captured before the request.
     */
    private AlertDialog answered() throws InterruptedException {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        int toasts = ShadowToast.shownToastCount();
        Run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before || ShadowToast.shownToastCount() > toasts);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void addDeviceChecksItsPinSavesItAndOpensTrackDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Run.register(backend, "5550200", "99", "tok-200");
        main = Run.main("5550100", "1234");

        // An empty pin is refused locally, so no wait is needed.
        add("5550200", "");
        assertEquals("Error! Please Enter Device Phone number and password", ShadowToast.getTextOfLatestToast());

        // A wrong pin for a registered device gives only a toast.
        add("5550200", "98");
        answered();
        assertEquals("Error! Incorrect password", ShadowToast.getTextOfLatestToast());

        // An unknown number offers to share the app. Positive sends the store link and negative
        // returns to home.
        add("5550999", "98");
        AlertDialog share = answered();
        assertEquals("Device not found", shadowOf(share).getTitle());
        share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work so the share intent is started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.mobiletracker.mobileapp"));
        share.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Run.shown(main) instanceof HomeFragment);

        add("5550200", "99");
        AlertDialog done = answered();
        assertEquals("Device Successfully Inserted", shadowOf(done).getMessage().toString());
        // The inbox is keyed by the device's backend id, not its number.
        String id = backend.users.get("5550200").get("id");
        try (SQLiteDatabase inbox = app.openOrCreateDatabase("\\database\\InboxDB.db", 0, null);
             Cursor row = inbox.rawQuery("SELECT color FROM My_Inbox WHERE userName=?", new String[]{id})) {
            assertTrue(row.moveToFirst());
        }
        // The local phone table keeps the pin and push token taken from the backend.
        try (SQLiteDatabase phones = app.openOrCreateDatabase("\\database\\MLT1.db", 0, null);
             Cursor row = phones.rawQuery("SELECT pin, gcmID FROM Phone WHERE number='5550200'", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("99", row.getString(0));
            assertEquals("tok-200", row.getString(1));
        }
        Notification chat = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("Click to start Chat", shadowOf(chat).getContentTitle());
        // Adding sets Conversation.id to the new contact, so the chat notification opens that
        // chat.
        assertEquals(id, Conversation.id);
        // Neutral opens Track Device, drawer entry 3, with the check and title set as in
        // displayView.
        done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(Run.shown(main) instanceof SwitchDeviceFragment);
        assertEquals(3, MainActivity.mDrawerList.getCheckedItemPosition());
        assertEquals("Track Device", main.getActionBar().getTitle());

        // Adding the same number again is refused.
        add("5550200", "99");
        answered();
        assertEquals("Insert Error! Device already Exist", ShadowToast.getTextOfLatestToast());
    }
}
