package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mobiletracker.mobileapp.R;

import dorteren.faisal.mobilelocationtracker.SignUp;

import main.Run;
import main.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest extends WithBackend {

    /**
     * Drawer entry 8 starts DeleteAccount; it is built from that intent and its confirmation
     * dialog is returned.
     */
    private AlertDialog openDeleteAccount(MainActivity main) {
        Run.open(main, 8);
        Run.next(DeleteAccount.class);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void deleteAccountYesDeletesItEverywhereAndNoGoesBack() throws Exception {
        Run.register(backend, "5550100", "1234", "");
        MainActivity main = Run.main("5550100", "1234");

        // "No" must leave the account on the backend and go back to MainActivity.
        openDeleteAccount(main).findViewById(R.id.btnno).performClick();
        Run.next(MainActivity.class);
        assertTrue(backend.users.containsKey("5550100"));

        AlertDialog dialog = openDeleteAccount(main);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnyes).performClick();
        // "Yes" opens SignUp at once; the stored phone and pin become empty strings and shareLoc
        // becomes "no", rather than the keys being removed.
        Run.next(SignUp.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("", prefs.getString("Phone", null));
        assertEquals("", prefs.getString("Pin", null));
        assertEquals("no", prefs.getString("shareLoc", null));
        // The backend delete answers on the main looper later, so it is awaited rather than
        // asserted directly.
        Run.until(() -> !backend.users.containsKey("5550100"));
        assertFalse(dialog.isShowing());
    }
}
