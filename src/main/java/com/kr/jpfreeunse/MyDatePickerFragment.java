/*
 * Shows a Holo Light date picker that opens on the date saved in preferences, falling back to
 * today for any part not saved, and reports the picked date to a listener set through setCallback.
 * Months are stored and reported as 1 to 12 but held 0-based for the picker.
 */
package com.kr.jpfreeunse;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class MyDatePickerFragment extends DialogFragment {
    public void setCallback(OnSetResultListener listener) {
        mCallback = listener;
    }

    private OnSetResultListener mCallback;

    public interface OnSetResultListener
    {
        public void onSetResultListener(int year, int month, int day);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before the dialog is built, because it fills the year, month and day fields
        // passed to the picker.
        defaultDate();

        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light);

        return new DatePickerDialog(ctw, dateSetListener, year, month, day);
    }

    private int year;
    private int month;
    private int day;

    /**
     * Each part falls back on its own, so with only YEAR saved the picker opens on that year with
     * today's month and day. Saved values go through Integer.parseInt and must therefore be
     * numeric strings.
     */
    private void defaultDate() {
        Calendar cal = Calendar.getInstance();

        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);

        if(!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getActivity(), Config.YEAR))) {
            year = Integer.parseInt(SharedPreference.getSharedPreference(getActivity(), Config.YEAR));
        } else {
            year = currentYear;
        }
        if(!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getActivity(), Config.MONTH))) {
            // Stored months are 1-based while DatePickerDialog expects 0-based, so a saved "5"
            // becomes 4.
            month = Integer.parseInt(SharedPreference.getSharedPreference(getActivity(), Config.MONTH))-1;
        } else {
            month = currentMonth;
        }
        if(!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getActivity(), Config.DAY))) {
            day = Integer.parseInt(SharedPreference.getSharedPreference(getActivity(), Config.DAY));
        } else {
            day = currentDay;
        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            if(mCallback != null) {
                // Reads the picker's own values and adds 1 to the month, so the listener gets 1 to
                // 12; e.g. picker month 4 is reported as 5.
                mCallback.onSetResultListener(view.getYear(), view.getMonth()+1, view.getDayOfMonth());
            }
        }
    };
}
