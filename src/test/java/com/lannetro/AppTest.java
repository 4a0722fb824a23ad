/*
 * Base class for the Robolectric tests: each test first points HTTP traffic at the local ApiServer
 * and resets it, then uses the static helpers to launch activities, set and read view text, tap
 * views and wait. Waiting for asynchronous results goes through await, which alternates running
 * the paused main looper with short real sleeps so work finished on background threads can post
 * back. Intents started by an activity are consumed one at a time by next, and open launches the
 * named activity as a new Robolectric activity, which is how tests move from screen to screen.
 */
package com.lannetro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lannetro.activity.MainActivity;
import com.lannetro.stub.ApiServer;
import com.lannetro.ui.activity.login.LoginActivity;
import com.lannetro.widget.CustomPullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the API stand-in of stubs/ on loopback, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Credentials of the member that login() signs in as.
     */
    protected static final String PHONE = "13800000001";
    protected static final String PSW = "123456";

    @Before
    public void startApi() {
        // Sets the JVM-wide HTTP proxy properties to the loopback port ApiServer.start() returns,
        // so HTTP clients honouring them send requests there; reset then runs before the test
        // body.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(ApiServer.start()));
        ApiServer.reset();
    }

    /** Runs the main looper until the condition holds (requests answer on Rx's io threads). */
    protected static void await(Callable<Boolean> condition) {
        try {
            // At most 300 rounds of 50 ms looper time plus 20 ms real sleep: about 15 s of virtual
            // time and at least 6 s of real time before failing.
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                // Checked after each idle, so even a condition already true lets posted work run
                // once.
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition become assertion failures.
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the idle
        // afterwards runs what those callbacks posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent next(final Activity activity) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // peek leaves the intent queued while get removes it, so a later call waits for a newer
        // start.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void assertOpens(Class<?> expected, Activity from) {
        // Only the class name is compared, not the extras.
        assertEquals(expected.getName(), next(from).getComponent().getClassName());
    }

    /** Opens the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // Needs an explicit component; because the cast is unchecked, a wrong T fails at the
            // caller's assignment.
            return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets text directly, without key events or focus changes, and does not idle the looper.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // Runs the click listener, then idles so work it posted runs before the test continues.
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        // Searches the whole window, including views of fragments attached to it.
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void awaitToast(final String expected) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so an identical toast from an earlier step
                // also satisfies it.
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void awaitText(final Activity activity, final int id, final String expected) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        });
    }

    protected static void awaitFinishing(final Activity activity) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Clicks the button and checks the refusal: one toast with that text, no request (no loading dialog), nothing opened. */
    protected static void assertRefused(Activity activity, int button, String toast) {
        // Counts are taken before the click; a newly shown dialog is what counts as a request
        // being sent.
        int toasts = ShadowToast.shownToastCount();
        int requests = ShadowDialog.getShownDialogs().size();
        click(activity, button);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(requests, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** Drags the list past its end (up) or its start (down), as the user's gesture does. */
    protected static void pull(CustomPullToRefreshRecyclerView fresh, final boolean up) {
        final RecyclerView list = fresh.getRefreshableView();
        // Scrolls to the last or first row and waits until no further scroll is possible, which is
        // what isReadyForPullEnd and isReadyForPullStart require.
        list.scrollToPosition(up ? list.getAdapter().getItemCount() - 1 : 0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !list.canScrollVertically(up ? 1 : -1);
            }
        });
        // A pull up drags from 90% to 10% of the height; with h = 1000 that is down at 900, then
        // moves of 80 each (820, 740 ... 100).
        float h = fresh.getHeight(), from = up ? h * 0.9f : h * 0.1f, to = up ? h * 0.1f : h * 0.9f;
        long t = SystemClock.uptimeMillis();
        // All events share down time t and advance the event time by 1 ms, forming one gesture at
        // x = 10.
        fresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int i = 1; i <= 10; i++) {
            fresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 10, 0));
        }
        fresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** Logs in through LoginActivity as a user does, and returns the MainActivity it opens. */
    protected static MainActivity login(String phone, String psw) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_psw, psw);
        click(login, R.id.login);
        // Launches the MainActivity named by the started intent as a new activity and returns it.
        return open(next(login));
    }

    protected static MainActivity login() {
        return login(PHONE, PSW);
    }
}
