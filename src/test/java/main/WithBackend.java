package main;

import org.junit.After;
import org.junit.Before;

/** Runs the backend stand-in around each test, with main.Url pointed at it. */
public abstract class WithBackend {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // A new server per test, so no state carries over.
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
