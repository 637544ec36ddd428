// Stand-in for Alipay's PayTask (com.alipay.sdk.app): billing stand-in, answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    /**
     * The activity is ignored in this stub, whereas the real PayTask uses it to show its payment
     * screen.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: makes payV2 answer paid ("9000") or, again, cancelled. */
    public static void setPaidForTests(boolean answerPaid) {
        paid = answerPaid;
    }

    /** No payment service here: the user cancels ("6001") unless a test said otherwise. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户取消");
        result.put("result", "");
        return result;
    }
}
