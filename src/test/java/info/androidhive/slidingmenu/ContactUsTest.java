package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.mobiletracker.mobileapp.R;

import main.Run;
import main.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest extends WithBackend {

    @Test
    public void contactUsMailsTheMessageWithTheStoredEmail() throws Exception {
        View screen = Run.open(Run.main("5550100", "1234"), 6).getView();
        // An empty message is not sent and shows no toast.
        screen.findViewById(R.id.send).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.editText)).setText("Where is my phone?");
        screen.findViewById(R.id.send).performClick();
        // "Sent!" is shown before the mail reaches the backend, so the test then waits for it.
        assertEquals("Sent!", ShadowToast.getTextOfLatestToast());
        Run.until(() -> backend.mails.size() == 1);
        assertEquals("Where is my phone?", backend.mails.get(0).get("message"));
        assertEquals("10.5", backend.mails.get(0).get("email"));
        // The mail carries the subject, message and email keys that PHPSendError posts.
        assertEquals("MobileTracking Client Feedback", backend.mails.get(0).get("subject"));
    }
}
