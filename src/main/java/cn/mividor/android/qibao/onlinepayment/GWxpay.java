/*
 * Launches WeChat in-app payment through the SDK's IWXAPI. The constructor builds the API from the
 * static wxAppID, so that field must be set before any instance is made; pay copies the order
 * fields into a PayReq and sends it, and the two checks report whether WeChat is installed and
 * supports the API.
 */
package cn.mividor.android.qibao.onlinepayment;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class GWxpay {
		static public String wxAppID;
		static public String GameOrderNo;
		static public String rmb;
		private Activity activity;
		private final IWXAPI msgApi;
		public IWXAPI getApi() {
			return msgApi;
		}
		public GWxpay(Activity ac) {
			activity=ac;
			// wxAppID is read only here, so reassigning it later leaves an existing instance's API
			// unchanged.
			msgApi = WXAPIFactory.createWXAPI(activity,GWxpay.wxAppID);
		}
		public  void pay(String appId, String partnerId, String prepayId,
				String nonceStr, String timeStamp, String packageValue,
				String sign,String privatedata) {
			Log.i("----->", "in WXPay");
			PayReq req = new PayReq();
			req.appId = appId;
			req.partnerId = partnerId;
			req.prepayId = prepayId;
			req.nonceStr = nonceStr;
			  req.timeStamp = timeStamp;
			  req.packageValue = packageValue;
			  req.sign = sign;
			  req.extData=privatedata;
			msgApi.sendReq(req);
		}
		public boolean isWXAppInstalled(){
			 return	msgApi.isWXAppInstalled();
		}
		public boolean isWXAppSupportAPI(){
			 return	msgApi.isWXAppSupportAPI();
		}
}
