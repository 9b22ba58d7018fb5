package com.renmeren.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as Android would: from the launcher, one started activity after the other. */
final class AppFlow {
    private AppFlow() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what the main thread has due, and the next animation frame (menus are made there). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Opens the package's launch intent and follows the started activities until one of type. */
    static <T extends Activity> T launch(Class<T> target) throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity activity = open(intent);
        while (!target.isInstance(activity)) {
            activity = next(activity);
        }
        return target.cast(activity);
    }

    /** Starts the activity that the intent names and runs it until it is shown. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Opens the activity that the given one started last, which must have finished or started one. */
    static Activity next(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from, started != null);
        return open(started);
    }

    /**
     * From the launcher to the game screen: Start resets the progress, then the given int values
     * (key, value pairs) are stored in its place before the play button opens the game screen.
     */
    static MainActivity game(Object... progress) throws Exception {
        Start start = launch(Start.class);
        SharedPreferences.Editor editor = context().getSharedPreferences("com.testgame.app", 0).edit();
        for (int i = 0; i < progress.length; i += 2) {
            if (progress[i + 1] instanceof Boolean) {
                editor.putBoolean((String) progress[i], (Boolean) progress[i + 1]);
            } else {
                editor.putInt((String) progress[i], (Integer) progress[i + 1]);
            }
        }
        editor.commit();
        start.findViewById(R.id.playbutton).performClick();
        return (MainActivity) next(start);
    }

    static void touch(MainActivity game, int action) {
        game.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /** The first touch starts the loop; this waits for its ticks and runs them. */
    static void startLoop(MainActivity game) throws InterruptedException {
        touch(game, MotionEvent.ACTION_DOWN);
        long deadline = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(40);
        } while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline);
        idle();
    }

    static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void setField(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Puts a ball or enemy (by its field prefix) where the hero will catch it on the next tick. */
    static void onHero(MainActivity game, String object) throws Exception {
        setField(game, object + "X", 0);
        setField(game, object + "Y", field(game, "heroY"));
    }

    static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }
}
