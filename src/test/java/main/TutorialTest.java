package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mobiletracker.mobileapp.R;

import info.androidhive.slidingmenu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    private static Tutorial fromDrawer(String language) {
        // commit() stores the language synchronously, before the screen that shows it is opened.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Language", language).commit();
        Run.open(Run.main("5550100", "1234"), 7);
        return Run.next(Tutorial.class);
    }

    /**
     * The drawable resource the page indicator was created from, read through Robolectric's
     * shadow.
     */
    private static int indicator(Tutorial tutorial) {
        return shadowOf(((ImageView) tutorial.findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tutorialPagesNextAndSkip() {
        Tutorial tutorial = fromDrawer("");
        ViewPager pager = tutorial.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // indicators[p] is the image expected on page p; the pager has 5 pages, and three clicks
        // move it 0→1→2→3.
        int[] indicators = {R.drawable.bb, R.drawable.bb2, R.drawable.bb3, R.drawable.bb4};
        for (int page = 1; page <= 3; page++) {
            tutorial.findViewById(R.id.imgNext).performClick();
            // Lets work posted by the click run before the pager is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(indicators[page], indicator(tutorial));
        }
        // Three clicks only turn pages; the fourth opens MainActivity and finishes the tutorial.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tutorial.findViewById(R.id.imgNext).performClick();
        Run.next(MainActivity.class);
        assertTrue(tutorial.isFinishing());

        tutorial = fromDrawer("indonesian");
        assertEquals("Lewati", ((TextView) tutorial.findViewById(R.id.textView6)).getText().toString());
        assertTrue(Run.texts(tutorial.findViewById(R.id.pager)).contains("Selamat datang"));
        tutorial.findViewById(R.id.textView6).performClick();
        Run.next(MainActivity.class);
        assertTrue(tutorial.isFinishing());

        assertEquals("Passer", ((TextView) fromDrawer("french").findViewById(R.id.textView6)).getText().toString());
        Tutorial arabic = fromDrawer("arabic");
        assertEquals("تخطى", ((TextView) arabic.findViewById(R.id.textView6)).getText().toString());
        ((ViewPager) arabic.findViewById(R.id.pager)).setCurrentItem(4);
        Run.next(MainActivity.class);
        assertTrue(arabic.isFinishing());
    }
}
