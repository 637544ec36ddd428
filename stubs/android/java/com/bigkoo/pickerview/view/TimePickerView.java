// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview): a DatePicker in a dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private final TimePickerBuilder builder;
    private final Dialog dialog;
    private final LinearLayout container;
    private final DatePicker picker;
    private View clicked;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        picker = new DatePicker(builder.context);
        Calendar now = Calendar.getInstance();
        // In this stub the picker always starts at today. The library's builder can set a starting
        // date and a date range, and this builder offers neither.
        picker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), (view, y, m, d) -> {
            if (builder.changeListener != null) {
                builder.changeListener.onTimeSelectChanged(date());
            }
        });
        Button cancel = new Button(builder.context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            if (builder.cancelListener != null) {
                builder.cancelListener.onClick(v);
            }
            dialog.dismiss();
        });
        Button ok = new Button(builder.context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            builder.listener.onTimeSelect(date(), clicked);
        });
        LinearLayout bar = new LinearLayout(builder.context);
        bar.addView(cancel);
        bar.addView(ok);
        container = new LinearLayout(builder.context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.addView(bar);
        container.addView(picker);
        FrameLayout root = new FrameLayout(builder.context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog.setContentView(root);
    }

    private Date date() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTime();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /** v is handed back to the select listener, as the library does. */
    public void show(View v) {
        clicked = v;
        dialog.show();
    }
}
