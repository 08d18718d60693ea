/*
 * Subclasses use the static backend field, which startBackend sets before their first test and
 * stopBackend stops after their last, so it is shared by all tests in a class.
 */
package nl.prinevel.barcodescanner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import backend.BackendStub;

/** Runs a test class against one backend stand-in on this machine, with fresh singletons per test. */
public abstract class BackendTest {
    protected static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStub.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void reset() throws Exception {
        AppDriver.resetSingletons();
    }
}
