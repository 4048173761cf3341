/*
 * Gives Robolectric tests shared steps. A backend server is started before and stopped after every
 * test, and the home screen is opened as in a new process, with its static singletons cleared
 * first. User actions are played as clicks, window touches and list row taps, each followed by
 * running the main thread's queued work. waitFor advances the main looper's clock and also sleeps
 * in real time, so work on other threads can answer between checks. The remaining helpers read the
 * latest toast, dialog and app strings.
 */
package com.alrerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrerex.storybook.Category_Activity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import hu.alrerex.szentbiblia.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: the home screen first, then taps, with the backend stand-in
 * running and the main thread stepped until the app's background work has answered.
 */
public abstract class AppTestSupport {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    protected static SharedPreferences prefs() {
        // A private preferences file with the package name. startHome writes its flags here before
        // the activity is built.
        return RuntimeEnvironment.getApplication().getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
    }

    /** Steps the main thread and its clock until the condition holds, for up to ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds of 50 ms on the looper's clock make the ten seconds. The condition is
        // checked before each round, so a condition that already holds causes no waiting.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // idleFor only moves the main looper's clock, so the real sleep gives threads
                // outside the looper time to finish.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs whatever the last round posted before the final check. That check fails the test
        // with this message if the condition still does not hold.
        idle();
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As a new process does, starts the home screen with its loading, past the first start. */
    protected static Category_Activity startHome() {
        // apply() updates the in-memory preferences at once, so the activity built next already
        // sees both flags.
        prefs().edit().putBoolean("first_open", false).putBoolean("gdpr_hidden", true).apply();
        return startHomeAsNewProcess();
    }

    protected static Category_Activity startHomeAsNewProcess() {
        // A new process starts without the singletons that the last one built.
        setStatic(Category_Activity.class, "searchInitialised", false);
        setStatic(com.alrerex._utils.search.AbstractSearch.class, "instance", null);
        for (Class<?> singleton : new Class<?>[]{com.alrerex._utils.reader.Reader.class, com.alrerex._utils.reader.GetSamePoems.class}) {
            for (String name : new String[]{"instance", "prefs", "resources", "assetManager"}) {
                setStatic(singleton, name, null);
            }
        }
        setStatic(com.alrerex._utils.pageturner.PageTurner.class, "instance", null);
        // setup() takes the activity through create, start and resume and makes it visible.
        final Category_Activity home = Robolectric.buildActivity(Category_Activity.class).setup().get();
        // Returns once the loading view is no longer visible or the first-open view is showing.
        waitFor(() -> home.findViewById(R.id.RL_loading).getVisibility() != View.VISIBLE
                || home.findViewById(R.id.RL_first_open).getVisibility() == View.VISIBLE);
        return home;
    }

    protected static void setStatic(Class<?> type, String name, Object value) {
        try {
            // getDeclaredField finds only fields declared on that exact class, not inherited ones.
            // Passing null as the target is what static fields need.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the screen that the activity asked for, as the system does. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the intent off Robolectric's record of started activities, so a second call
        // returns the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        // The new activity receives that intent, extras included, as the system would deliver it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void tap(Activity activity, int id) {
        // performClick returns true only when the view has a click listener, so a view without one
        // fails the assertion.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    /** A finger's tap on the middle of the view, sent to the window as the screen sends it. */
    protected static void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates. For example, a view at (10, 100) sized 200 by 40 gives
        // (110, 120).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // Sent through the decor view, the touch reaches whichever view is on top at that point,
        // unlike tap, which clicks the view directly. The up event carries a time 50 ms after the
        // down.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected static void tapRow(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        tapRow(list, position);
    }

    protected static void tapRow(ListView list, int position) {
        // Measures and lays the list out at a fixed 480 wide and up to 4000 tall, so it has
        // dimensions before a row is built for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        AdapterView.OnItemClickListener listener = list.getOnItemClickListener();
        // Calls the item click listener directly with a newly built row view, using the position
        // as the row id as well. A list without a listener throws here.
        listener.onItemClick(list, list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // A dialog that is not an AlertDialog fails at this cast.
        return (AlertDialog) dialog;
    }

    protected static String string(int id, Object... args) {
        // Fills the resource's format placeholders from args.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
