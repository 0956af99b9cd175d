package com.rennetix.altawhid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        return splash;
    }

    /** Starts the app and follows it into MainActivity. */
    public static MainActivity main() {
        return follow(splash(new Intent()), MainActivity.class);
    }

    /** Starts the activity that from started last, after checking that it is of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
