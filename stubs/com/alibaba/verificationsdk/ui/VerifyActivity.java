// Stand-in for Alibaba's verification SDK (com.alibaba.verificationsdk, not served by any registry): no captcha
// service here, so every verification is reported to the callback as failed/cancelled and there is no UI to close.
package com.alibaba.verificationsdk.ui;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VerifyActivity {
	public static void startSimpleVerifyUI(Context context, VerifyType type, String appKey, String extra, IActivityCallback callback) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("errorCode", "-1");
		result.put("errorMsg", "验证已取消");
		callback.onResult(0, result);
	}

	public static void finishVerifyUI() {
	}
}
