/*
 * Robolectric test that shows TimePickerFragment over MainActivity and then recreates the activity
 * as a rotation would. It checks that the restored dialog still shows the argument's hour and
 * minute in 24-hour form, and that pressing OK reports them through the callback.
 */
package com.rennetix.altawhid.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.rennetix.altawhid.AppStart;
import com.rennetix.altawhid.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 13: the time picker shows its arguments' time and hands on the time set, also after a rotation. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerFragmentTest {

    @Test
    public void showsTheGivenTimeIn24HoursAndHandsOnTheTimeSet() {
        // Builds MainActivity from the intent the splash fired, keeping the controller so the
        // activity can be recreated.
        Intent start = shadowOf(AppStart.splash(new Intent())).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, start).setup();
        // The callback writes into this array because a lambda can capture only effectively final
        // variables.
        int[] set = new int[2];
        TimePickerFragment fragment = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putInt("hour", 21);
        args.putInt("minute", 45);
        fragment.setArguments(args);
        fragment.setCallBack((view, hourOfDay, minute) -> {
            set[0] = hourOfDay;
            set[1] = minute;
        });
        fragment.show(main.get().getSupportFragmentManager(), "time");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity, and the fragment and its arguments come
        // back from saved state.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(21, shadowOf(dialog).getHourOfDay());
        assertEquals(45, shadowOf(dialog).getMinute());
        assertTrue(shadowOf(dialog).getIs24HourView());
        // Pressing OK with the time untouched hands back 21 and 45.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(21, set[0]);
        assertEquals(45, set[1]);
    }
}
