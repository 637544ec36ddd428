/*
 * Shows a short toast at the centre of the screen using a custom inflated layout, whose text view
 * carries the message. The layout is inflated with the caller's context, while the Toast itself is
 * built on the application context.
 */
package cn.fenrator.guiydc.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.guiydc.R;

/**
 * 屏幕中间的黑底白字提示
 */
public class MessageBlackToastView {

    public static void show(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_message_black_toast, null);
        ((TextView) view.findViewById(R.id.message_black_toast_text)).setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
