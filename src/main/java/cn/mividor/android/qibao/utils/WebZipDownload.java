/*
 * Downloads a file from a URL on a new background thread into a local directory, and if its name
 * contains ".zip" unpacks it there and then passes the archive path to Util.DeleteFolder. The
 * constructor fixes the URL, context and target name. downloadstart returns at once, and any
 * IOException is only logged.
 */
package cn.mividor.android.qibao.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebZipDownload{
	private String targetUrl;
	private String targetFilename;
	private Context context;

	public WebZipDownload(String target,Context context,String targetFilename){
		targetUrl = target;
		this.context = context;
		this.targetFilename = targetFilename;
	}
	
	public void downloadstart(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					cn.mividor.android.lib.Util.debug(targetUrl);
					URL url = new URL(targetUrl);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setConnectTimeout(5000); // 设置连接网络超时时间
					connection.setReadTimeout(5000); // 设置读取流的等待时间,从服务器读取数据的超时时间
					connection.connect();
					connection.getContentLength();
					InputStream in = new BufferedInputStream(url.openStream());
					// The output path is the string from Util.fullFilename(context) followed
					// directly by targetFilename, with no separator added here.
					OutputStream out = new FileOutputStream(Util.fullFilename(context) + targetFilename);
					int size = 0;
					byte[] buf = new byte[1024];
					// The body is copied in 1024-byte chunks, writing only the bytes each read
					// returned. For example, a 2500-byte body gives writes of 1024, 1024 and 452.
					while ((size = in.read(buf)) != -1) {
						out.write(buf, 0, size);
					}
					out.flush();
					out.close();
					in.close();
					
					// This is a substring test, so both "x.zip" and "x.zip.tmp" match. The archive
					// is extracted into the same directory it was saved in.
					if(targetFilename.contains(".zip")){
						Log.i("gg", "fullFileName : " + Util.fullFilename(context));
						Util.uncompress(Util.fullFilename(context) + targetFilename, Util.fullFilename(context));
						Util.DeleteFolder(Util.fullFilename(context) + targetFilename);
					}
				} catch (IOException e) {
					cn.mividor.android.lib.Util.exception(e);
				}
			}
		}).start();
	}

}
