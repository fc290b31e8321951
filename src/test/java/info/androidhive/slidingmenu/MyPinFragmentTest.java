package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import main.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyPinFragmentTest {

    @Test
    public void myPinShowsTheStoredPinAndOkGoesHome() {
        MainActivity main = Run.main("5550100", "1234");
        // Entry 5 shows the pin that Run.main stored, inside a dialog.
        Run.open(main, 5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your Password is: 1234", shadowOf(dialog).getMessage().toString());
        // OK returns to Home, checking entry 0 again and restoring its title.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Run.shown(main) instanceof HomeFragment);
        assertEquals(0, MainActivity.mDrawerList.getCheckedItemPosition());
        assertEquals("Home", main.getActionBar().getTitle());
    }
}
