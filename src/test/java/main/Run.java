package main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobiletracker.mobileapp.R;

import info.androidhive.slidingmenu.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers that drive the app as the system and a user would. */
public final class Run {
    private Run() {}

    /** Runs the main looper, where backend answers arrive, until done holds (at most 10 s). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline; the short sleep lets work outside the main looper move on between
        // checks.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked before the deadline test, so a condition met on the last pass still
            // succeeds.
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the activity the app asked for last, as the system would, after checking its class. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if no activity was started; the intent is consumed, so each start is taken only
        // once.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, as a real launch does.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Registers a phone on the backend as its sign-up would; gcmID is its push token. */
    public static void register(Backend backend, String phone, String pin, String gcmID) throws JSONException {
        Map<String, String> account = new HashMap<>();
        account.put("phone", phone);
        account.put("pin", pin);
        account.put("gcmID", gcmID);
        // Goes through the backend's signup answer so the account lands in backend.users under its
        // phone.
        backend.answer("signup_10_23.php", account);
    }

    /** Signs in as phone and pin, and opens MainActivity as the splash screen would. */
    public static MainActivity main(String phone, String pin) {
        // These stored values are what MainActivity reads as the signed-in account.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Phone", phone).putString("Pin", pin).putString("Email", "10.5").commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps drawer entry n and returns the screen that frame_container then shows. */
    public static Fragment open(MainActivity main, int n) {
        // The click goes through the drawer's listener like a tap; the fragment change needs the
        // looper drained.
        shadowOf(MainActivity.mDrawerList).performItemClick(n);
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }

    public static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        // Null if nothing is in frame_container.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The texts that a view tree shows, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Hidden views and their children add nothing; an empty TextView gives its hint in
        // brackets, so hint Pin gives "[Pin]".
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                out.append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
