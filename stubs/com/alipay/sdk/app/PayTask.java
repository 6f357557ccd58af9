// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (served only as an aar, not usable here). pay() answers
// "cancelled" (resultStatus 6001) unless a test has called standInPaid(true): then "paid" (9000, success="true").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	public static void standInPaid(boolean isPaid) {
		paid = isPaid;
	}

	public PayTask(Activity activity) {
	}

	/** Blocks like the real SDK (call it off the UI thread); answers resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
