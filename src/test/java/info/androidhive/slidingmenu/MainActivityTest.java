package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import main.Run;
import main.Tutorial;
import main.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithBackend {

    @Test
    public void eachDrawerEntryOpensItsScreenWithItsTitle() {
        MainActivity main = Run.main("5550100", "1234");
        assertTrue(Run.shown(main) instanceof HomeFragment);
        assertEquals("Home", main.getActionBar().getTitle());

        Class<?>[] screens = {HomeFragment.class, InboxOutbox.class, AddPhone.class, SwitchDeviceFragment.class,
                MyTravelFragmentClient.class, MyPinFragment.class, ContactUs.class};
        String[] titles = {"Home", "Inbox", "Add Device", "Track Device", "My Travel", "My Pin", "Contact Us"};
        // Walks the entries backwards so every tap, Home included, replaces a different screen.
        for (int n = screens.length - 1; n >= 0; n--) {
            assertEquals(screens[n], Run.open(main, n).getClass());
            assertEquals(titles[n], main.getActionBar().getTitle());
            // The tapped entry stays checked in the drawer.
            assertEquals(n, MainActivity.mDrawerList.getCheckedItemPosition());
        }
        // Entries 7 and 8 start activities instead of swapping the fragment.
        Run.open(main, 7);
        assertEquals(Tutorial.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        Run.open(main, 8);
        assertEquals(DeleteAccount.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // Nine entries: seven screens plus the two activities.
        assertEquals(9, MainActivity.mDrawerList.getCount());
    }
}
