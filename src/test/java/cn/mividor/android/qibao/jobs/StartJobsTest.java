/*
 * Follows the app from launch to the four tabs: splash housekeeping, web and picture sign-in,
 * server history, area, sub-server and search, role choice, the tab gate, Back handling, forced
 * update and token expiry. Each test prepares state with the AppTest helpers (signIn,
 * signedInWithRole, the qibao() setters) and overrides server replies with server.answer before
 * launching the screen that reads them. It then follows started intents with next(...) or the
 * shadows, and checks the saved token, server and role, toasts, dialogs and the request log. The
 * Back test sets the static QibaoConstant.isdowning and expects the exit choice to clear it.
 */
package cn.mividor.android.qibao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.LoginForWebActivity;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.RoleActivity;
import cn.mividor.android.qibao.context.SearchServerActivty;
import cn.mividor.android.qibao.context.ServerActivity;
import cn.mividor.android.qibao.context.SplashActivity;
import cn.mividor.android.qibao.context.SubServerActivity;
import cn.mividor.android.qibao.context.fragment.categorychild.CategoryFragment;
import cn.mividor.android.qibao.context.fragment.categorychild.MoneyListFragemnt;
import cn.mividor.android.qibao.model.QibaoServer;
import cn.mividor.android.qibao.utils.DownloadService;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.testing.AppTest;

/** Start-up, sign-in, server and role jobs. */
public class StartJobsTest extends AppTest {
	/**
	 * Host of the market API, used with server.answer to change role, server and update replies.
	 */
	private static final String M = "api.market.example";

	@Test
	public void fromSplashThroughSignInServerAndRoleToTheFourTabs() {
		// startToMain walks splash, sign-in, server and role; there must be four tabs, one of them
		// 我的奇宝斋, with role r1001 saved.
		MainActivity main = startToMain();
		assertEquals(4, tabs(main).getTabWidget().getTabCount());
		assertTrue(texts(tabs(main).getTabWidget()).contains("我的奇宝斋"));
		assertEquals("r1001", qibao().getRoleInfo().getRoleId());
	}

	// on Wi-Fi the splash checks the saved server, reports the start, checks for a forced update and unpacks the web package
	@Test
	public void splashDoesItsHousekeepingAndUnpacksTheWebPackageOnWifi() {
		// Signed in with server 101 and on Wi-Fi, the splash must do all four jobs before the test
		// goes on: unpack the web package, ask whether server 101 is open, report the start and
		// ask for a forced update.
		signedInWithRole();
		onWifi();
		SplashActivity splash = launch(SplashActivity.class, new Intent());
		File page = new File(Util.fullFilename(splash), "site36/APP/index.html");
		until("the server check, start report, update check and the unpacked web package", () -> page.isFile()
				&& requested("GET http://api.service.example/Server/IsOpenServer/101?")
				&& requested("POST", "/statistics/operatorrecord", "statistics_type=startapp")
				&& requested("GET", "/Update/ForceVersion/"));
		// The open answer keeps the saved server.
		assertEquals(101, qibao().getServer().getServerCode());
	}

	// the splash's branches: a closed saved server is forgotten; on mobile data the web package is checked, not fetched
	@Test
	public void splashForgetsAClosedServerAndFetchesNoPackageOnMobileData() {
		signedInWithRole();
		// is_success comes as the string "false", and the splash then drops the saved server.
		server.answer("api.service.example", "/Server/IsOpenServer", 200, "{\"is_success\":\"false\"}");
		launch(SplashActivity.class, new Intent());
		// appqbjson.js is still requested without Wi-Fi, but after settle no zip fetch is logged.
		until("the closed server forgotten", () -> qibao().getServer() == null && requested("appqbjson.js"));
		settle();
		assertFalse(requested("qibao-web.zip"));
	}

	// the forced-update dialog, its download through DownloadService, then the installer
	@Test
	public void forcedUpdateDownloadsTheNewVersionAndOpensTheInstaller() {
		// IsSuccess true from ForceVersion starts the forced update; the version script supplies
		// version 2.0 and Message1, shown as the dialog's first message row.
		server.answer(M, "/Update/ForceVersion", 200, "{\"IsSuccess\":true,\"Message\":\"\"}");
		server.answer("api.updates.example", "/mobilepackage/appqbversion.js", 200, "var appqbversion = {\"VersionCode\":2,"
				+ "\"VersionName\":\"2.0\",\"Apksize\":\"1M\",\"DownloadUri\":\"http://api.updates.example/files/qibao.apk\","
				+ "\"Filename\":\"qibao.apk\",\"Apkname\":\"qibao.apk\",\"Message1\":\"修复若干问题\"};");
		SplashActivity splash = launch(SplashActivity.class, new Intent());
		until("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("最新版本:2.0", ((TextView) dialog.findViewById(R.id.tv_app_upgrade_dialog_newversion)).getText().toString());
		assertEquals("修复若干问题", ((ListView) dialog.findViewById(R.id.list_app_upgrade_dialog_message)).getAdapter().getItem(0));
		// The cancel button is hidden, so confirming is the only way on.
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_app_upgrade_dialog_cancle).getVisibility());
		// Services queued by the splash are cleared so that the next started service is the
		// download.
		shadowOf(app()).clearStartedServices();
		// Confirming toasts, finishes the splash and starts DownloadService.
		click(dialog.findViewById(R.id.btn_app_upgrade_ensure));
		assertEquals("奇宝斋更新已在通知栏下载", lastToast());
		assertTrue(splash.isFinishing());
		Intent download = shadowOf(app()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		// Earlier activity starts are cleared so that the next one is the installer.
		shadowOf(app()).clearNextStartedActivities();
		// DownloadService is run as an IntentService: handleIntent downloads the apk, then the
		// installer intent points at a file that exists.
		Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
		until("the installer", () -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).isFile());
		assertTrue(requested("GET http://api.updates.example/files/qibao.apk -> 200"));
	}

	// a returning account enters straight from the splash to the tabs
	@Test
	public void returningAccountEntersFromTheSplashStraightToTheTabs() {
		signedInWithRole();
		SplashActivity splash = launch(SplashActivity.class, new Intent());
		// With token, server and role saved, tapping index_img starts MainActivity, which stays
		// open.
		click(splash, R.id.index_img);
		MainActivity main = next(splash, MainActivity.class);
		assertFalse(main.isFinishing());
		assertEquals(4, tabs(main).getTabWidget().getTabCount());
	}

	// the tabs' gate: an account needs a server and a role; a guest (a redirect without scope) needs a server only
	@Test
	public void gateSendsAnAccountWithoutRoleAndAGuestWithoutServerToSignIn() {
		// An account with a server but no role is sent to sign-in by the gate.
		signIn("tester", "userinfo.basic");
		qibao().setServer(server(101, "一线天", 1, "电信一区"));
		assertGateSendsToSignIn();
		// Launching the web login clears the saved server, so the guest signed in through its
		// redirect (token, empty account) has no server and is sent back too; once a server is
		// set, main stays open.
		LoginForWebActivity login = launch(LoginForWebActivity.class, new Intent());
		WebView web = (WebView) login.findViewById(R.id.wv_content);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "qbapp://login?token=" + server.issueToken("guest") + "&account=");
		assertEquals("guest", qibao().getAccessToken().getScope());
		assertGateSendsToSignIn();
		qibao().setServer(server(101, "一线天", 1, "电信一区"));
		assertFalse(launch(MainActivity.class, new Intent()).isFinishing());
	}

	private void assertGateSendsToSignIn() {
		// Only create() runs, so the gate decides in onCreate: it finishes main and starts
		// LoginForWebActivity.
		MainActivity gate = Robolectric.buildActivity(MainActivity.class, new Intent()).create().get();
		assertTrue(gate.isFinishing());
		assertEquals(LoginForWebActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
	}

	// Back on a tab's child goes back; on the tab's root it asks 是否退出程序, and 确定 exits
	@Test
	public void backOnATabRootAsksBeforeExiting() {
		signedInWithRole();
		MainActivity main = openMain();
		CategoryFragment category = waitTop("Category", CategoryFragment.class);
		ExpandableListView tree = (ExpandableListView) category.getView().findViewById(R.id.expandlv_category_navigate);
		// The tree must load its groups before the item click can open a child.
		until("the category tree", () -> tree.getExpandableListAdapter().getGroupCount() > 0);
		// performItemClick at position 0 with a null view opens MoneyListFragemnt on the Category
		// stack.
		tree.performItemClick(null, 0, 0);
		waitTop("Category", MoneyListFragemnt.class);
		// Back from a child returns to the root with no dialog; Back on the root shows the exit
		// question.
		back(main);
		waitTop("Category", CategoryFragment.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		back(main);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出程序", shadowOf(ask).getTitle().toString());
		click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(main.isFinishing());
	}

	// while a download runs: the splash and the tabs ask first; 继续下载 stays, 取消下载并退出 stops it and exits
	@Test
	public void backWhileDownloadingOffersToKeepTheDownload() {
		signedInWithRole();
		SplashActivity splash = launch(SplashActivity.class, new Intent());
		MainActivity main = openMain();
		// The static download flag is set by hand; while it is true, splash and main both show the
		// same question.
		QibaoConstant.isdowning = true;
		back(splash);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有下载任务正在进行，确定退出吗？", shadowOf(ask).getMessage().toString());
		// The negative button keeps the splash open; the positive one on main exits and clears the
		// flag.
		click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(splash.isFinishing());
		back(main);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有下载任务正在进行，确定退出吗？", shadowOf(ask).getMessage().toString());
		click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(main.isFinishing());
		assertFalse(QibaoConstant.isdowning);
	}

	// the web login clears the old session, loads the hosted page, keeps the redirect's token, then chooses a server
	@Test
	public void webLoginKeepsTheRedirectsTokenAndGoesOnToTheServerChoice() {
		// A saved server is set so the test can see the web login clear it on launch.
		qibao().setServer(server(101, "一线天", 1, "电信一区"));
		LoginForWebActivity login = launch(LoginForWebActivity.class, new Intent());
		assertNull(qibao().getServer());
		WebView web = (WebView) login.findViewById(R.id.wv_content);
		// The hosted login page is loaded with the app version in its query.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://api.login-host.example/AppLogin/login.html?appVersion="));
		// The redirect from server.loginRedirect is handed to the WebViewClient as if the page
		// navigated there, which stores the token and the user.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.loginRedirect("tester", "userinfo.basic"));
		assertEquals("userinfo.basic", qibao().getAccessToken().getScope());
		assertEquals("tester", Util.getUser(login));
		// ServerActivity is started for a result, with showLogin true and change=login.
		ShadowActivity.IntentForResult servers = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(ServerActivity.class.getName(), servers.intent.getComponent().getClassName());
		assertTrue(servers.intent.getBooleanExtra("showLogin", false));
		assertEquals("login", servers.intent.getStringExtra("change"));
		// Result code 1 (Activity.RESULT_FIRST_USER) with no data makes the web login start
		// MainActivity and finish.
		shadowOf(login).receiveResult(servers.intent, 1, null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	// an account picks a server from its history list; it is saved as recent, then the role screen opens
	@Test
	public void accountPicksAServerFromItsHistory() {
		// An account sees its history list, and history row 0 is server 一线天.
		ServerActivity servers = next(signIn("tester", "userinfo.basic"), ServerActivity.class);
		pick(servers, R.id.lv_activated_server, 0);
		assertEquals(View.VISIBLE, servers.findViewById(R.id.layout_activated).getVisibility());
		Intent roles = shadowOf(servers).getNextStartedActivity();
		assertEquals(RoleActivity.class.getName(), roles.getComponent().getClassName());
		assertEquals("一线天", ((QibaoServer) roles.getParcelableExtra("selected")).getName());
		// Choosing from history posts HistoryServer for server 101 before the role screen opens.
		assertTrue(requested("POST http://api.market.example/Server/HistoryServer/", "/101?"));
	}

	// for a guest: no history; area, then sub-server sets the server and opens the tabs without a role
	@Test
	public void guestPicksAreaAndSubServerAndEntersWithoutRole() {
		// With an empty account and guest scope the history area is hidden, and nothing is posted
		// to HistoryServer.
		ServerActivity servers = next(signIn("", "guest"), ServerActivity.class);
		pick(servers, R.id.lv_other_server, 1);
		assertEquals(View.GONE, servers.findViewById(R.id.layout_activated).getVisibility());
		SubServerActivity sub = next(servers, SubServerActivity.class);
		// Sub row 1 sets server 202 and opens main directly, leaving the role empty.
		pick(sub, R.id.lv_sub_server, 1);
		assertEquals(202, qibao().getServer().getServerCode());
		assertNull(qibao().getRoleInfo());
		assertFalse(next(sub, MainActivity.class).isFinishing());
		assertFalse(requested("HistoryServer"));
	}

	// refused servers: a server where the account has no role, and a server the market fails to save
	@Test
	public void subServerRefusesAServerWithoutRoleOrNotSaved() {
		ServerActivity servers = next(signIn("tester", "userinfo.basic"), ServerActivity.class);
		pick(servers, R.id.lv_other_server, 0);
		SubServerActivity sub = next(servers, SubServerActivity.class);
		// Row 1 of area 0 gets an empty role list and row 0's save answers 500, so each tap ends
		// in its own toast and no screen starts.
		server.answer(M, "/Role/RoleList/102", 200, "{\"list_count\":0,\"list\":[]}");
		server.answer(M, "/Server/HistoryServer/{tok}/101", 500, "{}");
		tap(sub.findViewById(R.id.lv_sub_server), 1);
		until("the no-role toast", () -> "您在该区服没有角色，请您重新选择区服！".equals(lastToast()));
		tap(sub.findViewById(R.id.lv_sub_server), 0);
		until("the not-saved toast", () -> "保存服务器失败，请您重新选择区服！".equals(lastToast()));
		settle();
		assertNull(shadowOf(sub).getNextStartedActivity());
	}

	// the search icon opens the search; a pinyin query finds the server, which leads to its roles
	@Test
	public void searchFindsAServerByPinyinAndOpensItsRoles() {
		ServerActivity servers = next(signIn("tester", "userinfo.basic"), ServerActivity.class);
		// The search icon lives in the action bar's custom view.
		click(servers.getSupportActionBar().getCustomView().findViewById(R.id.up_right));
		SearchServerActivty search = next(servers, SearchServerActivty.class);
		ListView tips = (ListView) search.findViewById(R.id.lv_search_server_tips);
		// The tips list gets its click listener once all servers have loaded.
		until("all servers", () -> tips.getOnItemClickListener() != null);
		((EditText) search.findViewById(R.id.auto_search_server_tip)).setText("jinguang");
		// A pinyin query matches 金光洞, and its row leads to RoleActivity with server 202.
		assertEquals("金光洞", found(tips));
		pick(search, R.id.lv_search_server_tips, 0);
		Intent roles = shadowOf(search).getNextStartedActivity();
		assertEquals(RoleActivity.class.getName(), roles.getComponent().getClassName());
		assertEquals(202, ((QibaoServer) roles.getParcelableExtra("selected")).getServerCode());
	}

	// the search's match: part of the name, or of the pinyin in any case; without a list there is nothing to search
	@Test
	public void searchMatchesNameOrPinyinAndNeedsAList() {
		ServerActivity servers = next(signIn("tester", "userinfo.basic"), ServerActivity.class);
		click(servers.getSupportActionBar().getCustomView().findViewById(R.id.up_right));
		SearchServerActivty search = next(servers, SearchServerActivty.class);
		ListView tips = (ListView) search.findViewById(R.id.lv_search_server_tips);
		until("all servers", () -> tips.getOnItemClickListener() != null);
		EditText box = (EditText) search.findViewById(R.id.auto_search_server_tip);
		// 元 matches part of a name; SHAN in upper case matches the pinyin of two servers, listed
		// in adapter order; xyz matches none and gives an empty string.
		box.setText("元");
		assertEquals("乾元山", found(tips));
		box.setText("SHAN");
		assertEquals("五龙山,乾元山", found(tips));
		box.setText("xyz");
		assertEquals("", found(tips));
		// Opened from the sub-server screen with an empty subservers list, the search refuses any
		// query with a toast.
		SearchServerActivty empty = launch(SearchServerActivty.class, new Intent().putExtra("from", "sub")
				.putExtra("change", "login").putParcelableArrayListExtra("subservers", new ArrayList<QibaoServer>()));
		((EditText) empty.findViewById(R.id.auto_search_server_tip)).setText("yi");
		assertEquals("您没有激活的区服，不能执行搜索操作！", lastToast());
	}

	/**
	 * Joins the adapter's server names with commas in row order; an empty adapter gives an empty
	 * string.
	 */
	private static String found(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(i > 0 ? "," : "").append(((QibaoServer) list.getAdapter().getItem(i)).getName());
		}
		return names.toString();
	}

	// a role inactive for three months asks first; 取消 picks nothing, 确定 still picks it
	@Test
	public void inactiveRoleAsksFirstAndIsStillChosenOnConfirm() {
		signIn("tester", "userinfo.basic");
		// Starts recorded by signIn are dropped so that only the role screen's are seen.
		forgetStarts();
		RoleActivity roles = launch(RoleActivity.class, roleIntent());
		// Row 1 is the role inactive for three months, and tapping it asks first.
		tap(roles.findViewById(R.id.act_role_lv), 1);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("该角色近三个月未登录游戏，烦请前往游戏内购买商品或使用其它角色购买。",
				((TextView) ask.findViewById(R.id.tv_login_dialog_content)).getText().toString());
		// Cancel makes no ChooseRole request; confirming on a second tap posts ChooseRole for
		// r1002, saves it with server 101 from the intent and opens main.
		click(ask.findViewById(R.id.btn_cancle));
		settle();
		assertFalse(requested("ChooseRole"));
		tap(roles.findViewById(R.id.act_role_lv), 1);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure));
		until("the tabs", () -> shadowOf(roles).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(roles).getNextStartedActivity().getComponent().getClassName());
		assertTrue(requested("POST http://api.market.example/Role/ChooseRole/r1002/"));
		assertEquals("r1002", qibao().getRoleInfo().getRoleId());
		assertEquals(101, qibao().getServer().getServerCode());
	}

	// the role screen's errors: a role list that fails shows the tip; a choice the market refuses says so and stays
	@Test
	public void roleScreenShowsItsErrors() {
		signIn("tester", "userinfo.basic");
		forgetStarts();
		// A role list answered with 500 shows the tip text and hides the list.
		server.answer(M, "/Role/RoleList", 500, "{}");
		RoleActivity failed = launch(RoleActivity.class, roleIntent());
		until("the tip", () -> failed.findViewById(R.id.act_role_tv).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, failed.findViewById(R.id.act_role_lv).getVisibility());
		// After this call the next role screen has a row 0 to tap, while ChooseRole answers 500.
		server.answer(M, "/Role/RoleList", 0, null);
		server.answer(M, "/Role/ChooseRole", 500, "{}");
		RoleActivity roles = launch(RoleActivity.class, roleIntent());
		tap(roles.findViewById(R.id.act_role_lv), 0);
		// A refused choice toasts, saves no role and starts nothing.
		until("the toast", () -> "网络原因，角色选择失败".equals(lastToast()));
		assertNull(qibao().getRoleInfo());
		assertNull(shadowOf(roles).getNextStartedActivity());
	}

	private Intent roleIntent() {
		// Server 101 as the selected server and change=login, the extras the role screen reads in
		// these tests.
		return new Intent().putExtra("selected", server(101, "一线天", 1, "电信一区")).putExtra("change", "login");
	}

	// an answer saying token_error sends the user back to sign in, once, with the market's message
	@Test
	public void tokenErrorSendsBackToSignInOnce() {
		signedInWithRole();
		// The stored access token is overwritten in token_info before main opens, so main's
		// requests carry tk-expired.
		app().getSharedPreferences("token_info", 0).edit().putString("access_token", "tk-expired").commit();
		MainActivity main = openMain();
		// Both the notice and the item-type requests are refused with 400, and main finishes.
		until("the re-login after both refused requests", () -> main.isFinishing()
				&& requested("notice/noread/tk-expired", "-> 400") && requested("item/itemtypes", "tk-expired", "-> 400"));
		settle();
		assertEquals("您的登录状态已过期，请重新登录", lastToast());
		assertEquals(LoginForWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// There is exactly one LoginForWebActivity start, since the second look finds none, so the
		// two refusals lead to a single re-login.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
