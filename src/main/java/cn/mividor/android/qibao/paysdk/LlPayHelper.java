/*
 * Prepares and launches payments through MobileSecurePayer: toJSONString builds the order JSON,
 * and pay hands it over together with a Handler on the main looper. That Handler's callback reads
 * ret_code from the reply and shows either a success dialog or a toast. getInstance creates one
 * shared instance lazily.
 */
package cn.mividor.android.qibao.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lianlianpay.MobileSecurePayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;

/** 连连支付 */
public class LlPayHelper {
	private static LlPayHelper instance;

	/**
	 * Because the method is synchronized, concurrent first calls still create only one instance.
	 */
	public static synchronized LlPayHelper getInstance() {
		if (instance == null) {
			instance = new LlPayHelper();
		}
		return instance;
	}

	/** 连连支付订单参数 */
	public String toJSONString(String orderId, BigDecimal amount, String notifyUrl, String orderName, Activity activity) {
		JSONObject order = new JSONObject();
		try {
			order.put("busi_partner", "101001");// 虚拟商品销售
			order.put("no_order", orderId);
			order.put("dt_order", Util.timetampLipay());
			order.put("name_goods", orderName);
			// The amount is rounded half-up to two places and printed without an exponent, so
			// 12.345 gives "12.35" and 5 gives "5.00"; a null amount throws.
			order.put("money_order", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			order.put("notify_url", notifyUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order.toString();
	}

	/** 调起连连支付，结果直接提示给用户 */
	public void pay(String json, final Activity activity, boolean isTestServer) {
		// Binding to the main looper makes the callback run on the UI thread, where the dialog and
		// the toasts are shown.
		Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// retCode stays "" if the reply is not valid JSON, and that case falls through to
				// the failure toast.
				String retCode = "";
				try {
					retCode = new JSONObject((String) msg.obj).optString("ret_code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("0000".equals(retCode)) {
					PaysuccessfullDialog dialog = new PaysuccessfullDialog(activity);
					dialog.showDialog();
					dialog.initView();
					dialog.initEvent();
					CacheManager.clearAssignCache("paied");
				} else if ("2008".equals(retCode)) {
					Util.showToast(activity, "支付处理中");
				} else if ("1006".equals(retCode)) {
					Util.showToast(activity, "支付取消");
				} else {
					Util.showToast(activity, "支付失败");
				}
				return true;
			}
		});
		new MobileSecurePayer().pay(json, handler, 1, activity, isTestServer);
	}
}
