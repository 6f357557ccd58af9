/*
 * Drives the 服务 tab and the screens around it through Robolectric, one test per user job or rule.
 * Most tests call servant(), which signs in with a role, opens MainActivity and returns the tab's
 * ServantFragment. They then click a row and check what reaches the top of the "Servant" fragment
 * stack, the URL its WebView last loaded, toasts, dialogs, started services and activities, and
 * the requests the shared test server logged. Server replies are changed with server.answer before
 * the action that asks for them. The main field is filled by servant(), so back() and any
 * next(main, ...) only work after it.
 */
package cn.mividor.android.qibao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.verificationsdk.ui.VerifyActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.BroadcastReceiverService;
import cn.mividor.android.qibao.context.LoginActivity;
import cn.mividor.android.qibao.context.LoginForWebActivity;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.RoleActivity;
import cn.mividor.android.qibao.context.ServerActivity;
import cn.mividor.android.qibao.context.SplashActivity;
import cn.mividor.android.qibao.context.SubServerActivity;
import cn.mividor.android.qibao.context.fragment.servantchild.AboutFragment;
import cn.mividor.android.qibao.context.fragment.servantchild.AdviseFragment;
import cn.mividor.android.qibao.context.fragment.servantchild.AppDetailFragment;
import cn.mividor.android.qibao.context.fragment.servantchild.AppListFragment;
import cn.mividor.android.qibao.context.fragment.servantchild.AppRecommendFragment;
import cn.mividor.android.qibao.context.fragment.servantchild.GoPayAgreenFragment;
import cn.mividor.android.qibao.context.fragment.servantchild.HelperFragment;
import cn.mividor.android.qibao.context.fragment.servantchild.ProtocolFragment;
import cn.mividor.android.qibao.context.fragment.servantchild.ServantFragment;
import cn.mividor.android.qibao.testing.AppTest;
import cn.mividor.android.qibao.utils.DownloadService;
import cn.mividor.android.qibao.utils.UpdateChecker;
import cn.mividor.android.qibao.utils.Util;

/** Tab 服务: settings, update check, web pages, feedback, app recommendations, and the screens nothing opens. */
public class ServantJobsTest extends AppTest {
	/**
	 * Host and path of the version script the update checker reads; server.answer(UPDATES,
	 * VERSION, ...) swaps its reply per test.
	 */
	private static final String UPDATES = "api.updates.example", VERSION = "/mobilepackage/appqbversion.js";

	/**
	 * Null until servant() runs; back() and the tests that call next(main, ...) rely on it being
	 * set first.
	 */
	private MainActivity main;

	/** Signed in with a role, MainActivity open on the 服务 tab. */
	private ServantFragment servant() {
		signedInWithRole();
		main = openMain();
		// Index 3 is passed to tab() as the position of the 服务 tab, and the fragment it returns is
		// typed as ServantFragment.
		return tab(main, 3, ServantFragment.class);
	}

	/**
	 * Taps the row with the given view id inside the tab's view and hands back, typed as T, what
	 * waitTop reports at the top of the "Servant" stack.
	 */
	private <T extends Fragment> T open(ServantFragment servant, int row, Class<T> type) {
		click(servant.getView().findViewById(row));
		return waitTop("Servant", type);
	}

	/**
	 * Presses Back on main and then requires ServantFragment on top again, so the next open()
	 * clicks rows of the tab's own view rather than those of the child being closed.
	 */
	private void back() {
		back(main);
		waitTop("Servant", ServantFragment.class);
	}

	/**
	 * Reads the last URL loaded into the WebView with id webId in f's view, which is how the tests
	 * tell a bundled asset page from a page in the unpacked web package.
	 */
	private static String page(Fragment f, int webId) {
		return shadowOf((WebView) f.getView().findViewById(webId)).getLastLoadedUrl();
	}

	/** A tap on 发送 past the 5-second guard (the guard reads the wall clock, which until() does not move). */
	private void send(AdviseFragment advise, String text) {
		((EditText) advise.getView().findViewById(R.id.ed_advise)).setText(text);
		// With lastClickTime at 0 the time since the last tap counts from the epoch, so the guard
		// lets this click through; the day-counter test instead sets it one second back to see a
		// tap blocked.
		ReflectionHelpers.setField(advise, "lastClickTime", 0L);
		click(advise.getView().findViewById(R.id.bt_advise));
	}

	/**
	 * Counts logged requests whose text holds the feedback path; an empty text never adds one,
	 * while both a success and a 500 answer do.
	 */
	private int feedbacks() {
		return count("/suggest/feedback/");
	}

	// ---- jobs -------------------------------------------------------------------------------------------------

	@Test
	public void appRecommendationsShowTheWaitPageAndDownloadThroughTheBridgeAfterAskingOnMobileData() {
		click(servant().getView().findViewById(R.id.rl_set_recommend));
		AppRecommendFragment apps = next(main, AppRecommendFragment.class);
		WebView web = (WebView) apps.findViewById(R.id.wb_app);
		// With no web package unpacked, the recommendation WebView shows the bundled wait.html;
		// the web-package test expects the unpacked site36 page instead.
		assertEquals("file:///android_asset/wait.html", shadowOf(web).getLastLoadedUrl());
		// The fragment itself is bound to the page's script under the name "install", so calling
		// installFunction here does what the page's script would do.
		assertSame(apps, shadowOf(web).getJavascriptInterface("install"));

		// Arguments are the download URL, the file name and the name to show. This test never
		// calls onWifi(), so the fragment treats the network as not Wi-Fi and asks before
		// downloading.
		apps.installFunction("http://api.apps.example/files/wendao.apk", "wendao.apk", "问道");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前为非wifi网络确定下载？", shadowOf(ask).getMessage().toString());
		// Nothing is started until the positive button is pressed.
		assertNull(shadowOf(app()).peekNextStartedService());
		click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		// The positive button starts DownloadService with the URL in the TargetUrl extra and
		// toasts that the download runs in the notification bar.
		Intent download = shadowOf(app()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://api.apps.example/files/wendao.apk", download.getStringExtra("TargetUrl"));
		assertEquals("正在通知栏下载", lastToast());
		// The download report names the app by its file name, not by the display name passed
		// third.
		until("the download report", () -> requested("/statistics/operatorrecord", "statistics_type=download", "app_name=wendao.apk"));
	}

	@Test
	public void updateCheckByHandSaysLatestOrOffersTheNewVersionAndInstallsIt() {
		ServantFragment servant = servant();
		click(servant.getView().findViewById(R.id.rl_set_update));
		// The progress dialog is shown by the click itself, before any answer comes back.
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在获取更新", shadowOf(wait).getTitle().toString());
		// With the test server's usual version answer, the check ends in the up-to-date toast and
		// closes the progress dialog.
		until("您已是最新版本", () -> "您已是最新版本".equals(lastToast()));
		assertFalse(wait.isShowing());

		// VersionCode 2 is above the running build's code, which the rule test below shows is what
		// counts as new.
		server.answer(UPDATES, VERSION, 200, "var appqbversion = {\"VersionCode\":2,\"VersionName\":\"1.1\",\"Apksize\":\"1M\","
				+ "\"DownloadUri\":\"http://api.updates.example/files/qibao.apk\",\"Filename\":\"qibao.apk\",\"Apkname\":\"qibao.apk\"};");
		click(servant.getView().findViewById(R.id.rl_set_update));
		// ProgressDialog extends AlertDialog, so getLatestAlertDialog keeps returning wait until
		// the offer dialog is created.
		until("the new-version dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != wait);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("奇宝斋已有新版本", shadowOf(offer).getMessage().toString());
		assertEquals("下次再说", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent download = shadowOf(app()).getNextStartedService();
		assertEquals("http://api.updates.example/files/qibao.apk", download.getStringExtra("TargetUrl"));
		// The recorded intent is fed to a DownloadService built by hand, since the shadow only
		// records the start; startCommand passes flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		// The installer is an ACTION_VIEW activity started from main, typed as an Android package
		// and pointing at the downloaded file name.
		until("the installer for the downloaded apk", () -> {
			Intent i = shadowOf(main).peekNextStartedActivity();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction());
		});
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("qibao.apk"));
		// The apk is fetched from the DownloadUri given in the version answer, and the server
		// answered it with 200.
		assertTrue(requested("GET http://api.updates.example/files/qibao.apk -> 200"));
	}

	@Test
	public void aboutHelpAndTheAgreementsShowTheirAssetPagesWithoutAWebPackage() {
		ServantFragment servant = servant();
		// Without an unpacked web package each page falls back to a bundled asset: about uses
		// index.html, while help and the market agreement share qibao.html.
		assertEquals("file:///android_asset/index.html", page(open(servant, R.id.rl_set_about, AboutFragment.class), R.id.wb_help));
		assertEquals("关于我们", title(main));
		back();
		assertEquals("file:///android_asset/qibao.html", page(open(servant, R.id.rl_set_help, HelperFragment.class), R.id.wb_help));
		back();
		assertEquals("file:///android_asset/qibao.html", page(open(servant, R.id.rl_set_agreement, ProtocolFragment.class), R.id.wb_protocol));
		assertEquals("奇宝斋协议", title(main));
		back();
		// The payment agreement stays on its asset page; the web-package test expects the same
		// even after unpacking.
		assertEquals("file:///android_asset/gopay.html", page(open(servant, R.id.rl_gopay_agreement, GoPayAgreenFragment.class), R.id.wb_protocol));
	}

	@Test
	public void feedbackIsCheckedSentAndAnsweredWithAToast() {
		AdviseFragment advise = open(servant(), R.id.rl_set_opinion, AdviseFragment.class);
		// An empty text is refused locally with a toast and makes no request.
		send(advise, "");
		assertEquals("内容为空", lastToast());
		assertEquals(0, feedbacks());

		send(advise, "希望增加宠物筛选");
		until("发送成功", () -> "发送成功，感谢您的建议。".equals(lastToast()));
		// A sent feedback is a POST to the feedback path with the saved server code 101 and
		// login_type=normallogin, answered 200.
		assertTrue(requested("POST http://api.market.example/suggest/feedback/101/", "login_type=normallogin", "-> 200"));

		// From here the market answers feedback with 500, so the next send shows the failure
		// toast.
		server.answer("api.market.example", "/suggest/feedback", 500, "{}");
		send(advise, "再来一条");
		until("发送失败", () -> "发送失败".equals(lastToast()));
		// Two requests reached the server, the success and the failure; the empty send is not
		// among them.
		assertEquals(2, feedbacks());
	}

	@Test
	public void switchingServerFromSettingsSavesTheNewServerAndRoleWithoutRestartingMain() {
		click(servant().getView().findViewById(R.id.rl_set_cutoverserver));
		Intent intent = shadowOf(main).peekNextStartedActivity();
		// The server screen is started with change set to servant; after web sign-in the same
		// extra is login.
		assertEquals("servant", intent.getStringExtra("change"));
		ServerActivity servers = next(main, ServerActivity.class);
		// Other-server row 1 and then sub-server row 0 lead to server 201 in this test's data.
		pick(servers, R.id.lv_other_server, 1);
		SubServerActivity sub = next(servers, SubServerActivity.class);
		pick(sub, R.id.lv_sub_server, 0);
		RoleActivity roles = next(sub, RoleActivity.class);
		tap(roles.findViewById(R.id.act_role_lv), 0);
		// Picking role row 0 closes the role screen, and with change=servant it starts no
		// activity.
		until("the role screen to close", roles::isFinishing);
		assertEquals(201, qibao().getServer().getServerCode());
		assertEquals("r1001", qibao().getRoleInfo().getRoleId());
		assertNull(shadowOf(roles).getNextStartedActivity());
		// All three pick screens finish while main stays open, holding the new server 201 and role
		// r1001.
		assertTrue(servers.isFinishing() && sub.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void pushSwitchTogglesWithItsToasts() {
		// img_set_save is the push switch; push starts on, so the first tap turns it off and the
		// second turns it back on, each with its toast.
		View push = servant().getView().findViewById(R.id.img_set_save);
		click(push);
		assertEquals("关闭推送", lastToast());
		click(push);
		assertEquals("开启推送", lastToast());
	}

	@Test
	public void logOutFromSettingsForgetsTokenServerAndRoleAndOpensSignIn() {
		// Logging out clears token, server and role, starts the web sign-in and finishes main.
		click(servant().getView().findViewById(R.id.btn_quit));
		assertNull(qibao().getAccessToken());
		assertNull(qibao().getServer());
		assertNull(qibao().getRoleInfo());
		assertEquals(LoginForWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void firstRunSendsOneInstallReportThenSetsTheFlag() {
		// The app's start has already queued BroadcastReceiverService before the test body runs;
		// creating it by hand runs the first-run work that the shadow only recorded.
		Intent start = shadowOf(app()).getNextStartedService();
		assertEquals(BroadcastReceiverService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(BroadcastReceiverService.class, start).create();
		// The install flag becomes 1 after the report is sent, and exactly one installation report
		// is logged.
		until("the install flag", () -> qibao().getisAppInstall() == 1);
		assertEquals(1, count("statistics_type=installation"));
		// Running the app's onCreate again with the flag set queues no service, so the report goes
		// out once per install.
		app().onCreate();
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void loginActivityChecksItsInputsAndLogsInWithThePictureCaptcha() {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		// Ready means the captcha area shows and the captcha image has been set as the background
		// of getcaptcha_ll.
		until("the picture captcha", () -> login.findViewById(R.id.layout_captcha).getVisibility() == View.VISIBLE
				&& login.findViewById(R.id.getcaptcha_ll).getBackground() != null);
		EditText name = (EditText) login.findViewById(R.id.et_username), pwd = (EditText) login.findViewById(R.id.et_password);
		// Checks run in order, account, then password, then captcha, and each stops the login; no
		// login POST is logged until all three pass.
		click(login, R.id.btn_login);
		assertEquals("请输入账号", String.valueOf(name.getError()));
		name.setText("tester");
		click(login, R.id.btn_login);
		assertEquals("请输入密码", String.valueOf(pwd.getError()));
		pwd.setText("secret");
		click(login, R.id.btn_login);
		assertEquals("请输入正确的验证码", lastToast());
		assertFalse(requested("POST http://api.market.example/login"));

		// The captcha is entered on nine tiles, where digit d taps tiles[d]: code "305" taps bt4,
		// bt1, bt6. The code may only hold digits 0 to 8, or the index runs past the array.
		int[] tiles = {R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5, R.id.bt6, R.id.bt7, R.id.bt8, R.id.bt9};
		for (char c : server.lastCaptchaCode().toCharArray()) {
			click(login, tiles[c - '0']);
		}
		click(login, R.id.btn_login);
		until("the server list", () -> shadowOf(login).peekNextStartedActivity() != null);
		// The login POST carries the entered code, and the next screen is started with showLogin
		// true and a token of scope userinfo.basic.
		assertTrue(requested("POST http://api.market.example/login", "captcha=" + server.lastCaptchaCode()));
		assertTrue(shadowOf(login).getNextStartedActivity().getBooleanExtra("showLogin", false));
		assertEquals("userinfo.basic", qibao().getAccessToken().getScope());
	}

	@Test
	public void appListOpensTheDetailOfATappedApp() {
		ServantFragment servant = servant();
		// Nothing in the app opens AppListFragment, so the test does both steps by hand: it pushes
		// the fragment onto the "Servant" stack and commits it into fl_main.
		AppListFragment list = new AppListFragment();
		MainActivity.fragmentStack.get("Servant").pushActivity(list);
		servant.getFragmentManager().beginTransaction().replace(R.id.fl_main, list).addToBackStack(null).commit();
		// Tapping row 1 opens the detail, whose texts must show the name, the size with its
		// separator and the developer line.
		tap(waitTop("Servant", AppListFragment.class).getView().findViewById(R.id.ilv_applist), 1);
		AppDetailFragment detail = waitTop("Servant", AppDetailFragment.class);
		String shown = texts(detail.getView());
		assertTrue(shown, shown.contains("问道助手") && shown.contains("12M |") && shown.contains("开发者：示例游戏公司"));
	}

	// ---- rules ------------------------------------------------------------------------------------------------

	@Test
	public void loginActivityFollowsEachCaptchaKindAndLogsInGuests() {
		// Template for the captcha route script: the two %s fill gy_kind and type for the
		// phone-login entry, so each case swaps only these values.
		String route = "var captchaRoute = {\"qbzphonelg\":{\"gy_kind\":\"%s\",\"type\":\"%s\"}};";
		server.answer("captcha.example", "/captcha-route.js", 200, String.format(route, "1", "aliyun"));
		// The controller is kept so that pause and resume can make the screen read the route
		// again.
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
		LoginActivity login = c.get();
		((EditText) login.findViewById(R.id.et_username)).setText("tester");
		((EditText) login.findViewById(R.id.et_password)).setText("secret");
		until("the captcha kind", () -> requested("captcha-route.js"));
		settle();
		// With gy_kind 1 the picture captcha stays hidden.
		assertEquals(View.GONE, login.findViewById(R.id.layout_captcha).getVisibility());
		// With this route the login button starts a verification that fails unless switched, so no
		// login POST follows.
		click(login, R.id.btn_login);
		settle();
		assertFalse("a failed verification logs nobody in", requested("POST http://api.market.example/login/?"));
		// The verification is switched to pass for this one click and switched back at once, so
		// later clicks are not affected; the login then carries captcha=gyyx and a SessionId.
		VerifyActivity.standInVerified(true);
		click(login, R.id.btn_login);
		VerifyActivity.standInVerified(false);
		until("the verified login", () -> requested("POST http://api.market.example/login/?", "captcha=gyyx", "SessionId"));

		// gy_kind 0 with type gyyx moves the screen to the SMS code box; pause and resume make it
		// read the new route.
		server.answer("captcha.example", "/captcha-route.js", 200, String.format(route, "0", "gyyx"));
		c.pause().resume();
		// the login sends the code with the captcha data that comes with the image; before it, "gyyx" goes instead
		until("the SMS code box and its captcha", () -> login.findViewById(R.id.ll_sms_vercode).getVisibility() == View.VISIBLE
				&& ((ImageView) login.findViewById(R.id.iv_vercode)).getDrawable() != null);
		// Without a code the login is refused with the captcha toast; with 123456 the POST carries
		// that code.
		click(login, R.id.btn_login);
		assertEquals("请输入正确的验证码", lastToast());
		((EditText) login.findViewById(R.id.et_vercode)).setText("123456");
		click(login, R.id.btn_login);
		until("the SMS login", () -> requested("POST http://api.market.example/login/?", "captcha=123456"));

		// Guest login posts to the guest path and stores a token with scope guest.
		click(login, R.id.btn_guest_login);
		until("the guest token", () -> requested("POST http://api.market.example/login/guest")
				&& "guest".equals(qibao().getAccessToken().getScope()));
	}

	@Test
	public void feedbackDayCounterAllowsFivePerDayAndResetsOnANewDay() {
		AdviseFragment advise = open(servant(), R.id.rl_set_opinion, AdviseFragment.class);
		// A stored count of 4 for tester already gets the used-up toast on this send, and no
		// feedback request goes out.
		qibao().setAdviseCount("tester", 4);
		send(advise, "第六条");
		settle();
		assertEquals("您今日建议反馈次数已用完", lastToast());
		assertEquals(0, feedbacks());

		// A saved date long past makes today a new day, so this send goes out, and afterwards the
		// stored count is below 5.
		qibao().setolddate("2000年01月01日");
		send(advise, "新的一天");
		until("the first feedback of a new day", () -> feedbacks() == 1);
		assertTrue(qibao().getAdviseCount("tester") < 5);
		// A lastClickTime of one second ago is inside the 5-second window, so this tap sends
		// nothing.
		ReflectionHelpers.setField(advise, "lastClickTime", System.currentTimeMillis() - 1000);
		click(advise.getView().findViewById(R.id.bt_advise));
		settle();
		assertEquals("a second tap within 5 s is ignored", 1, feedbacks());
	}

	@Test
	public void updateCheckOffersOnlyAHigherVersionCode() {
		// The check accepts bare JSON as well as a script that assigns it. Only a VersionCode
		// above the app's own counts as new; codes 1 and 0 do not, and neither does an HTML body.
		assertTrue(isNewVersion("{\"VersionCode\":2}"));
		assertFalse(isNewVersion("var v = {\"VersionCode\":1};"));
		assertFalse(isNewVersion("var v = {\"VersionCode\":0};"));
		assertFalse(isNewVersion("<html>busy</html>"));
	}

	private boolean isNewVersion(String body) {
		server.answer(UPDATES, VERSION, 200, body);
		// Holds the callback's isNew. Null means the callback has not run, and until waits that
		// out before the unboxing return.
		AtomicReference<Boolean> answer = new AtomicReference<Boolean>();
		new UpdateChecker(app()).check((isNew, result, checker) -> answer.set(isNew));
		until("the update check", () -> answer.get() != null);
		return answer.get();
	}

	@Test
	public void webPagesComeFromTheWebPackageOnceTheSplashHasFetchedIt() {
		// On Wi-Fi the splash fetches the web package and unpacks it into the directory given by
		// Util.fullFilename.
		onWifi();
		launch(SplashActivity.class, new Intent());
		// Page paths are built by plain concatenation onto this directory, so it has to end with a
		// separator.
		String pages = Util.fullFilename(app());
		until("the unpacked web package", () -> new File(pages + "site36/APP/index.html").exists());
		ServantFragment servant = servant();
		// After unpacking, about and the market agreement load pages from the package's 服务其他
		// folder, while the payment agreement stays on its asset.
		assertEquals("file://" + pages + "服务其他/aboutUs/index.html", page(open(servant, R.id.rl_set_about, AboutFragment.class), R.id.wb_help));
		back();
		assertEquals("file://" + pages + "服务其他/protocol/index.html", page(open(servant, R.id.rl_set_agreement, ProtocolFragment.class), R.id.wb_protocol));
		back();
		assertEquals("file:///android_asset/gopay.html", page(open(servant, R.id.rl_gopay_agreement, GoPayAgreenFragment.class), R.id.wb_protocol));
		back();
		click(servant.getView().findViewById(R.id.rl_set_recommend));
		AppRecommendFragment apps = next(main, AppRecommendFragment.class);
		assertEquals("file://" + pages + "site36/APP/index.html", shadowOf((WebView) apps.findViewById(R.id.wb_app)).getLastLoadedUrl());
	}
}
