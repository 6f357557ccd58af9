/*
 * Builds usage-statistics JSON payloads and writes JSON arrays of them to cache files.
 * setJsonObject wraps a single record in a one-element data array beside the access token.
 * saveFile stores an array's text under cache/qbz_stats/, named by a millisecond value, following
 * the same steps as the error-log writer.
 */
package cn.mividor.android.qibao.utils;

import android.content.Context;
import android.util.Log;

import cn.mividor.android.qibao.Qibao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonStatisManager
{
	/**
	 * 
	 * Description:封装入json统计格式
	 * 
	 * @param operatorType
	 *            操作码
	 * @param statisticsType
	 *            操作码
	 * @return JSONObject
	 */
	public static JSONObject setJsonObject(Qibao qibao, Context mContext,
			String operatorType, String statisticsType)
	{
		// The access token's scope must be non-null, since it is both logged and compared. A
		// JSONException leaves obj partly filled, and it is still returned.
		JSONObject obj = null;
		try
		{
			obj = new JSONObject();
			obj.put("token", qibao.getAccessToken().getAccessToken());
			JSONObject data = new JSONObject();
			data.put("login_server", qibao.getServerCode());
			data.put("device_mark", Util.getLocalMacAddress(mContext));// 替换成mac地址
			data.put("operator_type", operatorType);
			data.put("statistics_type", statisticsType);
			data.put("app_name", "qbz");
			String loginType = "normallogin";
			//游客模式登录
			Log.i("wjw", qibao.getAccessToken().getScope());
			// A scope of exactly "guest" switches login_type to anonymouslogin; every other scope
			// keeps normallogin.
			if(qibao.getAccessToken().getScope().equals("guest")){
				Log.i("wjw", "+++++++++");
				loginType = "anonymouslogin";
			}
			data.put("login_type", loginType);
			data.put("record_time", Util.getCurrentTime());
			JSONArray array = new JSONArray();
			array.put(data);
			obj.put("data", array);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 
	 * Description:写入文件
	 * 
	 * @return boolean
	 */
	public static boolean saveFile(Context mContext, long currentTimeMillis,
			JSONArray array)
	{
		/** json文件的暂存路径 */
		String filePath;
		// Null or empty arrays are never written.
		if (null == array || array.length() == 0)
		{

			return false;

		}
		filePath = mContext.getCacheDir() + File.separator + "qbz_stats"
				+ File.separator;
		File cacheFolder = new File(filePath);
		if (!cacheFolder.exists())
		{
			cacheFolder.mkdir();
		}
		File file = new File(cacheFolder, currentTimeMillis + ".json");
		// An existing file for the same millisecond value is not overwritten, so a repeated value
		// returns false.
		if (!file.exists())
		{
			FileOutputStream out = null;
			try
			{
				file.createNewFile();
				out = new FileOutputStream(file);
				out.write(array.toString().getBytes());
				out.flush();
				return true;
			} catch (IOException e)
			{
				e.printStackTrace();
			} finally
			{
				if (null != out)
				{
					try
					{
						out.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

}
