// Stand-in for the reader module's AllDialog (com.zenvovel.view.dialog): a dialog built from a layout, size and click handlers.
package com.zenvovel.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class AllDialog extends Dialog {

    private AllDialog(Builder b) {
        super(b.context, b.style);
        View view = LayoutInflater.from(b.context).inflate(b.layout, null);
        for (int i = 0; i < b.clicks.size(); i++) {
            view.findViewById(b.clicks.keyAt(i)).setOnClickListener(b.clicks.valueAt(i));
        }
        setContentView(view);
        setCanceledOnTouchOutside(b.cancelTouchout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (b.widthRes != 0) {
            lp.width = b.context.getResources().getDimensionPixelSize(b.widthRes);
        }
        if (b.heightRes != 0) {
            lp.height = b.context.getResources().getDimensionPixelSize(b.heightRes);
        }
        getWindow().setAttributes(lp);
    }

    public static class Builder {
        private final Context context;
        private final SparseArray<View.OnClickListener> clicks = new SparseArray<>();
        private int style;
        private int layout;
        private int widthRes;
        private int heightRes;
        private boolean cancelTouchout;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public Builder heightDimenRes(int heightRes) {
            this.heightRes = heightRes;
            return this;
        }

        public Builder widthDimenRes(int widthRes) {
            this.widthRes = widthRes;
            return this;
        }

        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        public Builder view(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder addViewOnclick(int id, View.OnClickListener listener) {
            clicks.put(id, listener);
            return this;
        }

        public AllDialog build() {
            return new AllDialog(this);
        }
    }
}
