// Stand-in for Alibaba's verification SDK (com.alibaba.verificationsdk, not served by any registry): no captcha
// service here, so every verification is reported to the callback as failed/cancelled and there is no UI to close,
// unless a test has called standInVerified(true): then it reports success with a session id.
package com.alibaba.verificationsdk.ui;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VerifyActivity {
	private static volatile boolean verified;

	public static void standInVerified(boolean isVerified) {
		verified = isVerified;
	}

	public static void startSimpleVerifyUI(Context context, VerifyType type, String appKey, String extra, IActivityCallback callback) {
		Map<String, String> result = new HashMap<String, String>();
		if (verified) {
			result.put("sessionID", "standin-session");
			callback.onResult(1, result);
			return;
		}
		result.put("errorCode", "-1");
		result.put("errorMsg", "验证已取消");
		callback.onResult(0, result);
	}

	public static void finishVerifyUI() {
	}
}
