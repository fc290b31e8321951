package com.obronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import main.Run;
import main.Url;
import main.WithBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PHPUpdateTokenTest extends WithBackend {
    @Before
    public void runTasksAtOnce() {
        // the request runs within returnPHPJson, so its answer is in once the main looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void onlyTheAnswerOneMarksTheTokenSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Run.register(backend, "5550200", "99", "");
        // An unregistered phone gets a different answer, so "update" stays unset.
        new PHPUpdateToken(app).returnPHPJson("5559999", "tok-9", Url.updateTokenUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("update", null));

        // The registered phone's token is stored on the backend, and its answer sets "update" to
        // "saved".
        new PHPUpdateToken(app).returnPHPJson("5550200", "tok-9", Url.updateTokenUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", PreferenceManager.getDefaultSharedPreferences(app).getString("update", null));
        assertEquals("tok-9", backend.users.get("5550200").get("gcmID"));
    }
}
