package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import dorteren.faisal.mobilelocationtracker.SignUp;
import info.androidhive.slidingmenu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Nothing may start by 4 s and the next screen must start by 6 s, pinning the timer between
     * them.
     */
    private void splashOpens(Class<?> next) {
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Consumes that intent so the null check below catches any second start.
        assertEquals(next.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // consent and the timer both end: the next screen opens once
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void splashOpensSignUpOrMainAfterItsTimer() {
        splashOpens(SignUp.class);
        // A stored Phone makes the splash open MainActivity instead of SignUp.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("Phone", "5550100").commit();
        splashOpens(MainActivity.class);
    }

    @Test
    public void splashMovesOnWhenConsentCannotBeHad() throws Exception {
        // Swaps the consent info cached in a static field for one that always fails.
        Field consent = UserMessagingPlatform.class.getDeclaredField("consentInformation");
        Field manager = GoogleMobileAdsConsentManager.class.getDeclaredField("instance");
        consent.setAccessible(true);
        manager.setAccessible(true);
        consent.set(null, new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                    OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
                // The failure is posted rather than called inline, so it arrives as an
                // asynchronous reply.
                new Handler(Looper.getMainLooper()).post(() ->
                        onFailure.onConsentInfoUpdateFailure(new FormError(2, "no consent")));
            }
        });
        // Cleared so no earlier manager instance is reused.
        manager.set(null, null);
        try {
            splashOpens(SignUp.class);
        } finally {
            // Restored in finally so later tests get the real consent path even if this one fails.
            consent.set(null, null);
            manager.set(null, null);
        }
    }

    @Test
    public void offlineSplashShowsNetworkErrorAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Error!", shadowOf(dialog).getTitle());
        // Even after 10 s nothing opens while offline; only the dialog's button ends the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
