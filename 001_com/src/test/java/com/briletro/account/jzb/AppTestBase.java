/*
 * Base for Robolectric tests that run the app's screens against a local HTTP server, whose address
 * reaches the app through the jzb.host property. Tests steer that server by putting canned bodies
 * in answers or a latch in held. They drive screens through the type, click and start helpers and
 * wait on the main looper with idleUntil, since HTTP answers arrive on background threads. Every
 * activity built through controller is recorded, so destroyStarted can destroy it after each test
 * and reset answers and held. Users are set up by calling the server directly and reading the
 * registration code it prints to System.out.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.AccountServer;
import stubserver.Stored;

/** Starts the stand-in server once and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Runs only while jzb.host is unset, so one server serves every test class in the JVM. When
     * the property is already set, tests use that address, and the wrapping handler below, with
     * answers and held, is never installed.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        if (host() == null) {
            HttpServer server = AccountServer.start(0);
            final HttpHandler real = Stored.handler();
            // The server's own root handler is removed and wrapped, so each request first passes
            // held and answers before it reaches that handler.
            server.removeContext("/");
            server.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    String path = ex.getRequestURI().getPath();
                    // Read once into a local, so a waiting request keeps the same latch even after
                    // destroyStarted nulls the field; the countDown there releases it.
                    CountDownLatch gate = held;
                    if (gate != null) {
                        try {
                            gate.await();
                        } catch (InterruptedException e) {
                            throw new IOException(e);
                        }
                    }
                    // Keyed by the last path segment only: /Project/countbook/saveUserData.do
                    // looks up saveUserData.do, and a query string is not part of getPath.
                    String body = answers.get(path.substring(path.lastIndexOf('/') + 1));
                    if (body == null) {
                        real.handle(ex);
                        return;
                    }
                    byte[] b = body.getBytes("UTF-8");
                    // A length of -1 tells HttpServer that no body follows, which an empty canned
                    // answer needs; 0 would mean a chunked body.
                    ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
                    ex.getResponseBody().write(b);
                    ex.close();
                }
            });
            // Uses the port the server reports through getAddress, since it was started with port
            // 0.
            System.setProperty("jzb.host", "http://127.0.0.1:" + server.getAddress().getPort());
        }
    }

    /** Calls named here (as "saveBill.do") get this body in place of the server's answer, until the test ends. */
    static final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    /** While set, the server holds its answers until the latch is counted down. */
    static volatile CountDownLatch held;

    static String host() {
        return System.getProperty("jzb.host");
    }

    /** A phone number no other test uses. */
    static String newPhone() {
        // For example, nextInt returning 4521 gives 13900004521; the eight-digit zero padding
        // keeps every number 11 digits long.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Runs the main looper until the condition holds (background HTTP answers post to it). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Allows at most 600 rounds with a 25 ms sleep each, roughly 15 seconds plus looper work,
        // before the test fails. The latest toast goes into the message as a hint of what the
        // screen reported.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        fail("condition not reached; latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Unlike idleUntil, this always runs for the whole wall-clock time, for waits with nothing to
     * poll, such as letting a tab switch settle.
     */
    static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    static void waitForToast(final String text) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** The next activity the given one started, or fails. */
    static Intent waitForStarted(final Activity from, final Class<?> target) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent i;
                // Every started intent checked here is consumed, including those for other
                // classes, so a later wait cannot find an intent skipped here.
                while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /**
     * Every controller built during a test, in start order, for destroyStarted.
     */
    static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views exist
        // when this returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c;
    }

    /** Ends the test's activities, so that no later test's skin change reaches their views; the server answers again. */
    @After
    public void destroyStarted() {
        // Canned answers are cleared so the next test reaches the real handler, and counting down
        // the latch frees any request still waiting in the server.
        answers.clear();
        if (held != null) held.countDown();
        held = null;
        // Destroyed newest first, the reverse of start order.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).destroy();
        }
        started.clear();
    }

    static <T extends Activity> T startFrom(Activity from, Class<T> type) throws Exception {
        // Waits until from has started type, then builds that activity from the very same intent,
        // so its extras arrive.
        return start(type, waitForStarted(from, type));
    }

    /** Opens the home screen's 我 tab, taps the row and returns the page it opens. */
    static <T extends Activity> T fromMe(HostActivity host, int row, Class<T> type) throws Exception {
        View root = host.getWindow().getDecorView();
        click(root, R.id.host_me_tab);
        // Lets the tab switch run before the row is looked up and clicked.
        idleFor(300);
        click(root, row);
        return startFrom(host, type);
    }

    /** How many live threads run code of the screen's inner classes (its slideshow). */
    static int threadsOf(Class<?> screen) {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                // The $ after the outer name matches inner and anonymous classes, and the break
                // counts each thread once however many of its frames match.
                if (e.getClassName().startsWith(screen.getName() + "$")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /** Closes the screen and waits until its slideshow thread has ended. */
    static void leaveStopsSlideshow(final Activity screen) throws Exception {
        final int running = threadsOf(screen.getClass());
        // At least one such thread must be running, or the drop checked below would prove nothing.
        assertTrue(running > 0);
        screen.finish();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Passes once the count falls below the one before finish, that is, when at least
                // one of those threads has ended.
                return threadsOf(screen.getClass()) < running;
            }
        });
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        // performClick returns true only when a click listener ran, so this also fails on a view
        // without one.
        assertTrue(root.findViewById(id).performClick());
    }

    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's connectivity manager then reports this connected Wi-Fi network as the
        // active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Calls the server directly (for setting up a user), returns its answer. */
    static String call(String path) throws Exception {
        // A plain GET against jzb.host; an error status makes getInputStream throw, which fails
        // the test.
        HttpURLConnection c = (HttpURLConnection) new URL(host() + path).openConnection();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads until read returns -1 at the end of the stream.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    /** Runs the action and returns the registration code that the server prints in place of the SMS. */
    static String smsCode(String phone, Callable<?> action) throws Exception {
        PrintStream old = System.out;
        final ByteArrayOutputStream console = new ByteArrayOutputStream();
        // System.out is swapped for the run because the server, running in the same JVM, prints
        // the code there. Autoflush makes each printed line visible to the pattern at once.
        System.setOut(new PrintStream(console, true));
        // Group 1 captures exactly the six digits that follow the phone's line.
        final Pattern p = Pattern.compile("SMS to " + phone + ": registration code (\\d{6})");
        try {
            action.call();
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return p.matcher(console.toString()).find();
                }
            });
        } finally {
            // Restored in finally, so a timeout in idleUntil does not leave later output captured.
            System.setOut(old);
        }
        // The match is repeated on the final text because the one inside idleUntil is not kept.
        // idleUntil returns only after find has succeeded, so group(1) exists.
        Matcher m = p.matcher(console.toString());
        m.find();
        return m.group(1);
    }

    /** A user registered at the server. */
    static String registeredUser(final String password) throws Exception {
        final String phone = newPhone();
        String code = smsCode(phone, new Callable<Object>() {
            public Object call() throws Exception {
                return AppTestBase.call("/Project/countbook/sendCode.do?tel=" + phone);
            }
        });
        // Registers the phone with the code just received and an empty hx_cenalNumber.
        call("/Project/countbook/register.do?hx_tel=" + phone + "&hx_password=" + password + "&codeId=" + code
                + "&hx_cenalNumber=");
        return phone;
    }

    /** Logs the phone in through the launcher and returns the home screen it opens. */
    static HostActivity login(String phone, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        View root = login.getWindow().getDecorView();
        type(root, R.id.login_phone, phone);
        type(root, R.id.login_password, password);
        click(root, R.id.login_ok);
        // Succeeds only if the login screen starts HostActivity within idleUntil's limit.
        return startFrom(login, HostActivity.class);
    }

    /** A new user, logged in, on the home screen. */
    static HostActivity loggedIn() throws Exception {
        // Each call registers a fresh phone number, so tests do not share a user.
        return login(registeredUser("secret1"), "secret1");
    }
}
