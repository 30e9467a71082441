package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (a billing service, not rebuilt here). It takes no money: payV2
 * answers "6001" (not paid) unless a test has set the next answer with answerNextWith.
 */
public class PayTask {
    public static final String UNPAID = "6001";
    private static String nextStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payV2 call answers with. */
    public static synchronized void answerNextWith(String resultStatus) {
        nextStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus;
            nextStatus = UNPAID;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", UNPAID.equals(status) ? "" : orderInfo);
        return result;
    }
}
