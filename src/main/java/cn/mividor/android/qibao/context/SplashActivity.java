/*
 * Splash screen that, on creation, writes device identifiers into static QibaoConstant fields,
 * starts background work and shows a scaled entry image that opens MainActivity when tapped. The
 * background work clears native server info, purges old cached messages, reports an app start and
 * queries for a forced update. It also checks the web resource package version. initBefore must
 * run before the view setup because the reporting and the checks read fields it assigns.
 * isForceUpdate is set by the forced-update query and read by the update dialog, and isDestroy,
 * set in onDestroy, stops that dialog from appearing after the activity is gone.
 */
package cn.mividor.android.qibao.context;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mividor.android.lib.web.GyNetworkException;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.QibaoRemote;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.fragment.servantchild.AdviseFragment;
import cn.mividor.android.qibao.model.QibaoMessage;
import cn.mividor.android.qibao.utils.DeviceUtil;
import cn.mividor.android.qibao.utils.NetUtil;
import cn.mividor.android.qibao.utils.QibaoDB;
import cn.mividor.android.qibao.utils.ServerUtils;
import cn.mividor.android.qibao.utils.UpdateChecker;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.utils.WebZipDownload;
import cn.mividor.android.qibao.utils.WebZipcheck;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎启动Activity，主要功能：欢迎背景,立即体验
 * 
 */
public class SplashActivity extends Activity {

	private QibaoDB db;
	private Qibao qibao;
	
	
	private UpdateChecker updateChecker;
	/**
	 * isDestroy is checked before the update dialog is shown; isForceUpdate hides the cancel
	 * button and makes the update button finish the activity.
	 */
	private boolean isDestroy,isForceUpdate;
	private String apkJsUrl = "http://api.qibao.example/mobilepackage/appjson.js";
	private String aboutJsUrl="http://api.qibao.example/mobilepackage/appqbjson.js";
	/**
	 * Both are read at startup from qibao under the keys "version" and "othersversion".
	 */
	private int webversion,othersversion;
	private WebZipcheck updatecheck;
	private ImageView index_img;
	private NetUtil net;
	/**
	 * Created during construction on the main thread, so the messages sent from the start-count
	 * callback go to the main looper.
	 */
	private Handler  handler =  new Handler();

	/**
	 * Runs clearNativeServerInfo off the main thread, then on the UI thread calls cleanUserServer
	 * when it returns false; it reads qibao, so it may only be executed after qibao is assigned,
	 * and an AsyncTask instance can run only once.
	 */
	private AsyncTask<Integer, Integer, Boolean> asyncTask = new AsyncTask<Integer, Integer, Boolean>() {

		@Override
		protected Boolean doInBackground(Integer... params) {
			return ServerUtils.clearNativeServerInfo(qibao);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				qibao.cleanUserServer();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initBefore();
		initView();
		initEvent();

	}

	private void initBefore() {
		// Must come first: the log line and AppStartCount concatenate MacAddress and Imei.
		deviceInitData();
		qibao = new Qibao((HandledApplication) getApplication());
		asyncTask.execute();
		// db has to exist before clearPastCache starts its thread, which reads it.
		db = new QibaoDB(this);
		// 清理过期缓存
		clearPastCache();
		
		
		Log.e("gj", "serverFlag = " + QibaoConstant.MacAddress
				+ QibaoConstant.Imei);
		updatecheck = new WebZipcheck(this);
		webversion = qibao.getwebzipversion("version");
		othersversion=qibao.getwebzipversion("othersversion");
		updateChecker=new UpdateChecker(this);
		// net must be assigned before DownLoadAppZip, whose callback calls net.getNettype.
		net=new NetUtil(this);
		AppStartCount();
		DownLoadAppZip(aboutJsUrl,"othersversion",othersversion);

	}
	/**
	 * 检测应用更新，有更新时弹出更新对话框
	 */

	private void AppVersionUpdate(final Context context) {

		// The dialog is built only when an update is reported and the activity has not been
		// destroyed.
		updateChecker.check(
				new UpdateChecker.UIOnCompleteListener() {
					@Override
					public void onComplete(boolean isUpdate, final JSONObject result, final UpdateChecker update) {
						if (isUpdate) {
							if (!isDestroy) {
								AppVersionUpdateDialog updateDialog = new AppVersionUpdateDialog(
										context);
								updateDialog.initView(context);
								updateDialog.initEvent(context, result, update);
								updateDialog.showDialog();
							}
						}
					}
				});
	}

	/**
	 * Inner (non-static) class so it can use the activity's window manager, package manager and
	 * finish; callers must run the constructor, initView, initEvent and then showDialog, because
	 * each step uses views or listeners set by the one before.
	 */
	class AppVersionUpdateDialog {
		private Dialog dialog;

		private View view;
		private TextView oldVersion, newVersion, appSize, msgTitle;
		private Button btnUpdate, btnCancle;
		private ListView updateCotentlist;

		public AppVersionUpdateDialog(Context context) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.app_upgrade_dialog, null);
			dialog = new Dialog(context, R.style.dialog);
			dialog.setContentView(view);

			Window window = dialog.getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();

			// 获取屏幕宽和高
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenH = dm.heightPixels;
			int screenW = dm.widthPixels;

			// Dialog is sized from the screen, e.g. 1080x1920 gives 720 wide and 768 high.
			wl.width = screenW * 2 / 3;
			wl.height = screenH * 2 / 5;

			window.setAttributes(wl);
			// Only outside touches are blocked; the back key still cancels, which reaches the
			// onCancel listener and finishes the activity.
			dialog.setCanceledOnTouchOutside(false);
		}

		/**
		 * 检测更新界面显示
		 */
		public void showDialog() {
			// A forced update takes the else branch, which hides the cancel button before showing
			// so the dialog cannot be dismissed that way.
			if (dialog != null && !dialog.isShowing() && !isForceUpdate) {
				dialog.show();
			} else {
				// 强制更新时不允许取消
				btnCancle.setVisibility(View.GONE);
				dialog.show();
			}
		}

		public void initView(Context context) {
			oldVersion = (TextView) view
					.findViewById(R.id.tv_app_upgrade_dialog_oldversion);
			newVersion = (TextView) view
					.findViewById(R.id.tv_app_upgrade_dialog_newversion);
			appSize = (TextView) view
					.findViewById(R.id.tv_app_upgrade_dialog_size);
			msgTitle = (TextView) view
					.findViewById(R.id.tv_app_upgrade_dialog_message_title);
			btnUpdate = (Button) view
					.findViewById(R.id.btn_app_upgrade_ensure);
			btnCancle = (Button) view
					.findViewById(R.id.btn_app_upgrade_dialog_cancle);
			updateCotentlist = (ListView) view
					.findViewById(R.id.list_app_upgrade_dialog_message);
			updateCotentlist.setDividerHeight(0);
		}

		public void initEvent(Context context, final JSONObject result, final UpdateChecker update) {
			try {
				// Local versionName comes from the fixed package name; any exception here is
				// logged and the text views keep their layout defaults.
				String version = getPackageManager().getPackageInfo(
						"cn.mividor.android.qibao", 0).versionName;
				String remoteversion = result.getString("VersionName");
				String size = result.getString("Apksize");
				if (remoteversion != null && size != null) {
					cn.mividor.android.lib.Util.debug("本地版本:" + version + "最新版本:"
							+ remoteversion);
					oldVersion.setText("本地版本:" + version);
					newVersion.setText("最新版本:" + remoteversion);
					appSize.setText("大小:" + size);
				} else {
					newVersion.setVisibility(View.INVISIBLE);
					oldVersion.setVisibility(View.INVISIBLE);
					appSize.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every key beyond the first six is treated as a numbered message, e.g. nine keys give
			// Message1 to Message3; a missing message key is logged and skipped.
			if (result.length() > 6) {
				msgTitle.setVisibility(View.VISIBLE);
				ArrayList<String> conentList = new ArrayList<String>();
				for (int i = 1; i <= result.length() - 6; i++) {
					try {
						conentList
								.add(new String(result.getString("Message" + i)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				updateCotentlist.setAdapter(new ArrayAdapter<String>(context,
						R.layout.app_update_content_item, conentList));
			}
			btnUpdate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// A JSON failure here is only logged; the toast and dismissal still
						// happen.
						update.download(result.getString("DownloadUri"),
								result.getString("Filename"), 0,
								result.getString("Apkname"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Util.showToast(SplashActivity.this, "奇宝斋更新已在通知栏下载");
					dialog.dismiss();
					// With a forced update the splash closes once the download has been started.
					if(isForceUpdate){
						finish();
					}
				}
			});
			btnCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Fires on cancel (e.g. back key), not on the cancel button's dismiss, so only that
			// path ends the activity.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
		}
	}
	

	private void initView() {
		index_img = (ImageView) findViewById(R.id.index_img);
	}

	@SuppressWarnings("deprecation")
	private void initEvent() {
		// Padding below the image is 3% of screenHW[0], e.g. 1920 gives (int) 57.6 = 57.
		int[] screenHW = Util.getHeightAndWidth(SplashActivity.this);
		Matrix matrix = new Matrix();
		//缩放原图
		matrix.postScale(0.6f, 0.6f); 
		Bitmap old_bmp=BitmapFactory.decodeResource(getResources(), R.drawable.index_btn);
		Bitmap bmp=Bitmap.createBitmap(old_bmp, 0, 0, old_bmp.getWidth(), old_bmp.getHeight(), matrix, true);
		index_img.setImageBitmap(bmp);

		// The params are read and set back unchanged around the padding change.
		ViewGroup.LayoutParams layoutParams = index_img.getLayoutParams();
		index_img.setPadding(0, 0, 0, (int) (screenHW[0] * 0.03));
		index_img.setLayoutParams(layoutParams);
		index_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				// Finishing the splash keeps it out of the back stack behind MainActivity.
				finish();
			}
		});
	}
	
	
	/**
	 * The parameter webversion shadows the field of the same name; spname is the key under which a
	 * new version is stored.
	 */
	private void DownLoadAppZip(String jsonurl,final String spname,final int webversion) {
		// 检查web资源包版本
		updatecheck.check(new WebZipcheck.CheckOnCompleteListener() {

			@Override
			public void onComplete(boolean isUpdate, JSONObject result) {

				if (isUpdate) {

					// 先检查网络连接类型,wifi状态才开始自动下载。
					if (net.getNettype() == 1) {
						String complete_download_url = null, increment_download_url = null, complete_file_name = null;
						String increment_file_name = null;
						int version = 0;
						try {
							complete_download_url = result
									.getString("complete_download_url");
							increment_download_url = result
									.getString("increment_download_url");
							complete_file_name = result
									.getString("complete_file_name");
							increment_file_name = result
									.getString("increment_file_name");
							version = result.getInt("version");

							Log.e("---->gg", "version : " + version + "   ,webversion : " + webversion);
							Log.e("---->gg", "increment_file_name : " + increment_file_name);
							Log.e("---->gg", "increment_download_url : " + increment_download_url);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// 判断下载增量包还是全量包,
						if (version - webversion > 1 || version - webversion == 0) {
							new WebZipDownload(complete_download_url,
									SplashActivity.this, complete_file_name)
									.downloadstart();
							qibao.setwebzipversion(version, spname);
						} else {
							new WebZipDownload(increment_download_url,
									SplashActivity.this, increment_file_name)
									.downloadstart();
						}
					}
				}
			}
		}, jsonurl);
	}

	private void AppStartCount() {
		// Network calls run on a plain thread to stay off the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				QibaoRemote.AppInstallCount(0, "", "", "qbz", "",
						"startapp", QibaoConstant.MacAddress
								+ QibaoConstant.Imei,
						new AdviseFragment.AdviseCallback() {

							@Override
							public void OnComplete(int adviseId) {

								// what 2 marks a successful start report, after which the install
								// flag is set; what 1 marks an error.
								Message m = new Message();
								m.what = 2;
								handler.sendMessage(m);
								qibao.setisAppInstall();

							}

							@Override
							public void OnError() {

								Message m = new Message();
								m.what = 1;
								handler.sendMessage(m);

							}
						});
				// 查询强制更新
				try {
					// Sends the version code and the device flag; an IsSuccess of true is read as
					// a forced update and opens the update dialog.
					QibaoRemote.getForceUpdateByDeviceFlag(
							QibaoConstant.AppVersionCode,
							QibaoConstant.MacAddress
									+ QibaoConstant.Imei,
							new WebZipcheck.CheckOnCompleteListener() {

								@Override
								public void onComplete(boolean isUpdate,
                                                       JSONObject result) {
									if (isUpdate) {
										try {
											isForceUpdate = result
													.getBoolean("IsSuccess");

											if (isForceUpdate) {
												
												AppVersionUpdate(SplashActivity.this);
												
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
				} catch (GyNetworkException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		}).start();

	}

	private void clearPastCache() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Deletes time-expired QibaoMessage rows on a background thread.
				db.delByTime(QibaoMessage.class);
			}
		}).start();

	}

	/**
	 * Writes static fields shared through QibaoConstant; AppVersionCode is sent later in the
	 * forced-update query.
	 */
	public void deviceInitData() {
		QibaoConstant.MacAddress = DeviceUtil.getMac();
		QibaoConstant.Imei = DeviceUtil.getImei(this);
		QibaoConstant.AppVersionName = DeviceUtil.getVersionName(this);
		QibaoConstant.AppVersionCode = DeviceUtil.getVersionCode(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Read by the update-check callback so no dialog is shown on a destroyed activity.
		isDestroy = true;

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// A repeat count of 0 means a held back key acts only once; the method always returns
		// false, reporting the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			
			if (QibaoConstant.isdowning) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
				builder.setTitle("提示");
				builder.setMessage("有下载任务正在进行，确定退出吗？");
				builder.setNegativeButton("继续下载", null);
				builder.setPositiveButton("取消下载并退出", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// The flag is cleared before finishing so the download is no longer
						// reported as running.
						QibaoConstant.isdowning=false;
						finish();
					}
				});
				builder.show();
				
			} else {
				
				finish();
			}
		}
		return false;
	}

}
