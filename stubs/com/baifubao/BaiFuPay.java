// Stand-in for the Baidu wallet (百付宝) pay SDK (not served by any registry). doPay answers "cancelled" (stateCode 2)
// unless a test has called standInPaid(true): then "paid" (0) with a payDesc that echoes the order, adds pay_result=1
// and is signed as the wallet signs for the merchant: ...&sign_method=1&sign=md5(<the params before>&key=<merchant key>).
package com.baifubao;

import android.content.Context;

import java.security.MessageDigest;

public class BaiFuPay {
	public interface PayCallBack {
		/** stateCode: 0 paid, 1 processing, 2 cancelled, 3 unsupported, 4 invalid login */
		void onPayResult(int stateCode, String payDesc);
	}

	private static final String MERCHANT_KEY = "qibao-baifu-merchant-key";
	private static volatile boolean paid;

	public static void standInPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void doPay(Context context, String orderInfo, PayCallBack callBack) {
		if (!paid) {
			callBack.onPayResult(2, "");
			return;
		}
		String desc = orderInfo + "&pay_result=1";
		try {
			StringBuilder sign = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest((desc + "&key=" + MERCHANT_KEY).getBytes("UTF-8"))) {
				sign.append(String.format("%02x", b & 0xff));
			}
			callBack.onPayResult(0, desc + "&sign_method=1&sign=" + sign);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
