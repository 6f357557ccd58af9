/*
 * Asks a remote endpoint whether the locally saved server is open, returning the answer as a
 * boolean and defaulting to true whenever no answer can be read.
 */
package cn.mividor.android.qibao.utils;

import android.net.Uri;
import android.util.Log;

import cn.mividor.android.lib.web.RestResponse;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.netmanager.WebHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 服务器设置帮助类
 */
public class ServerUtils {
	/**
	 * 
	 * Description: 查询当前区服是否开放
	 * 
	 * @param qibao
	 * @return boolean
	 */
	public static boolean clearNativeServerInfo(Qibao qibao) {
		// With no saved server there is nothing to check, so true is returned without a request.
		if (qibao.getServer() == null) return true;// 首次启动还没有保存区服
		int code = qibao.getServer().getServerCode();// 返回当前服务器
		Log.i("MainActivity", "本地区服：：：：" + code);
		String url = WebHelper.gyyxSign(
				Uri.parse("http://api.service.example" + "/Server/IsOpenServer/"+code+"?"), "abcdefg");
		RestResponse response = WebHelper.request("GET", url,
				QibaoConstant.AppVersionCode);
		response.getStatusCode();
		Log.i("gaojiong", "splash  结果码：：：：" + response.getStatusCode());
		// Only a 200 reply is parsed; is_success must be the exact text true to give true, and
		// anything else gives false.
		if (response.getStatusCode() == 200) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(response.getContent());

				Log.i("gaojiong", jsonObj.toString());

				
				if ("true".equals(jsonObj
						.getString("is_success"))) {
					return true;
				} else {
					return false;
				}

			} catch (JSONException e) {
				Log.wtf("gj", e);
			}
		}

		if (response.getStatusCode() == 400) {
			LogUtils.LogI("请求服务器区服信息  返回码 为400");
		

		}
		// Any other status, including 400, or a JSON parse failure ends here and yields true.
		return true;

	}
}
