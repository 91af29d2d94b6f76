// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): payV2 answers "user cancelled"
// (resultStatus 6001) unless a test sets the result map.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> result;

    public PayTask(Activity activity) {
    }

    /** For tests: the map payV2 answers (keys resultStatus, result, memo); null = cancelled. */
    public static void setResult(Map<String, String> payResult) {
        result = payResult;
    }

    /** Blocks like the real call; answers with keys resultStatus, result and memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (result != null) {
            return new HashMap<String, String>(result);
        }
        Map<String, String> cancelled = new HashMap<String, String>();
        cancelled.put("resultStatus", "6001");
        cancelled.put("result", "");
        cancelled.put("memo", "用户取消");
        return cancelled;
    }
}
