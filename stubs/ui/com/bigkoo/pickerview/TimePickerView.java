// Small replacement for TimePickerView of Android-PickerView (com.bigkoo.pickerview), written from
// this app's calls: a column for each date/time field asked for, starting at the current time.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder extends Params<Builder> {
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setContentSize(int size) {
            textSize = size;
            return this;
        }

        /** Which of year, month, day, hour, minute, second get a column. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** First value of each column; years run from 1900 to 2100. */
    private static final int[] MIN = {1900, 0, 1, 0, 0, 0};
    private static final int END_YEAR = 2100;

    private final Builder builder;
    /** The chosen time; fields without a column keep their starting value. */
    private final Calendar date = Calendar.getInstance();
    private final Column[] wheels = new Column[6];

    TimePickerView(Builder builder) {
        super(builder);
        this.builder = builder;
        Runnable onChange = new Runnable() {
            @Override
            public void run() {
                readWheels();
                fillWheels();
            }
        };
        for (int i = 0; i < 6; i++) {
            if (builder.type[i]) {
                wheels[i] = addColumn(builder.labels[i]);
                wheels[i].onChange = onChange;
            }
        }
        fillWheels();
    }

    /** Copies the wheels into date, keeping the day within the chosen month. */
    private void readWheels() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = wheels[i] == null ? date.get(FIELDS[i]) : wheels[i].selected + MIN[i];
        }
        date.set(v[0], v[1], 1, v[3], v[4], v[5]);
        date.set(Calendar.DAY_OF_MONTH, Math.min(v[2], date.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Fills the wheels from date; the day wheel has as many days as the chosen month. */
    private void fillWheels() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int max = i == 0 ? END_YEAR : date.getActualMaximum(FIELDS[i]);
            List<Integer> values = new ArrayList<>();
            for (int n = MIN[i]; n <= max; n++) {
                values.add(i == 1 ? n + 1 : n);
            }
            wheels[i].setItems(values, date.get(FIELDS[i]) - MIN[i]);
        }
    }

    @Override
    protected void returnData(View v) {
        readWheels();
        builder.listener.onTimeSelect(date.getTime(), v);
    }
}
