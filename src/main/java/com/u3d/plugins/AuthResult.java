package com.u3d.plugins;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay auth result: resultStatus, result and memo from the SDK's map; auth_code and result_code
 * read out of the "k=v&k=v" result text.
 */
public class AuthResult {
    private String resultStatus;
    private String memo;
    private String resultCode;
    private String authCode;

    /**
     * removeBrackets strips the quotes Alipay puts around each value in the result text.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        memo = rawResult.get("memo");
        // A missing or empty result leaves authCode and resultCode null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Split at the first '=' only, so a value may itself contain '='. A pair with no '='
            // is skipped, and a later duplicate key overwrites an earlier one.
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            String value = pair.substring(i + 1);
            // The length check keeps a lone quote from being taken as both opening and closing;
            // e.g. "abc" in quotes becomes abc.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            String key = pair.substring(0, i);
            if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("result_code".equals(key)) {
                resultCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultCode={" + resultCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo + "}";
    }
}
