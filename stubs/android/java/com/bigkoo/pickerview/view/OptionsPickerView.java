// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview): a NumberPicker in a dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {

    private final OptionsPickerBuilder builder;
    private final List<String> items = new ArrayList<>();
    private int selected;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        this.selected = builder.option1;
    }

    public void setPicker(List<?> options) {
        items.clear();
        for (Object o : options) {
            items.add(String.valueOf(o));
        }
    }

    /** 确定 hands the chosen index to the builder's listener; the picker remembers it for the next show. */
    public void show() {
        if (items.isEmpty()) {
            return;
        }
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setValue(Math.min(Math.max(selected, 0), items.size() - 1));
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            if (builder.changeListener != null) {
                builder.changeListener.onOptionsSelectChanged(newVal, 0, 0);
            }
        });
        // This stub builds a platform AlertDialog on every show, with its own 取消 and 确定 buttons,
        // in place of the library's picker view with its top bar of cancel and submit.
        new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    selected = picker.getValue();
                    builder.listener.onOptionsSelect(selected, 0, 0, picker);
                })
                .show();
    }
}
