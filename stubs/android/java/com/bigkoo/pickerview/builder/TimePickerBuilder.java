// Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview): settings of a date picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Date;

/**
 * The picker is always a dialog with a platform DatePicker (year, month, day); the wheel settings
 * of the library's own picker have no counterpart there.
 */
public class TimePickerBuilder {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public interface OnTimeSelectChangeListener {
        void onTimeSelectChanged(Date date);
    }

    public final Context context;
    public final OnTimeSelectListener listener;
    public OnTimeSelectChangeListener changeListener;
    public View.OnClickListener cancelListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public TimePickerBuilder addOnCancelClickListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * The type array is ignored in this stub, so only year, month and day are ever offered. In the
     * library, the array switches each of six fields, down to seconds, on or off.
     */
    public TimePickerBuilder setType(boolean[] type) { return this; }

    public TimePickerBuilder isDialog(boolean dialog) { return this; }

    public TimePickerBuilder setItemVisibleCount(int count) { return this; }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) { return this; }

    public TimePickerBuilder isAlphaGradient(boolean gradient) { return this; }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
