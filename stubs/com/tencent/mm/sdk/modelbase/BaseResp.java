// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): base of WeChat's answers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/**
	 * Unlike the SDK's BaseResp, this one has no errCode or errStr.
	 */
	public abstract int getType();
}
