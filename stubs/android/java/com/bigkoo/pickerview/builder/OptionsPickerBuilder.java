// Stand-in for Android-PickerView's OptionsPickerBuilder (com.bigkoo.pickerview): settings of a one-column option picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Only the title, the preselected option and the two listeners are used; the colour, size and
 * wheel settings of the library's own picker have no counterpart in the platform NumberPicker.
 */
public class OptionsPickerBuilder {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public interface OnOptionsSelectChangeListener {
        void onOptionsSelectChanged(int options1, int options2, int options3);
    }

    public final Context context;
    public final OnOptionsSelectListener listener;
    public OnOptionsSelectChangeListener changeListener;
    public String title;
    public int option1;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * The second index is dropped in this stub. In the library, setSelectOptions also preselects
     * that index in the second column.
     */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) { return this; }

    public OptionsPickerBuilder setDividerColor(int color) { return this; }

    public OptionsPickerBuilder setBgColor(int color) { return this; }

    public OptionsPickerBuilder setTitleBgColor(int color) { return this; }

    public OptionsPickerBuilder setTitleColor(int color) { return this; }

    public OptionsPickerBuilder setCancelColor(int color) { return this; }

    public OptionsPickerBuilder setSubmitColor(int color) { return this; }

    public OptionsPickerBuilder setTextColorCenter(int color) { return this; }

    public OptionsPickerBuilder isRestoreItem(boolean restore) { return this; }

    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) { return this; }

    public OptionsPickerBuilder setOutSideColor(int color) { return this; }

    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
