/*
 * Downloads a file named in the intent extras to local storage, shows progress in a notification
 * and reports the finished path to the caller's ResultReceiver. onHandleIntent builds the
 * notification and then starts its own thread for the transfer, so it returns before the download
 * ends. The loop checks the shared QibaoConstant.isdowning flag on each read, so other code can
 * cancel by clearing it. Progress updates are limited by isFastDoubleClick and by
 * notifyDownloadProgress, which skips an unchanged percent. Each outcome (done, cancelled, failed)
 * clears AppRecommendFragment.downloadurl and rewrites notification 0.
 */
package cn.mividor.android.qibao.utils;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;

import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.context.fragment.servantchild.AppRecommendFragment;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
	public DownloadService() {
		super("GyyxDownloadService");
	}

	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotifyManager;
	public static final int RESULT_DOWNLOAD_COMPLETE = 2;
	private static final int RESULT_PROGRESS_UPDATE = 1;
	private boolean flag;

	@Override
	public void onCreate() {
		super.onCreate();
		mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	int index;
	private long lastPercent;

	@Override
	protected void onHandleIntent(Intent intent) {
		// Extras read here: TargetUrl, TargetFilename, a ResultReceiver under "Receiver", the
		// PendingIntent request code "id" and the apkname used after unzipping.
		final String targetUrl = intent.getStringExtra("TargetUrl");
		final String targetFilename = intent.getStringExtra("TargetFilename");
		final ResultReceiver receiver = intent.getParcelableExtra("Receiver");
		int id = intent.getIntExtra("id", 0);
		final String apkname = intent.getStringExtra("apkname");

		// Both paths are built by appending a name directly to the directory string returned by
		// Util.fullFilename.
		final String filePath = Util.fullFilename(this) + targetFilename;

		final String fileApkPath = Util.fullFilename(this) + apkname;
		mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setContentTitle("下载" + targetFilename)
				.setContentText("正在下载...")
				.setSmallIcon(android.R.drawable.stat_sys_download).setAutoCancel(true);
		PendingIntent contentIntent = PendingIntent.getActivity(this, id,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(contentIntent);
		// Every stage of the download reuses notification id 0, so each update replaces the
		// previous one.
		mNotifyManager.notify(0, mBuilder.build());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Set before connecting so a cancel can only come from other code clearing it
					// during the transfer.
					QibaoConstant.isdowning = true;
					cn.mividor.android.lib.Util.debug(targetUrl);
					URL url = new URL(targetUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.connect();
					// Length is -1 when the server sends no content length, which turns off
					// progress updates below.
					int length = conn.getContentLength();
					InputStream is = new BufferedInputStream(url.openStream());
					OutputStream output = new FileOutputStream(filePath);
					byte[] bytes = new byte[4096];
					int temp = 0;
					long total = 0;
					// 读到结尾或下载被取消时停止
					while ((temp = is.read(bytes)) != -1
							&& QibaoConstant.isdowning) {
						total += temp;
						output.write(bytes, 0, temp);
						// isFastDoubleClick lets an update through at most once per 5 s; 100L
						// keeps the product in long range, e.g. 2048 of 8192 bytes gives 25.
						if (length > 0 && !DownloadService.isFastDoubleClick()) {
							notifyDownloadProgress(100L * total / length);
						}

					}
					output.flush();
					output.close();
					is.close();
					if (QibaoConstant.isdowning) {
						AppRecommendFragment.downloadurl = "";
						mBuilder.setContentText("下载完成").setProgress(0, 0, false);
						mNotifyManager.notify(0, mBuilder.build());
						Bundle reslt = new Bundle();
						// For a zip the archive is unpacked into the same directory, the reported
						// file is the unpacked apkname and the archive is deleted.
						if (targetFilename.contains(".zip")) {
							Util.uncompress(filePath,
									Util.fullFilename(DownloadService.this));
							reslt.putString("filename", fileApkPath);
							Util.DeleteFolder(filePath);
						} else {
							reslt.putString("filename", filePath);

						}
						AppRecommendFragment.downloadurl = "";
						// Only the completed path sends a result; cancel and failure just update
						// the notification.
						receiver.send(RESULT_DOWNLOAD_COMPLETE, reslt);
					} else {
						AppRecommendFragment.downloadurl = "";
						mBuilder.setContentText("下载取消").setProgress(0, 0, false);
						mNotifyManager.notify(0, mBuilder.build());
					}
					QibaoConstant.isdowning = false;
					stopSelf();
				} catch (IOException e) {
					AppRecommendFragment.downloadurl = "";
					QibaoConstant.isdowning = false;
					cn.mividor.android.lib.Util.exception(e);
					mBuilder.setContentText("下载失败");
					mNotifyManager.notify(0, mBuilder.build());
				}
			}
		}).start();
	}

	private String fullFilename(String targetFilename) {
		String fullFileName = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			// Uses the public Downloads folder when external storage is mounted, otherwise the app
			// cache directory.
			fullFileName = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS).toString()
					+ "/" + targetFilename;

		} else {

			fullFileName = getCacheDir() + "/" + targetFilename;

		}

		return fullFileName;
	}

	private void notifyDownloadProgress(long percent) {
		// Compares with the last shown percent so the same value is not posted twice.
		if (percent != lastPercent) {
			cn.mividor.android.lib.Util.debug("Percent Changed:" + percent + "%");
			mBuilder.setContentText("正在下载..." + percent + "%");
			mNotifyManager.notify(0, mBuilder.build());
			lastPercent = percent;
		}
	}

	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0L < timeD && timeD < 5000L) {
			return true;
		}
		// Static, so the 5 s window is shared by every download this class runs; only a call that
		// returns false records its time.
		lastClickTime = time;
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
