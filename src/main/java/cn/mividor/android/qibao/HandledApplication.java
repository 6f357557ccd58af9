/*
 * Application subclass that, at startup, starts BroadcastReceiverService when getisAppInstall()
 * returns 0, and keeps one Activity reference that other code sets and reads through its accessor
 * pair.
 */
package cn.mividor.android.qibao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.mividor.android.qibao.context.BroadcastReceiverService;

public class HandledApplication extends Application {
	private Activity currentActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		// 第一次安装后打开时上报安装统计
		if (new Qibao(this).getisAppInstall() == 0) {
			startService(new Intent(this, BroadcastReceiverService.class));
		}
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}
}
