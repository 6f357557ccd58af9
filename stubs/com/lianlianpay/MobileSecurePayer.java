// Stand-in for the LianLian pay (连连支付) SDK's payer (not served by any registry). pay() posts message `what` to the
// handler with obj = JSON {"ret_code","ret_msg"}: "1006" (cancelled by the user) unless a test has called
// standInPaid(true): then "0000" (paid).
package com.lianlianpay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	private static volatile boolean paid;

	public static void standInPaid(boolean isPaid) {
		paid = isPaid;
	}

	public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTestServer) {
		String ret = paid ? "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\"}"
				: "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中途取消支付操作\"}";
		return handler.sendMessage(handler.obtainMessage(what, ret));
	}
}
