package nl.prinevel.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStub.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private Activity login(String pin) throws Exception {
        Activity login = AppDriver.launch();
        AppDriver.type(login, R.id.login_server, "127.0.0.1");
        AppDriver.type(login, R.id.login_port, String.valueOf(backend.port()));
        AppDriver.type(login, R.id.login_pin, pin);
        AppDriver.tap(login, R.id.login_button);
        return login;
    }

    @Test
    public void startLogsInAndOpensTheIndex() throws Exception {
        Activity login = login("2468");
        assertTrue(AppDriver.waitFor(login::isFinishing));
        Activity index = AppDriver.follow(login);
        assertNotNull(index);
        assertEquals(IndexActivity.class, index.getClass());
    }

    @Test
    public void shortPinIsRefusedWithoutARequest() throws Exception {
        Activity login = login("12");
        assertEquals(login.getString(R.string.login_pin_was_not_correct), ShadowToast.getTextOfLatestToast());
    }
}
