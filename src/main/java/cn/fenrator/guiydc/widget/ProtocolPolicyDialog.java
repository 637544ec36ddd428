/*
 * Agreement dialog. setMessage renders HTML into the message view, whose links open on tap, and
 * the two bottom buttons forward to an OnClickBottomListener. Neither button closes the dialog
 * itself, so the listener has to dismiss it; with no listener set, taps do nothing.
 */
package cn.fenrator.guiydc.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import cn.fenrator.guiydc.R;

/**
 * 用户协议与隐私政策弹窗。正文是带两个链接的 HTML，点链接由系统打开；底部“同意”和拒绝两个按钮
 */
public class ProtocolPolicyDialog extends Dialog {

    private final TextView message;
    private final TextView negative;
    private OnClickBottomListener onClickBottomListener;

    public ProtocolPolicyDialog(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.dialog_protocol_policy);
        message = findViewById(R.id.protocol_policy_message);
        negative = findViewById(R.id.protocol_policy_negtive);
        // Without LinkMovementMethod, the links produced by fromHtml would show but would not
        // react to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.protocol_policy_positive).setOnClickListener(v -> {
            // The listener is read when the click happens, so setOnClickBottomListener can be
            // called after construction.
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
        });
        negative.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegativeClick();
            }
        });
    }

    public ProtocolPolicyDialog setMessage(String html) {
        // Legacy mode separates block-level elements such as paragraphs with blank lines.
        message.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        return this;
    }

    /**
     * 拒绝按钮的文字，默认“不同意”
     */
    public ProtocolPolicyDialog setNegative(String text) {
        negative.setText(text);
        return this;
    }

    public ProtocolPolicyDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
