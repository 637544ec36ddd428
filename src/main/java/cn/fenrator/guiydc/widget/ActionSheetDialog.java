/*
 * Bottom-anchored, full-width option sheet. builder() inflates the layout and creates the Dialog,
 * the chained setters configure it, and addSheetItem queues rows. show() turns the queued rows
 * into tappable TextViews and then displays the sheet. builder() must run first, because every
 * setter and show() use the views and dialog it creates. Tapping a row dismisses the sheet and
 * then reports the row's zero-based position.
 */
package cn.fenrator.guiydc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrator.guiydc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选项列表，最下面是“取消”。点选项先关闭再回调
 */
public class ActionSheetDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout lLayoutContent;
    /**
     * Rows in insertion order; a row's index here is the position passed to its click listener.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        txtTitle = view.findViewById(R.id.action_sheet_title);
        lLayoutContent = view.findViewById(R.id.action_sheet_content);
        dialog = new Dialog(context, R.style.WidgetSheetDialog);
        dialog.setContentView(view);
        // The cancel row belongs to the layout, not to sheetItemList, so it has no callback and
        // never shifts row positions.
        view.findViewById(R.id.action_sheet_cancel).setOnClickListener(v -> dialog.dismiss());
        Window window = dialog.getWindow();
        // Bottom gravity with a MATCH_PARENT width pins the dialog to the screen bottom at full
        // width; its height wraps the rows.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * 空标题时不显示标题栏
     */
    public ActionSheetDialog setTitleEx(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // Rows are rebuilt from the list on every show(), so clearing first keeps a second show()
        // from doubling them, and items added between shows appear the next time.
        lLayoutContent.removeAllViews();
        // Row height is 50 dp in pixels: at density 3.0 it is 150 px, and the int cast truncates
        // any fraction.
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < sheetItemList.size(); i++) {
            SheetItem item = sheetItemList.get(i);
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(17);
            textView.setGravity(Gravity.CENTER);
            // The item color's string is parsed here, so each enum constant must hold a form that
            // Color.parseColor accepts.
            textView.setTextColor(Color.parseColor(item.color.color));
            textView.setBackgroundResource(R.drawable.widget_sheet_item_bg);
            final int which = i;
            textView.setOnClickListener(v -> {
                // The sheet closes before the listener runs, so it is already gone whatever the
                // listener does; with a null listener the row only closes it.
                dialog.dismiss();
                if (item.listener != null) {
                    item.listener.onClick(which);
                }
            });
            lLayoutContent.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        dialog.show();
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Block("#1D1D1C");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    /**
     * which 为条目的序号，从 0 开始
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
