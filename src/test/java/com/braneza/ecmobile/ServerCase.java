/*
 * Base for tests that drive activities against StubServer. Before each test the server is started
 * and then reset. signIn writes the account ids where the app reads them. waitFor pumps the main
 * looper until a condition set by an asynchronous reply holds.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import com.braneza.ecmobile.protocol.SESSION;

import stubserver.Accounts;
import stubserver.Accounts.Account;
import stubserver.StubServer;

/** Base of the tests that talk to the server stand-in: one server per JVM, fresh data per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

    @Before
    public void startServer() {
        StubServer.start();
        StubServer.reset();
    }

    /** A new account on the stand-in, signed in as the app keeps it ("userInfo" prefs and SESSION). */
    protected Account signIn() {
        Account a = Accounts.createAccount("tester", "13800138000", "123456");
        // Both the prefs and the SESSION singleton are set, so screens that read either one see
        // the same signed-in user.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
                .putString("uid", a.uid).putString("sid", a.sid).commit();
        SESSION.getInstance().uid = a.uid;
        SESSION.getInstance().sid = a.sid;
        return a;
    }

    /** Runs the main looper until cond holds, failing after about 10 s. */
    protected void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the callbacks posted to the main thread, so replies delivered there are
            // handled before cond is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                // The short pause between checks gives work off the main thread time to finish,
                // and keeps the loop from spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected String lastToast() {
        // This is the text of the newest toast shown in the test, or null if none has been shown
        // yet.
        return ShadowToast.getTextOfLatestToast();
    }
}
