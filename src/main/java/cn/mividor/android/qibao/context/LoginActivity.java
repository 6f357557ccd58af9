/*
 * Runs the login screen: it asks the server which captcha a login needs, shows the matching input,
 * and then submits the credentials. The three LongTimeTaskAdapter callbacks form a chain:
 * needCaptchaAdapter reads the captcha kind and type, captchaVerifyDataAdapter stores the returned
 * data and requests an image, and captchaTaskAdapter shows that image and clears the picks. The
 * fields aliVerifyType, gyCaptChaType, captchaData and captch, together with the four preview
 * image backgrounds, hold the state that login(View) reads. A login either opens the Alibaba
 * verification UI first or goes straight to loginAsync, and loginTaskAdaoter then opens
 * ServerActivity or returns a result to the activity that called this one.
 */
package cn.mividor.android.qibao.context;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoServer;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.JsonUtil;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.UIThreadUtil;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import com.alibaba.verificationsdk.ui.IActivityCallback;
import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alibaba.verificationsdk.ui.VerifyType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends QibaoActionBarActivity implements View.OnClickListener{

	private EditText etUsername;
	private EditText etPassword;
	private Qibao qibao;
	private String username = "username";
	private Button bt0;
	private Button bt1;
	private Button bt2;
	private Button bt3;
	private Button bt4;
	private Button bt5;
	private Button bt6;
	private Button bt7;
	private Button bt8;
	private Button bt9;
	private ImageButton delete_captcha;
	private TextView captch_refresh;
	private Bitmap captch_bitmap;
	private Bitmap edit_bitmap;
	/**
	 * Holds the digits of the grid cells picked so far, in order. It never exceeds four, because
	 * setBackground appends only while one of the four preview slots is empty.
	 */
	private StringBuffer captch = new StringBuffer();
	/**
	 * Container for the nine-cell image captcha. Its visibility is what login(View) checks to
	 * decide whether four picks are needed.
	 */
	private View layoutCaptcha;
	private ImageView bt1_captcha;
	private ImageView bt2_captcha;
	private ImageView bt3_captcha;
	private ImageView bt4_captcha;
	private LinearLayout getcaptcha_ll;
	/**
	 * The "paied" extra from the starting intent. It is forwarded unchanged to ServerActivity
	 * after a login succeeds.
	 */
	private boolean from;

	// 密保用到的控件
	private LinearLayout llSmsVercode;
	private EditText etVerCode;
	private Button btnVerCode;
	private TextView tvCaptchRefresh;
	private ImageView ivCaptcha;

	private String gyCaptChaType; // 验证码类型（0密保验证，1图片验证）

	private String aliVerifyType; // 服务器验证方式（aliyun, gyyx）

	private String captchaData; // 服务器验证方式为gyyx时的data返回值

	/**
	 * initBefore must run first because it creates qibao, which initView (for the server label)
	 * and initEvent both use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.LogE("LoginAcitivyt onCreate");
		setContentView(R.layout.activity_login);
		setIsDoubleClick(true);
		initBefore();
		initView();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.LogE("LoginAcitivyt onResume");
		qibao.setCurrentActivity(this);
		LogUtils.LogE("LoginAcitivyt onResume1");
		LogUtils.LogI("etUsername.getText().length() :" + etUsername.getText().length());
		// The captcha kind is queried again only when a username is already typed, so returning to
		// this screen gets a fresh captcha.
		if (etUsername.getText().length() > 0) {
			qibao.loadLoginCaptchaType(needCaptchaAdapter).execute();
		}
		LogUtils.LogE("LoginAcitivyt onResume2");

	}

	@Override
	protected void onPause() {
		qibao.clearHandle(this);
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		qibao.clearHandle(this);
		// Balances the add in initBefore.
		CacheManager.activities.remove(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_CANCELED) {// 退出
			return;
		}
		// Request code 1 is ServerActivity, started after a login succeeds. Any result other than
		// a cancel moves on to MainActivity with the cache cleared.
		if (requestCode == 1) {
			Log.i("wjw", "at onActivityResult of MainActivity");
			CacheManager.clearAllCache();
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	private void initBefore() {
		CacheManager.activities.add(this);
		qibao = new Qibao((HandledApplication) getApplication());
		qibao.cleanUserServer();
		qibao.cleanTokenServer();
		// Defaults to false when the extra is absent.
		from = getIntent().getBooleanExtra("paied", false);
		CacheManager.clearAllCache();
	}

	private void initView() {
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		layoutCaptcha = findViewById(R.id.layout_captcha);

		// A non-null caller means this screen was started for a result. It then shows the Up
		// button and the current server, and on success it returns instead of opening
		// ServerActivity.
		if (getCallingActivity() != null) {// 有返回键
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			findViewById(R.id.layout_server).setVisibility(View.VISIBLE);
			QibaoServer server = qibao.getServer();
			TextView tvServer = (TextView) findViewById(R.id.tv_current_server);
			tvServer.setText(server.getAreaName() + " " + server.getName());
		}
		bt1 = (Button) findViewById(R.id.bt1);
		bt1.setOnClickListener(this);
		bt2 = (Button) findViewById(R.id.bt2);
		bt2.setOnClickListener(this);
		bt3 = (Button) findViewById(R.id.bt3);
		bt3.setOnClickListener(this);
		bt4 = (Button) findViewById(R.id.bt4);
		bt4.setOnClickListener(this);
		bt5 = (Button) findViewById(R.id.bt5);
		bt5.setOnClickListener(this);
		bt6 = (Button) findViewById(R.id.bt6);
		bt6.setOnClickListener(this);
		bt7 = (Button) findViewById(R.id.bt7);
		bt7.setOnClickListener(this);
		bt8 = (Button) findViewById(R.id.bt8);
		bt8.setOnClickListener(this);
		bt9 = (Button) findViewById(R.id.bt9);
		bt9.setOnClickListener(this);
		delete_captcha = (ImageButton) findViewById(R.id.delete_captcha);
		delete_captcha.setOnClickListener(this);
		captch_refresh = (TextView) findViewById(R.id.captch_refresh);
		captch_refresh.setOnClickListener(this);
		bt1_captcha = (ImageView) findViewById(R.id.bt1_captcha);
		bt2_captcha = (ImageView) findViewById(R.id.bt2_captcha);
		bt3_captcha = (ImageView) findViewById(R.id.bt3_captcha);
		bt4_captcha = (ImageView) findViewById(R.id.bt4_captcha);
		getcaptcha_ll = (LinearLayout) findViewById(R.id.getcaptcha_ll);
		etVerCode = (EditText) findViewById(R.id.et_vercode);
		llSmsVercode = (LinearLayout) findViewById(R.id.ll_sms_vercode);
		ivCaptcha = (ImageView) findViewById(R.id.iv_vercode);
		tvCaptchRefresh = (TextView) findViewById(R.id.tv_captch_refresh);
		tvCaptchRefresh.setOnClickListener(this);
	}

	/**
	 * Parses the captcha-kind reply. "-1" in gy_kind hides both inputs; type "aliyun" hides both
	 * and routes login through the verification UI; type "gyyx" shows the image grid for kind "1"
	 * and the code field for any other kind. A type that is none of these leaves the visibility
	 * unchanged.
	 */
	LongTimeTaskAdapter<String> needCaptchaAdapter = new LongTimeTaskAdapter<String>() {
		@Override
		public void OnComplete(String... results) {
			// An empty reply, or a reply that does not parse, clears aliVerifyType, so the next
			// login does not open the verification UI.
			if (TextUtils.isEmpty(results[0])) {
				aliVerifyType = "";
				UIThreadUtil.showToast(LoginActivity.this, getString(R.string.check_internet));
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(results[0]);
				gyCaptChaType = jsonObject.optString("gy_kind");
				String verifyType = jsonObject.optString("type");
				String verifyUrl = jsonObject.optString("gy_url");
				LogUtils.LogI("gyCaptChaType : " + gyCaptChaType);
				LogUtils.LogI("verifyType : " + verifyType);
				LogUtils.LogI("verifyUrl : " + verifyUrl);
				// optString returns "" for a missing key, so gyCaptChaType is non-null after a
				// successful parse.
				if (gyCaptChaType.equals("-1")) {// 不需要验证码
					aliVerifyType = "";
					layoutCaptcha.setVisibility(View.GONE);
					llSmsVercode.setVisibility(View.GONE);
				} else {
					if (verifyType.equals("aliyun")) {// 阿里验证
						aliVerifyType = "aliyun";
						layoutCaptcha.setVisibility(View.GONE);
						llSmsVercode.setVisibility(View.GONE);
					} else if (verifyType.equals("gyyx")) {// 自家验证
						aliVerifyType = "";
						if (gyCaptChaType.equals("1")) {// 图片验证
							layoutCaptcha.setVisibility(View.VISIBLE);
							llSmsVercode.setVisibility(View.GONE);
							LogUtils.LogI(".......catche............");
							// Both gyyx branches fetch the same verify data; only the visible
							// input differs.
							qibao.loadCaptchaVerifyData(captchaVerifyDataAdapter).execute();
						} else {// 密保验证
							layoutCaptcha.setVisibility(View.GONE);
							llSmsVercode.setVisibility(View.VISIBLE);
							qibao.loadCaptchaVerifyData(captchaVerifyDataAdapter).execute();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				aliVerifyType = "";
			}
		}
	};

	LongTimeTaskAdapter<String> captchaVerifyDataAdapter = new LongTimeTaskAdapter<String>() {
		@Override
		public void OnComplete(String... results) {
			if (TextUtils.isEmpty(results[0])) {
				UIThreadUtil.showToast(LoginActivity.this, getString(R.string.check_internet));
				return;
			}
			// Kept so that login(View) can send it with the typed or picked captcha value.
			captchaData = results[0];
			LogUtils.LogI("data : " + results[0]);
			qibao.getCaptchaImage(captchaTaskAdapter, results[0]).execute();
		}
	};

	private LongTimeTaskAdapter<Bitmap> captchaTaskAdapter = new LongTimeTaskAdapter<Bitmap>() {
		@Override
		public void onPreExecute() {

		}

		@Override
		public void OnComplete(Bitmap... result) {
			// A new image invalidates earlier picks, so the four slots and the captch buffer are
			// emptied together. This keeps the slot-based append and delete logic aligned with the
			// buffer.
			bt1_captcha.setBackground(null);
			bt2_captcha.setBackground(null);
			bt3_captcha.setBackground(null);
			bt4_captcha.setBackground(null);
			captch.delete(0, captch.length());
			// The source that onClick crops cells from; until it arrives, taps on the grid buttons
			// do nothing.
			captch_bitmap = result[0];

			// The same image is the grid background for image captchas and the content of
			// ivCaptcha for code captchas.
			getcaptcha_ll.setBackgroundDrawable(new BitmapDrawable(getApplicationContext().getResources(), result[0]));
			ivCaptcha.setImageBitmap(result[0]);
		}
	};

	private LongTimeTaskAdapter<Void> loginTaskAdaoter = new LongTimeTaskAdapter<Void>() {
		@Override
		public void onPreExecute() {
			// The login buttons and the delete key are disabled while a request runs, and OnError
			// or OnComplete enables them again.
			findViewById(R.id.btn_login).setEnabled(false);
			findViewById(R.id.btn_guest_login).setEnabled(false);
			findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
			delete_captcha.setEnabled(false);
		}

		@Override
		public void OnError(String error) {
			findViewById(R.id.btn_login).setEnabled(true);
			findViewById(R.id.btn_guest_login).setEnabled(true);
			findViewById(R.id.pb_loading).setVisibility(View.GONE);
			delete_captcha.setEnabled(true);
			// After a failed attempt a new captcha kind is requested, so earlier captcha input is
			// not reused.
			qibao.loadLoginCaptchaType(needCaptchaAdapter).execute();
			Toast toast = new Toast(LoginActivity.this);
			toast.setGravity(Gravity.BOTTOM, 0, 200);
			toast.setDuration(Toast.LENGTH_SHORT);
			TextView tvToastView = new TextView(LoginActivity.this);
			tvToastView.setTextColor(Color.RED);
			// Only a short message that does not start with "DNS" is shown as is. For example, a
			// 14-character server message is kept, while an empty one, a "DNS…" one or one of 50
			// or more characters is replaced by the check_internet text.
			if (error == null || error.length() == 0) {
				error = getString(R.string.check_internet);
			} else {
				if (error.length() < 50) {
					if (error.startsWith("DNS")) {
						error = getString(R.string.check_internet);
					}
				} else {
					error = getString(R.string.check_internet);
				}
			}
			tvToastView.setText(error);
			toast.setView(tvToastView);
			toast.show();

		}

		@Override
		public void OnComplete(Void... results) {
			QibaoConstant.isDisposeTokenExpire = false;
			findViewById(R.id.btn_login).setEnabled(true);
			findViewById(R.id.btn_guest_login).setEnabled(true);
			findViewById(R.id.pb_loading).setVisibility(View.GONE);
			delete_captcha.setEnabled(true);
			LogUtils.LogI("getCallingActivity===" + getCallingActivity());
			// With no caller, the user picks a server next. The "change" extra defaults to
			// "login", and request code 1 links to onActivityResult.
			if (getCallingActivity() == null) {// 未启动ServerActivity返回
				Intent intent = new Intent(LoginActivity.this, ServerActivity.class);
				intent.putExtra("showLogin", true);
				String change = getIntent().getStringExtra("change");
				intent.putExtra("change", change == null ? "login" : change);
				intent.putExtra("paied", from);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			} else {// 已启动ServerActivity
				// Result code 1 tells the caller that the login succeeded.
				setResult(1);
				finish();
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/** 验证码验证结果回调 */
	public void verifyDidFinishedWithResult(int isSuccess, Map result, final String password, final String username) {
		// 0 closes the verification UI after logging the error. 1 logs in with the session ID
		// wrapped as {"SessionId": …} in place of captchaData and "gyyx" as the captcha value. Any
		// other code does nothing.
		if (isSuccess == 0) {
			String errorCode = (String) result.get("errorCode");
			String errorMsg = (String) result.get("errorMsg");
			LogUtils.LogI("errorCode : " + errorCode);
			LogUtils.LogI("errorMsg : " + errorMsg);
			VerifyActivity.finishVerifyUI();
		} else if (isSuccess == 1) {
			String sessionID = (String) result.get("sessionID");
			LogUtils.LogI("sessionID : " + sessionID);
			LogUtils.LogI("userName :  " + username);
			Map jsonDataMap = new HashMap();
			jsonDataMap.put("SessionId", sessionID);
			qibao.loginAsync(username, password, "gyyx", Util.getLocalMacAddress(this),
					JsonUtil.toJsonString(jsonDataMap), loginTaskAdaoter).execute();
		}
	}

	private void initEvent() {
		// First captcha-kind query; onResume may repeat it.
		qibao.loadLoginCaptchaType(needCaptchaAdapter).execute();
	}

	public void nextCaptcha(View v) {

	}

	public void login(View v) {
		final String username = etUsername.getText().toString();
		SharedPreferences sharedPreferences = getApplication().getSharedPreferences("user_info", MODE_PRIVATE);
		// The name is saved to "user_info" before it is checked, so an empty name is written there
		// too.
		sharedPreferences.edit().putString("username", username).commit();
		if (TextUtils.isEmpty(username)) {
			etUsername.setError(getString(R.string.et_username_error));
			return;
		}
		final String password = etPassword.getText().toString();
		if (TextUtils.isEmpty(password)) {
			etPassword.setError(getString(R.string.et_password_error));
			return;
		}
		// The value stays empty unless the image grid is shown with kind "1" (the picked digits)
		// or the code field with kind "0" (the typed code).
		String captchValue = "";
		// The image captcha needs exactly four picks, and the code field must be non-empty,
		// whenever each is visible.
		if ((layoutCaptcha.getVisibility() == View.VISIBLE && captch.length() != 4)) {
			Util.showToast(this, getString(R.string.et_captcha_error));
			return;
		}

		if ((llSmsVercode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etVerCode.getText().toString()))) {
			Util.showToast(this, getString(R.string.et_captcha_error));
			return;
		}

		// 设置参数gyCaptcha
		if (layoutCaptcha.getVisibility() == View.VISIBLE && gyCaptChaType.equals("1")) {
			captchValue = captch.toString();
		} else if (llSmsVercode.getVisibility() == View.VISIBLE && gyCaptChaType.equals("0")) {
			captchValue = etVerCode.getText().toString();
		}

		LogUtils.LogI("captchValue : " + captchValue);
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("user", username);
		editor.commit();
		LogUtils.LogI("captchaData : " + captchaData);
		LogUtils.LogI("aliVerifyType : " + aliVerifyType);
		// For the aliyun type, login continues only in verifyDidFinishedWithResult after the
		// verification UI reports back. The return keeps the direct login below from also running.
		if (!TextUtils.isEmpty(aliVerifyType) && aliVerifyType.equals("aliyun")) {
			VerifyActivity.startSimpleVerifyUI(this, VerifyType.NOCAPTCHA, "0335", null, new IActivityCallback() {
				@Override
				public void onNotifyBackPressed() {
					LogUtils.LogI("onNotifyBackPressed");
				}

				@Override
				public void onResult(int isSuccess, Map result) {
					LogUtils.LogI("retInt : " + isSuccess);
					verifyDidFinishedWithResult(isSuccess, result, password, username);
				}
			});
			return;
		}
		qibao.loginAsync(username, password, captchValue, Util.getLocalMacAddress(this), captchaData, loginTaskAdaoter)
				.execute();
	}

	public void guestLogin(View v) {
		// Guest login clears the stored "user" name and sends only the MAC address.
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.clear();
		editor.commit();
		qibao.loginAsync(Util.getLocalMacAddress(this), loginTaskAdaoter).execute();
	}

	@Override
	public void onClick(View v) {
		// Buttons bt1 to bt9 crop cells of a 3×3 grid from the captcha image and pick the digits
		// "0" to "8". Each cell is 45×33 at x = 10, 55 or 100 and y = 44, 77 or 110, so bt5 crops
		// (55, 77).
		switch (v.getId()) {
		case R.id.bt1:
			if (captch_bitmap != null) {

				edit_bitmap = Bitmap.createBitmap(captch_bitmap, 10, 44, 45, 33);
				setBackground(edit_bitmap, "0");

			}

			break;

		case R.id.bt2:
			if (captch_bitmap != null) {
				edit_bitmap = Bitmap.createBitmap(captch_bitmap, 55, 44, 45, 33);

				setBackground(edit_bitmap, "1");
			}

			break;
		case R.id.bt3:
			if (captch_bitmap != null) {
				edit_bitmap = Bitmap.createBitmap(captch_bitmap, 100, 44, 45, 33);

				setBackground(edit_bitmap, "2");
			}

			break;
		case R.id.bt4:
			if (captch_bitmap != null) {
				edit_bitmap = Bitmap.createBitmap(captch_bitmap, 10, 77, 45, 33);

				setBackground(edit_bitmap, "3");
			}

			break;
		case R.id.bt5:
			if (captch_bitmap != null) {
				edit_bitmap = Bitmap.createBitmap(captch_bitmap, 55, 77, 45, 33);

				setBackground(edit_bitmap, "4");
			}

			break;

		case R.id.bt6:
			if (captch_bitmap != null) {
				edit_bitmap = Bitmap.createBitmap(captch_bitmap, 100, 77, 45, 33);

				setBackground(edit_bitmap, "5");
			}

			break;
		case R.id.bt7:
			if (captch_bitmap != null) {
				edit_bitmap = Bitmap.createBitmap(captch_bitmap, 10, 110, 45, 33);

				setBackground(edit_bitmap, "6");
			}

			break;

		case R.id.bt8:
			if (captch_bitmap != null) {
				edit_bitmap = Bitmap.createBitmap(captch_bitmap, 55, 110, 45, 33);

				setBackground(edit_bitmap, "7");
			}

			break;
		case R.id.bt9:
			if (captch_bitmap != null) {
				edit_bitmap = Bitmap.createBitmap(captch_bitmap, 100, 110, 45, 33);

				setBackground(edit_bitmap, "8");
			}

			break;

		// Both refresh links restart the chain at the verify-data step without re-querying the
		// captcha kind.
		case R.id.captch_refresh: // 图片验证，刷新验证码
			qibao.loadCaptchaVerifyData(captchaVerifyDataAdapter).execute();
			break;
		case R.id.tv_captch_refresh: // 密保验证，刷新验证码
			qibao.loadCaptchaVerifyData(captchaVerifyDataAdapter).execute();
			break;
		case R.id.delete_captcha:

			// Removes the most recent pick. Slots fill from left to right, so the last non-empty
			// slot and the last character are cleared together; with all four filled, slot 4 and
			// index 3 go. When all slots are empty, nothing changes.
			if (bt1_captcha.getBackground() != null && bt2_captcha.getBackground() == null
					&& bt3_captcha.getBackground() == null && bt4_captcha.getBackground() == null) {

				bt1_captcha.setBackground(null);
				captch.deleteCharAt(0);
			} else if (bt1_captcha.getBackground() != null && bt2_captcha.getBackground() != null
					&& bt3_captcha.getBackground() == null && bt4_captcha.getBackground() == null) {
				bt2_captcha.setBackground(null);
				captch.deleteCharAt(1);

			} else if (bt1_captcha.getBackground() != null && bt2_captcha.getBackground() != null
					&& bt3_captcha.getBackground() != null && bt4_captcha.getBackground() == null) {
				bt3_captcha.setBackground(null);
				captch.deleteCharAt(2);
			} else if (bt1_captcha.getBackground() != null && bt2_captcha.getBackground() != null
					&& bt3_captcha.getBackground() != null && bt4_captcha.getBackground() != null) {
				bt4_captcha.setBackground(null);
				captch.deleteCharAt(3);
			}
			break;

		}

	}

	/**
	 * Puts the cropped cell into the first empty preview slot and appends its digit. For example,
	 * after picks "4" and "0" the third tap fills bt3_captcha and captch becomes "40x". When all
	 * four slots are full, the tap is ignored.
	 */
	private void setBackground(Bitmap bitmap, String captch_num) {
		if (bt1_captcha.getBackground() == null && bt2_captcha.getBackground() == null
				&& bt3_captcha.getBackground() == null && bt4_captcha.getBackground() == null) {
			bt1_captcha.setBackgroundDrawable(new BitmapDrawable(getApplicationContext().getResources(), bitmap));
			captch.append(captch_num);
		} else if (bt1_captcha.getBackground() != null && bt2_captcha.getBackground() == null
				&& bt3_captcha.getBackground() == null && bt4_captcha.getBackground() == null) {
			bt2_captcha.setBackgroundDrawable(new BitmapDrawable(getApplicationContext().getResources(), bitmap));
			captch.append(captch_num);
		} else if (bt1_captcha.getBackground() != null && bt2_captcha.getBackground() != null
				&& bt3_captcha.getBackground() == null && bt4_captcha.getBackground() == null) {
			bt3_captcha.setBackgroundDrawable(new BitmapDrawable(getApplicationContext().getResources(), bitmap));
			captch.append(captch_num);
		} else if (bt1_captcha.getBackground() != null && bt2_captcha.getBackground() != null
				&& bt3_captcha.getBackground() != null && bt4_captcha.getBackground() == null) {
			bt4_captcha.setBackgroundDrawable(new BitmapDrawable(getApplicationContext().getResources(), bitmap));
			captch.append(captch_num);
			LogUtils.LogI("capth: " + captch.toString());
		}
	}
}
