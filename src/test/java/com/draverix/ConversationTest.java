package com.draverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galdeno.SQLConversation;
import com.mobiletracker.mobileapp.R;

import main.Backend;
import main.Run;
import main.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends WithBackend {

    /**
     * Conversation reads the contact from these static fields, so they are set before the activity
     * is built. The id picks the message table, for example "7" gives Table7.
     */
    private static Conversation chat(String userName, String gcmID, String id) {
        Conversation.userName = userName;
        Conversation.name = "Phone: " + userName;
        Conversation.gcmID = gcmID;
        Conversation.id = id;
        Conversation.status = "online";
        Conversation.imgUrl = "no";
        return Robolectric.buildActivity(Conversation.class).setup().get();
    }

    /** The rows the chat shows, each "<" (from the contact) or ">" (sent) and the text. */
    private static List<String> rows(Conversation chat) {
        ListView list = chat.findViewById(R.id.listView2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows from the contact have a zero-width right image, which tells left rows from
            // right rows.
            boolean left = row.findViewById(R.id.imgRight).getLayoutParams().width == 0;
            rows.add((left ? "< " : "> ") + list.getAdapter().getItem(i));
        }
        return rows;
    }

    @Test
    public void chatShowsHistorySendsAndReceives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone the push reports as the sender.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Phone", "5550100").commit();
        // Seeds table 7 with one message from the contact.
        new SQLConversation(app).addConversation("hi there", "no", "yes", "7");
        Conversation chat = chat("5550200", "tok-200", "7");
        assertEquals(List.of("< hi there"), rows(chat));
        // The rate button is hidden in an ordinary chat. SignUpTest shows it visible in the
        // support chat.
        assertEquals(View.GONE, chat.findViewById(R.id.rate).getVisibility());

        EditText box = chat.findViewById(R.id.edtMsg);
        // Sending with an empty box adds no row and no push.
        chat.findViewById(R.id.btnSend).performClick();
        box.setText("where are you?");
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(List.of("< hi there", "> where are you?"), rows(chat));
        // The push is posted in the background, so the test waits for it.
        Run.until(() -> backend.pushes.size() == 1);
        assertEquals("MSG", backend.pushes.get(0).get("type"));
        assertEquals("tok-200", backend.pushes.get(0).get("to"));
        assertEquals("where are you?", backend.pushes.get(0).get("message"));
        assertEquals("5550100", backend.pushes.get(0).get("phone"));
        try (SQLiteDatabase db = app.openOrCreateDatabase("\\database\\ConversationDB.db", 0, null);
             Cursor stored = db.rawQuery("SELECT msg, isLeft FROM Table7", null)) {
            assertTrue(stored.moveToLast());
            // The text is stored form-encoded: a space becomes "+" and "?" becomes "%3F".
            assertEquals("where+are+you%3F", stored.getString(0));
            assertEquals("no", stored.getString(1));
        }

        Intent incoming = new Intent("com.pushnotifications.DISPLAY_MESSAGE").setPackage(app.getPackageName());
        // A broadcast for another userName is dropped. Only the one matching the open chat adds a
        // row.
        app.sendBroadcast(incoming.putExtra("message", "at home").putExtra("userName", "5550300"));
        app.sendBroadcast(new Intent(incoming).putExtra("message", "at work").putExtra("userName", "5550200"));
        // Broadcasts are delivered on the main looper, so it is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("< hi there", "> where are you?", "< at work"), rows(chat));

        // Rating from the support chat stores "yes" under Rating and opens the store page.
        Conversation support = chat(Backend.SUPPORT, Backend.SUPPORT_GCM_ID, "0");
        support.findViewById(R.id.rate).performClick();
        assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(app).getString("Rating", ""));
        assertEquals("market://details?id=com.mobiletracker.mobileapp",
                shadowOf(app).getNextStartedActivity().getData().toString());
    }
}
