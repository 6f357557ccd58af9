/*
 * Checks a signed result string by recomputing an MD5 over the part before the sign marker plus
 * the merchant key, then comparing that with the signature after the marker.
 */
package cn.mividor.android.qibao.onlinepayment;

import cn.mividor.android.lib.security.MD5;

/** 百付宝支付结果验签 */
public class ResultChecker {
	private static final String MERCHANT_KEY = "qibao-baifu-merchant-key";
	private static final String SIGN = "&sign_method=1&sign=";

	/**
	 * payDesc 形如 参数串&sign_method=1&sign=md5(参数串&key=商户密钥)
	 *
	 * @return 0 参数无效，1 验签失败，2 验签通过
	 */
	public static int checkSign(String payDesc) {
		int i = payDesc == null ? -1 : payDesc.indexOf(SIGN);
		if (i < 0) {
			return 0;
		}
		String sign = MD5.compute(payDesc.substring(0, i) + "&key=" + MERCHANT_KEY);
		// With payDesc "a=1&sign_method=1&sign=AB12", i is 3, and the hash of "a=1&key=" plus the
		// key is compared, ignoring case, with the text from index 23, which is "AB12".
		return sign.equalsIgnoreCase(payDesc.substring(i + SIGN.length())) ? 2 : 1;
	}
}
