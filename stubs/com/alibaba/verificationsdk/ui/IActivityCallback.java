// Stand-in for Alibaba's verification SDK (com.alibaba.verificationsdk, not served by any registry).
package com.alibaba.verificationsdk.ui;

import java.util.Map;

public interface IActivityCallback {
	void onNotifyBackPressed();

	/** retInt: 1 = verified (map has "sessionID"), 0 = failed (map has "errorCode", "errorMsg"). */
	void onResult(int retInt, Map<String, String> result);
}
