/*
 * Two-tab wheel dialog for choosing a date (month, day, year) and a 12-hour time (hour, minute,
 * AM/PM). Every wheel listener writes straight into the Calendar given to the constructor and
 * refreshes the tab text, so the caller's object holds the live selection. confirm rejects a
 * moment later than now. cancel rebuilds the calendar from the wheels' current values, and
 * syncWheels pushes the calendar back onto the wheels.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import com.priladex.swimapp.shared.utils.DebugLog;

import android.view.View;

import com.priladex.swimapp.fragmenttab.base.MainActivity;

import com.aigestudio.wheelpicker.WheelPicker;
import app.dialog.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DateTimeWheelPicker extends TwoTabsOfThreeColumnsWheel {

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private static final String[] AM_PM = {"AM", "PM"};
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private List monthNames, amPmNames;

    /**
     * Tab texts are filled before the wheels are built. The "/" labels sit between the date
     * columns and the ":" label sits between hour and minute.
     */
    public DateTimeWheelPicker(View parentView, OnValuesSelectedListener listener, Calendar calendar) {
        super(parentView, listener);

        this.calendar = calendar;

        dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

        monthNames = Arrays.asList(MONTHS);
        amPmNames = Arrays.asList(AM_PM);

        updateDateText();
        updateTimeText();

        setupMonthWheel();
        setLabelText(leftLabelFirst, "/");
        setupDayWheel();
        setLabelText(leftLabelSecond, "/");
        setupYearWheel();

        setupHourWheel();
        setLabelText(rightLabelFirst, ":");
        setupMinuteWheel();
        setupAmPmWheel();
    }

    private void updateDateText() {
        setLabelText(tvTabLeft, dateFormat.format(calendar.getTime()));
    }


    private void setupDayWheel() {
        List data = new ArrayList();

        for (int i = 1; i <= 31; i++)
            data.add(formatTwoDigits(i));

        getDayWheel().setData(data);
        // Days 1..31 sit at positions 0..30, so position is day minus one.
        getDayWheel().setSelectedItemPosition(calendar.get(Calendar.DAY_OF_MONTH) - 1);

        getDayWheel().setOnItemSelectedListener((picker, data1, position) -> {
            DebugLog.log("DateTimeWheelPicker", "Day: " + data1);
            setDate(position + 1, calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        });
    }

    private void setupHourWheel() {
        List data = new ArrayList();

        for (int i = 1; i <= 12; i++)
            data.add(formatTwoDigits(i));

        getHourWheel().setData(data);
        int hour = calendar.get(Calendar.HOUR);
        // Calendar.HOUR runs 0..11 while the wheel shows 01..12. Hour 0 maps to position 11
        // ("12"), and hour 5 maps to position 4 ("05").
        getHourWheel().setSelectedItemPosition(hour == 0 ? 11 : hour - 1);

        getHourWheel().setOnItemSelectedListener((picker, data1, position) -> {
            DebugLog.log("DateTimeWheelPicker", "Hour: " + data1);
            int newHour = Integer.parseInt((String) data1);
            // The reverse mapping: "12" becomes HOUR 0 and "07" becomes 7, while AM_PM is left
            // unchanged.
            calendar.set(Calendar.HOUR, newHour == 12 ? 0 : newHour);
            updateTimeText();
        });
    }

    private void setupMinuteWheel() {
        List data = new ArrayList();

        for (int i = 0; i < 60; i++)
            data.add(formatTwoDigits(i));

        getMinuteWheel().setData(data);
        getMinuteWheel().setSelectedItemPosition(calendar.get(Calendar.MINUTE));

        getMinuteWheel().setOnItemSelectedListener((picker, data1, position) -> {
            DebugLog.log("DateTimeWheelPicker", "Minute: " + data1);
            // The position equals the minute because the data is 00..59 in order.
            calendar.set(Calendar.MINUTE, position);
            updateTimeText();
        });
    }

    private void setupMonthWheel() {
        getMonthWheel().setData(monthNames);
        getMonthWheel().setSelectedItemPosition(calendar.get(Calendar.MONTH));

        getMonthWheel().setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                DebugLog.log("DateTimeWheelPicker", "Month: " + data);
                setDate(calendar.get(Calendar.DAY_OF_MONTH), position, calendar.get(Calendar.YEAR));
            }
        });
    }

    private void updateTimeText() {
        setLabelText(tvTabRight, timeFormat.format(calendar.getTime()));
    }

    private void setupYearWheel() {
        List data = new ArrayList();
        // Years run from 1970 through the current year, so position 0 is 1970 and the year is
        // position + 1970.
        for (int i = 1970, n = Calendar.getInstance().get(Calendar.YEAR); i <= n; i++)
            data.add(String.valueOf(i));
        getYearWheel().setData(data);
        getYearWheel().setSelectedItemPosition(calendar.get(Calendar.YEAR) - 1970);
        getYearWheel().setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                DebugLog.log("DateTimeWheelPicker", "Year: " + data);
                setDate(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), position + 1970);
            }
        });
    }

    /**
     * Applies a day, month and year without rolling into the next month. The day is set to 1
     * first, so changing month or year cannot overflow. Then the day is clamped to that month's
     * length. Example: day 31 with February 2023 gives a maximum of 28, so the calendar gets 28
     * and the day wheel moves to the "28" entry.
     */
    private void setDate(int day, int month, int year) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        if (day > lastDayOfMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, lastDayOfMonth);

            String lastDayOfMonthString = String.valueOf(lastDayOfMonth);

            for (int i = 0; i < getDayWheel().getData().size(); i++) {
                if (lastDayOfMonthString.equals(getDayWheel().getData().get(i))) {
                    getDayWheel().setSelectedItemPosition(i);
                    break;
                }
            }
        } else calendar.set(Calendar.DAY_OF_MONTH, day);

        updateDateText();
    }

    private String formatTwoDigits(int num) {
        return String.format(Locale.getDefault(), "%02d", num);
    }

    private WheelPicker getHourWheel() {
        return rightWheelFirst;
    }

    private WheelPicker getMinuteWheel() {
        return rightWheelSecond;
    }

    private WheelPicker getAmPmWheel() {
        return rightWheelThird;
    }

    private WheelPicker getMonthWheel() {
        return leftWheelFirst;
    }

    private WheelPicker getDayWheel() {
        return leftWheelSecond;
    }

    private WheelPicker getYearWheel() {
        return leftWheelThird;
    }

    private int getMonthIndex() {
        // Uses super.getCurrentValue, because the override below returns the index rather than the
        // month name.
        return monthNames.indexOf(super.getCurrentValue(getMonthWheel()));
    }

    @Override
    public String getCurrentValue(WheelPicker wheel) {
        String value = super.getCurrentValue(wheel);

        if (wheel == getMonthWheel()) {
            value = String.valueOf(getMonthIndex());
        }

        return value;
    }

    private void setupAmPmWheel() {
        getAmPmWheel().setData(amPmNames);
        // Positions 0 and 1 line up with Calendar.AM (0) and Calendar.PM (1).
        getAmPmWheel().setSelectedItemPosition(calendar.get(Calendar.AM_PM));

        getAmPmWheel().setOnItemSelectedListener((picker, data, position) -> {
            DebugLog.log("DateTimeWheelPicker", "AM_PM: " + data);
            calendar.set(Calendar.AM_PM, position);
            updateTimeText();
        });
    }

    @Override
    protected void confirm() {
        Calendar currentCalendar = Calendar.getInstance();

        // A time later than now shows an alert and keeps the dialog's confirm from running.
        if (calendar.getTimeInMillis() > currentCalendar.getTimeInMillis()) {
            DialogHelper.getInstance().showAlert(MainActivity.getInstance(),MainActivity.getInstance().getLifecycle(),null,"You cannot select future date and time!","OK", null);
        } else {
            super.confirm();
        }
    }

    @Override
    protected void cancel() {
        super.cancel();

        calendar.set(Calendar.YEAR, Integer.parseInt(getCurrentValue(getYearWheel())));
        calendar.set(Calendar.MONTH, getMonthIndex());
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(getCurrentValue(getDayWheel())));
        updateDateText();

        // Modulo 12 turns the displayed "12" into HOUR 0, the same as the hour listener.
        calendar.set(Calendar.HOUR, Integer.parseInt(getCurrentValue(getHourWheel())) % 12);
        calendar.set(Calendar.MINUTE, Integer.parseInt(getCurrentValue(getMinuteWheel())));
        calendar.set(Calendar.AM_PM, amPmNames.indexOf(getCurrentValue(getAmPmWheel())));
        updateTimeText();
    }

    /**
     * Call after changing the calendar from outside to refresh both tab texts and every wheel
     * position, using the same mappings as the setup methods.
     */
    public void syncWheels() {
        updateDateText();
        updateTimeText();

        getMonthWheel().setSelectedItemPosition(calendar.get(Calendar.MONTH));
        getDayWheel().setSelectedItemPosition(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        getYearWheel().setSelectedItemPosition(calendar.get(Calendar.YEAR) - 1970);

        int hour = calendar.get(Calendar.HOUR);
        getHourWheel().setSelectedItemPosition(hour == 0 ? 11 : hour - 1);

        getMinuteWheel().setSelectedItemPosition(calendar.get(Calendar.MINUTE));
        getAmPmWheel().setSelectedItemPosition(calendar.get(Calendar.AM_PM));
    }

}
