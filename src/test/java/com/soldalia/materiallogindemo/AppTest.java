package com.soldalia.materiallogindemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.soldalia.materiallogindemo.bean.LoginData;
import com.soldalia.materiallogindemo.db.SPHelper;
import com.soldalia.materiallogindemo.network.QianGeService;
import com.soldalia.materiallogindemo.network.RetrofitHelper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.QianGeServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, started once in this process and
 * named to the app through its setting, the system property qiange.server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by every test in the JVM; serverDown replaces it when it restarts the server.
     */
    protected static QianGeServer server;
    private static int phones;

    static {
        try {
            // Port 0 lets the system pick a free port.
            server = QianGeServer.start(0, Paths.get("stubs/server"));
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        // This must be set before anything touches RetrofitHelper, whose address is fixed when
        // that class loads.
        System.setProperty("qiange.server", "http://127.0.0.1:" + server.port() + "/");
    }

    /** Runs what is left on the main looper, the re-enabling of ButterKnife's debounced clicks among it. */
    @After
    public void idleAfter() {
        idle();
    }

    protected static QianGeService api() {
        return RetrofitHelper.getApi();
    }

    /** A phone number no other test has used, so the server's accounts stay apart. */
    protected static String newPhone() {
        // The count goes up once per call. The first call gives 13900000001, and the 8-digit pad
        // keeps every number at 11 digits.
        return String.format("139%08d", ++phones);
    }

    /** Registers an account with the code the server "sent" and returns its phone. */
    protected static String account(String password) {
        String phone = newPhone();
        // The code is requested first, so the server has one to report through sentCode.
        api().getPasscode(phone, "android").toBlocking().first();
        api().Register(phone, password, server.sentCode(phone), "android").toBlocking().first();
        return phone;
    }

    /** Logs in as the login screen does, saving what it saves, and binds the given shops. */
    protected static String signedIn(String... shopIds) {
        // abc12345 passes the form rules: eight characters, with both letters and digits.
        String phone = account("abc12345");
        LoginData login = api().Login(phone, "abc12345", "android").toBlocking().first();
        android.content.Context context = RuntimeEnvironment.getApplication();
        SPHelper.saveUsername(context, phone);
        SPHelper.savePassword(context, "abc12345");
        SPHelper.saveToken(context, login.token);
        SPHelper.saveLevel(context, login.level);
        SPHelper.saveDue(context, login.due_date);
        for (String id : shopIds) {
            api().shopBind(phone, login.token, id, "", true, "android").toBlocking().first();
        }
        return phone;
    }

    /** Stops the server for the run of the body, so that the app's calls fail, then starts it again. */
    protected static void serverDown(Runnable body) throws IOException {
        // The server restarts on the same port, because the app's base address was fixed with it.
        int port = server.port();
        server.stop();
        try {
            body.run();
        } finally {
            // This runs in finally, so a body that fails still leaves a server running for later
            // tests.
            server = QianGeServer.start(port, Paths.get("stubs/server"));
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run, server replies included, until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 200; i++) {
                // Each round gives 50 ms of looper time, and 200 rounds make the 10 s.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                // Real time lets the HTTP reply arrive on its own thread, which looper time does
                // not move.
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Gives a call in flight the time to be answered, then runs what the answer queued. */
    protected static void sleepThenIdle() {
        try {
            // The network thread runs on the wall clock, not on the looper's clock.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The looper idles so the click's posted work, including the debounce re-enable, is done
        // before the next step.
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(final String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected static Intent waitForStart(final Activity activity) {
        // The intent is peeked while waiting so it stays queued for the get below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
