package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draverix.Conversation;
import com.galdeno.AddInbox;
import com.mobiletracker.mobileapp.R;

import main.Backend;
import main.Run;
import main.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InboxOutboxTest extends WithBackend {

    /**
     * Resource id the row's image was created from, so icons compare as R.drawable values.
     */
    private static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void inboxListsTheKeptContactsAndOpensTheirChat() throws Exception {
        MainActivity main = Run.main("5550100", "1234");
        Run.open(main, 1);
        // With no kept contacts the inbox shows a toast instead of rows.
        assertEquals("No activities Yet!", ShadowToast.getTextOfLatestToast());

        Run.register(backend, "5550200", "99", "tok-200");
        Run.register(backend, "5550300", "77", "");
        // Id "0" is the support contact; rows are expected in the order addUser was called.
        new AddInbox(RuntimeEnvironment.getApplication()).addUser("0", "1");
        new AddInbox(RuntimeEnvironment.getApplication()).addUser(backend.users.get("5550200").get("id"), "0");
        new AddInbox(RuntimeEnvironment.getApplication()).addUser(backend.users.get("5550300").get("id"), "1");
        ListView list = Run.open(main, 1).getView().findViewById(R.id.listView);
        // Rows are filled only after backend answers, so the test waits for all three children.
        Run.until(() -> list.getChildCount() == 3);

        View support = list.getChildAt(0);
        assertEquals(Backend.SUPPORT, ((TextView) support.findViewById(R.id.dName)).getText().toString());
        // The support row shows no time text.
        assertEquals("", ((TextView) support.findViewById(R.id.textView9)).getText().toString());
        View device = list.getChildAt(1);
        assertEquals("5550200", ((TextView) device.findViewById(R.id.dName)).getText().toString());
        assertFalse(((TextView) device.findViewById(R.id.txtDTime)).getText().toString().isEmpty());
        // 5550200 is expected online (green) and 5550300 not (red).
        assertEquals(R.drawable.greendot, image(device, R.id.imgStatus));
        // A second argument of "0" shows the out icon, "1" the in icon.
        assertEquals(R.drawable.out, image(device, R.id.imgType));
        assertEquals(R.drawable.reddot, image(list.getChildAt(2), R.id.imgStatus));
        assertEquals(R.drawable.in, image(list.getChildAt(2), R.id.imgType));

        // The edit icon opens the chat with the contact's name, push token, backend id and status
        // in Conversation's static fields.
        device.findViewById(R.id.imgEdit).performClick();
        Run.next(Conversation.class);
        assertEquals("5550200", Conversation.userName);
        assertEquals("tok-200", Conversation.gcmID);
        assertEquals(backend.users.get("5550200").get("id"), Conversation.id);
        assertEquals("online", Conversation.status);
    }
}
