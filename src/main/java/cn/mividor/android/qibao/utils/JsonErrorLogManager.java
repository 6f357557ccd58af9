/*
 * Builds an error-report JSON payload and writes JSON arrays to files in the app cache.
 * setJsonObject produces one object holding the token and a data object with device fields, the
 * message and a timestamp. saveFile takes a JSONArray and stores its text under cache/qbz_error/,
 * with the file named by the given millisecond value.
 */
package cn.mividor.android.qibao.utils;

import android.content.Context;
import android.os.Build;

import cn.mividor.android.qibao.Qibao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonErrorLogManager
{
	/**
	 * Only JSONException is caught, so a null Qibao or access token throws out of here. On a
	 * JSONException the object is still returned, holding whatever fields were put before the
	 * failure.
	 */
	public static JSONObject setJsonObject(Qibao qibao, Context mContext,
			String errMessage)
	{
		JSONObject obj = null;
		try
		{
			obj = new JSONObject();
			obj.put("token", qibao.getAccessToken().getAccessToken());
			JSONObject jsonObject = new JSONObject();
			jsonObject
					.put("mac_address", Util.getLocalMacAddress(mContext));
			jsonObject.put("imei", Util.getImei(mContext));
			jsonObject.put("device_model", Build.MODEL);
			jsonObject.put("error_message", errMessage);
			jsonObject.put("error_time", Util.getCurrentTime());
			obj.put("data", jsonObject);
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
		// Null or empty arrays write nothing and report false.
		if (null == array || array.length() == 0)
		{

			return false;

		}
		filePath = mContext.getCacheDir() + File.separator + "qbz_error"
				+ File.separator;
		File cacheFolder = new File(filePath);
		if (!cacheFolder.exists())
		{
			cacheFolder.mkdir();
		}
		File file = new File(cacheFolder, currentTimeMillis + ".json");
		// A file already named after the same millisecond value, e.g. 123.json, is left untouched
		// and false is returned.
		if (!file.exists())
		{
			FileOutputStream out = null;
			try
			{
				file.createNewFile();
				out = new FileOutputStream(file);
				out.write(array.toString().getBytes());
				out.flush();
				// True is returned only after write and flush succeed; the finally block still
				// closes the stream.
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
