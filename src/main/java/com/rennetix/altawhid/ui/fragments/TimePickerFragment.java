package com.rennetix.altawhid.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog showing a 24-hour time picker that starts at the "hour" and "minute" arguments.
 */
public class TimePickerFragment extends DialogFragment {

    private int hour;
    private int minute;
    private TimePickerDialog.OnTimeSetListener onTimeSet;

    /**
     * Must be set before the dialog is created. The listener is only read in onCreateDialog. The
     * fragment is retained, so a recreated activity's dialog keeps it.
     */
    void setCallBack(TimePickerDialog.OnTimeSetListener onTimeSet){
        this.onTimeSet = onTimeSet;
        setRetainInstance(true);
    }

    @SuppressLint("NewApi")
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null. A missing key gives 0.
        this.hour = args.getInt("hour");
        this.minute = args.getInt("minute");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the hour and minute from the arguments as the picker's initial values
        return new TimePickerDialog(getActivity(), onTimeSet, hour, minute, true);
    }

}
