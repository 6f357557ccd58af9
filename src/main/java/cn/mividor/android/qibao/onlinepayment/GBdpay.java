/*
 * Builds a BaiFuPay order string from a QibaoBaiPayInfo and starts the SDK payment. The SDK
 * callback packs the state code and the description into a Bundle and sends it to the caller's
 * Handler.
 */
package cn.mividor.android.qibao.onlinepayment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.baifubao.BaiFuPay;

import cn.mividor.android.qibao.model.QibaoBaiPayInfo;

/** 百付宝支付：结果以 what=77 发给 handler，obj 为 Bundle：tradeStatus（"0" 成功 "1" 处理中 "2" 取消 "3" 不支持 "4" 登录无效）和 payDesc */
public class GBdpay {
	private Activity activity;

	public GBdpay(Activity activity) {
		this.activity = activity;
	}

	public void pay(QibaoBaiPayInfo info, final Handler handler) {
		// Values are joined in exactly as they are, and a null getter result appears as the text
		// "null"; currency is always 1.
		String orderInfo = "order_no=" + info.getOrderNo() + "&total_amount=" + info.getPrice() + "&goods_name=" + info.getItem()
				+ "&goods_desc=" + info.getDescription() + "&return_url=" + info.getNotifyUrl() + "&currency=1";
		BaiFuPay.doPay(activity, orderInfo, new BaiFuPay.PayCallBack() {
			@Override
			public void onPayResult(int stateCode, String payDesc) {
				Bundle data = new Bundle();
				// stateCode is sent as its decimal string, so a code of 0 arrives as "0".
				data.putString("tradeStatus", String.valueOf(stateCode));
				data.putString("payDesc", payDesc);
				handler.sendMessage(handler.obtainMessage(77, data));
			}
		});
	}
}
