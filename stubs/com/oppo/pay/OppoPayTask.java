package com.oppo.pay;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OPPO pay channel (a billing service, not rebuilt here). It takes no money: pay
 * answers "6001" (not paid) unless a test has set the next answer with answerNextWith. The answer
 * uses the same keys as Alipay's, resultStatus and result.
 */
public class OppoPayTask {
    public static final String UNPAID = "6001";
    private static String nextStatus = UNPAID;

    public OppoPayTask(Activity activity) {
    }

    /** For tests only: the status the next pay call answers with. */
    public static synchronized void answerNextWith(String resultStatus) {
        nextStatus = resultStatus;
    }

    public Map<String, String> pay(String orderNo, String amount, String sign) {
        String status;
        synchronized (OppoPayTask.class) {
            status = nextStatus;
            nextStatus = UNPAID;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", UNPAID.equals(status) ? "" : orderNo);
        return result;
    }
}
