/*
 * Copies two keys out of the map that Alipay's payV2 returns. A missing key leaves its field null,
 * so compare as "9000".equals(getResultStatus()).
 */
package com.lx.qunyanjuzuapp.bean;

import java.util.Map;

/**
 * Alipay's answer to payV2: resultStatus "9000" is paid.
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
