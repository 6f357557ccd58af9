/*
 * Checks a remote endpoint for a newer build, downloads it and opens the package installer on the
 * finished file. check fetches and compares version codes off the UI thread, then reports to a
 * UIOnCompleteListener and passes this instance so the caller can go on to call download. download
 * hands the work to DownloadService and gets the finished file name back through DownloadReceiver,
 * which calls install. updated keeps the last-seen version code in SharedPreferences so the first
 * launch after an upgrade can be detected.
 */
package cn.mividor.android.qibao.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import cn.mividor.android.lib.OnCompleteListener;
import cn.mividor.android.lib.ResultAsyncTask;
import cn.mividor.android.lib.web.RestResponse;

import java.io.IOException;

import org.json.JSONObject;

public class UpdateChecker {
	private Context context;
	
	/**
	 * Its callback runs on the Handler it is built with, so it must be created on a thread with a
	 * Looper, as download does with new Handler().
	 */
	private class DownloadReceiver extends ResultReceiver {

		public DownloadReceiver(Handler handler) {
			super(handler);
		}
		
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
			
			// 2 表示下载完成
			if (resultCode == 2) {
				install(resultData.getString("filename"));
			}
		}
	}
	
	public interface UIOnCompleteListener {
		public void onComplete(boolean newVersion,JSONObject resultData,UpdateChecker updateChecker);
	}
	
	public UpdateChecker(Context context) {
		this.context = context;
	}
	
	/**
	 * newVersion is false whenever the task yields null, which covers no response, an up-to-date
	 * client and any exception alike.
	 */
	public void check(final UIOnCompleteListener onCompleteListener) {
		new ResultAsyncTask<JSONObject>() {

			@Override
			protected JSONObject doInBackground(Void... params) {
				RestResponse response = cn.mividor.android.lib.Util.get("http://api.updates.example/mobilepackage/appqbversion.js");
			    if(response == null)
			    	return null;
			    int clientVersionCode;
			    int serverVersionCode;
			    try{
			    	String strjson = response.getContent();
			    	
			    	 // Text before the first '{' is dropped, e.g. "var v={...}" becomes "{...}"; a
			    	 // body with no '{' or an empty body throws here and the catch yields null.
			    	 if(!strjson.substring(0,1).equals("{")){//去掉开头的非Json格式字段
			    			strjson = strjson.substring(strjson.indexOf("{"));
			    			JSONObject resultData = new JSONObject(strjson);
			    			clientVersionCode = DeviceUtil.getVersionCode(context);
			    			serverVersionCode = resultData.getInt("VersionCode");
			    			// Only a strictly higher server VersionCode counts as an update; a
			    			// missing VersionCode throws and is caught below.
			    			if( clientVersionCode < serverVersionCode){
			    				return resultData;
			    			}else {
			    				return null;
			    			}
			    	 }else{//正常的json格式
			    		 JSONObject resultData = response.getJsonContent();
			    			clientVersionCode = DeviceUtil.getVersionCode(context);
			    			serverVersionCode = resultData.getInt("VersionCode");
			    			if( clientVersionCode < serverVersionCode){
			    				return resultData;
			    			}else {
			    				return null;
			    			}
			    	 }
			    }catch (Exception e) {
			    	cn.mividor.android.lib.Util.exception(e);
				}

			    return null;
			
			}
	
       }.execute(new OnCompleteListener<JSONObject>() {
			
			@Override
			public void onComplete(final JSONObject result) {
				if(result == null){
					onCompleteListener.onComplete(false, result, UpdateChecker.this);//如果返回为null，说明版本已是最新
				}else{
					onCompleteListener.onComplete(true, result, UpdateChecker.this);//返回不为null,有新版本
				}
			}
		});
	}
	
    //通过下载服务下载，完成后安装
	public void download(String targetUrl, String targetFileName,int id,String apkname){
		// The DownloadReceiver extra lets the service call back into this instance, which installs
		// when result code 2 arrives with a "filename" string.
		Intent intent = new Intent(context,DownloadService.class);
		intent.putExtra("TargetUrl",targetUrl);
		intent.putExtra("TargetFilename", targetFileName);
		intent.putExtra("Receiver", new DownloadReceiver(new Handler()));
		intent.putExtra("id", id);
		intent.putExtra("apkname", apkname);
		context.startService(intent);
		
	}
	
	//只用系统Download业务进行下载
	private void systemDownload(String targetUrl) {
		Uri uri = Uri.parse(targetUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		final DownloadManager manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		final long enqueue = manager.enqueue(request);

		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(enqueue);
				Cursor cursor = manager.query(query);
				// ACTION_DOWNLOAD_COMPLETE is broadcast for any download, so the receiver queries
				// its own enqueued id; it installs only on STATUS_SUCCESSFUL.
				if (cursor.moveToFirst()) {
					context.unregisterReceiver(this);
					int status = cursor.getInt(cursor
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
					if (DownloadManager.STATUS_SUCCESSFUL == status) {
						install(cursor.getString(cursor
								.getColumnIndex("local_filename")));
					}
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	private void install(String filename) {
		// Mode 644 makes the file readable by the installer, which runs as another app; an exec
		// failure is ignored and the intent is still sent.
		String command = "chmod 644 " + filename;
		
		try {
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			
		}
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Needed because context may not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + filename),"application/vnd.android.package-archive");
		context.startActivity(i);
	}
	
	//当前版本号比本地保存的大说明刚更新过，随后保存当前版本号
	public boolean updated() {
		int currentVersionCode = DeviceUtil.getVersionCode(this.context);
		int savedVersionCode = getSavedVersionCode();
		// With nothing saved the default is -1, so the first call returns true; the current code
		// is then saved, so a later call in the same version returns false.
		boolean updated = currentVersionCode > savedVersionCode;
		
		saveVersionCode();
		
		return updated;
	}
	
	private void saveVersionCode() {
		SharedPreferences sp = context.getSharedPreferences("version_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		editor.putInt("version_code", DeviceUtil.getVersionCode(this.context));
		editor.commit();
	}
	
	private int getSavedVersionCode() {
		SharedPreferences sp = context.getSharedPreferences("version_info", Context.MODE_PRIVATE);
		
		return sp.getInt("version_code", -1);
	}
}
