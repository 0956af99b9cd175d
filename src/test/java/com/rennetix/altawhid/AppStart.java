/*
 * Drives the app under Robolectric from the splash through each activity it launches. splash runs
 * the database copy inline. follow reads the intent the last activity fired and builds the
 * activity it names. row lays out Home's list so that a row's view exists. Every step idles the
 * main looper, so posted work has finished before the caller asserts.
 */
package com.rennetix.altawhid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennetix.altawhid.ui.activities.MainActivity;
import com.rennetix.altawhid.ui.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as its launcher does and follows the activities it starts.
 */
public final class AppStart {

    private AppStart() {
    }

    /** Runs SplashActivity with the launch intent's extras, through LoadDbASync. */
    public static SplashActivity splash(Intent intent) {
        // Makes AsyncTask work run on the calling thread, so the database copy finishes during
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Runs onPostExecute, which is posted to the main looper, so the splash has started its
        // next activity and finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        return splash;
    }

    /** Starts the app and follows it into MainActivity. */
    public static MainActivity main() {
        return follow(splash(new Intent()), MainActivity.class);
    }

    /** Starts the app and opens that drawer entry. */
    public static MainActivity open(int drawerEntry) {
        MainActivity main = main();
        main.findViewById(drawerEntry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Starts the activity that from started last, after checking that it is of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each start can be followed only once.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row of Home's chapter list at that position, laid out. */
    public static View row(MainActivity main, int position) {
        RecyclerView recyclerView = main.findViewById(R.id.recyclerView);
        // An unmeasured RecyclerView binds no rows. A fixed 20000-pixel height lets even the 67th
        // row bind, as long as each row is under about 298 pixels (20000 / 67).
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 20000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
