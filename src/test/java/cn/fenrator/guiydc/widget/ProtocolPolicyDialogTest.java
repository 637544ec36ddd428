/*
 * Shows a ProtocolPolicyDialog with an HTML message and a custom negative label, then clicks the
 * negative button and then the positive one. The listener must record exactly those two calls, in
 * that order.
 */
package cn.fenrator.guiydc.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.fenrator.guiydc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtocolPolicyDialogTest {

    @Test
    public void eachButtonReachesItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ProtocolPolicyDialog dialog = new ProtocolPolicyDialog(activity);
        // The message carries two links as HTML anchors, and the setters chain, so show is called
        // on the configured dialog.
        dialog.setMessage("请阅读<a href=\"https://a.example/1\">《用户协议》</a>和<a href=\"https://a.example/2\">《隐私政策》</a>")
                .setNegative("不同意并退出")
                .setOnClickBottomListener(new ProtocolPolicyDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        calls.add("positive");
                    }

                    @Override
                    public void onNegativeClick() {
                        calls.add("negative");
                    }
                }).show();

        // The negative button's id is spelled "negtive", as the layout declares it.
        dialog.findViewById(R.id.protocol_policy_negtive).performClick();
        dialog.findViewById(R.id.protocol_policy_positive).performClick();

        // The list's toString form checks both that each button reached its own callback and the
        // order of the clicks.
        assertEquals("[negative, positive]", calls.toString());
    }
}
