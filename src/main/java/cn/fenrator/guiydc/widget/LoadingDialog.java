/*
 * Loading dialog: the constructor argument decides whether back cancels it, and touches outside it
 * never dismiss it.
 */
package cn.fenrator.guiydc.widget;

import android.app.Dialog;
import android.content.Context;

import cn.fenrator.guiydc.R;

/**
 * 网络请求时的加载框：转圈和“加载中...”
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.dialog_loading);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
