package dorteren.faisal.mobilelocationtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draverix.Conversation;
import com.mobiletracker.mobileapp.R;

import info.androidhive.slidingmenu.MainActivity;

import main.Run;
import main.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends WithBackend {

    private void signUp(SignUp screen, String phone, String pin) {
        ((EditText) screen.findViewById(R.id.userName)).setText(phone);
        ((EditText) screen.findViewById(R.id.password)).setText(pin);
        ((Button) screen.findViewById(R.id.next)).performClick();
    }

    @Test
    public void signUpStoresTheAccountAndOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignUp screen = Robolectric.buildActivity(SignUp.class).setup().get();

        // An empty phone is refused before any request, so the backend still holds only the one
        // user it starts with.
        signUp(screen, "", "1234");
        assertEquals("Error! Please fill all details", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.users.size());

        // A registered number makes the next sign-up a duplicate.
        Run.register(backend, "5550111", "1", "");
        signUp(screen, "5550111", "4321");
        // The first toast was the empty-field error, so a second toast means the answer has
        // arrived.
        Run.until(() -> ShadowToast.shownToastCount() > 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error! Phone number already exist."));
        // The existing account keeps its pin.
        assertEquals("1", backend.users.get("5550111").get("pin"));

        signUp(screen, "5550100", "1234");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Phone is stored once sign-up has completed, so the test waits on it.
        Run.until(() -> !prefs.getString("Phone", "").isEmpty());
        assertEquals("1234", backend.users.get("5550100").get("pin"));
        assertEquals("1234", prefs.getString("Pin", ""));
        assertEquals("10.5", prefs.getString("Email", ""));
        assertEquals("0", prefs.getString("adStyle", ""));

        // Sign-up puts the support contact, userName "0", in the inbox.
        try (SQLiteDatabase db = app.openOrCreateDatabase("\\database\\InboxDB.db", 0, null);
             Cursor inbox = db.rawQuery("SELECT userName FROM My_Inbox", null)) {
            assertTrue(inbox.moveToFirst());
            assertEquals("0", inbox.getString(0));
        }

        // Notification 0 is the support prompt, and tapping it opens Conversation.
        Notification support = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("Click for Online Support", shadowOf(support).getContentTitle());
        assertEquals(Conversation.class.getName(),
                shadowOf(support.contentIntent).getSavedIntent().getComponent().getClassName());

        // MainActivity starts and the sign-up screen finishes, so back does not return to it.
        Run.next(MainActivity.class);
        assertTrue(screen.isFinishing());
        Conversation chat = Robolectric.buildActivity(Conversation.class,
                shadowOf(support.contentIntent).getSavedIntent()).setup().get();
        // Opened from the support notification, the chat shows the rate button.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rate).getVisibility());
        // Opening the chat starts no other activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
