/*
 * Runs an Alipay SDK payment for the given activity on a new background thread and reports the
 * outcome to the caller's Handler. A private helper pulls the resultStatus value out of the SDK's
 * reply string.
 */
package cn.mividor.android.qibao.onlinepayment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/** 支付宝支付：结果以 what=5 发给 handler，getData() 中 resultStatus（"9000" 为成功）和 success */
public class GAlipay {
	private Activity activity;

	public GAlipay(Activity activity) {
		this.activity = activity;
	}

	public void pay(final String orderInfo, final Handler handler) {
		// 支付宝 SDK 的 pay 会阻塞，须在子线程中调用
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo);
				Bundle data = new Bundle();
				data.putString("resultStatus", getValue(result, "resultStatus"));
				// success is true only when the raw reply contains the exact text success="true",
				// quotes included.
				data.putBoolean("success", result.contains("success=\"true\""));
				// Sending from the worker thread is fine, because the message is delivered on the
				// Handler's own looper thread.
				Message msg = handler.obtainMessage(5);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}.start();
	}

	// 返回串形如 resultStatus={9000};memo={...};result={...}
	private static String getValue(String result, String key) {
		// For "resultStatus={9000};memo={}", the key is found at 0, start moves past the 14
		// characters of "resultStatus={" to 14, the first '}' from there is at 18, and "9000" is
		// returned; a missing key or a missing closing brace gives "".
		int start = result.indexOf(key + "={");
		if (start < 0) {
			return "";
		}
		start += key.length() + 2;
		int end = result.indexOf('}', start);
		return end < 0 ? "" : result.substring(start, end);
	}
}
