// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): WeChat is never installed here,
// so the API reports "not installed / not supported" and sends nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		// Every method gives false, unlike the SDK's, which ask WeChat.
		return new IWXAPI() {
			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return false;
			}
		};
	}
}
