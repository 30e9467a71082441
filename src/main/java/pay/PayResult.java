/*
 * Splits a raw payment answer map into its status code and message; a key absent from the map
 * leaves that field null.
 */
package pay;

import java.util.Map;

/**
 * 支付结果：resultStatus 为状态码（9000 成功，8000 确认中），result 为结果信息
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
