package cn.mividor.android.qibao.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alipay.sdk.app.PayTask;
import com.baifubao.BaiFuPay;
import com.google.gson.Gson;
import com.lianlianpay.MobileSecurePayer;
import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.LoginForWebActivity;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.RoleActivity;
import cn.mividor.android.qibao.context.ServerActivity;
import cn.mividor.android.qibao.context.SplashActivity;
import cn.mividor.android.qibao.context.SubServerActivity;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;
import cn.mividor.android.qibao.model.QibaoServer;
import cn.mividor.android.qibao.model.RoleInfo;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.DataTimeUtil;
import cn.mividor.android.qibao.widget.ItemSortWidget;
import standin.MarketStandIn;

/**
 * Base of the job tests: a fresh stand-in market server per test, reached through the JVM's http proxy setting,
 * and the few steps that drive the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected MarketStandIn server;

	@Before
	public void startServer() throws Exception {
		server = MarketStandIn.start(new File(System.getProperty("standin.data", "stubs/standin/data")), 0);
		server.proxyThisJvm();
		// the app's statics outlive a test's Application: flags, caches, the lists' return flags, the double-tap guards
		QibaoConstant.isDisposeTokenExpire = false;
		QibaoConstant.isdowning = false;
		CacheManager.clearAllCache();
		ItemSortWidget.isTopCache = true;
		ItemSortWidget.isNextCache = true;
		PaymentModeFragment.Gobanlance = "-1";
		forgetTaps();
		// the payment SDKs' stand-ins cancel and the captcha's fails unless a test switches them
		PayTask.standInPaid(false);
		BaiFuPay.standInPaid(false);
		MobileSecurePayer.standInPaid(false);
		UPPayAssistEx.standInPaid(false);
		VerifyActivity.standInVerified(false);
	}

	@After
	public void stopServer() throws InterruptedException {
		// a task still running would answer into the next test's main looper; ended now, its answer is dropped with this one's
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 50 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) {
			Thread.sleep(100);
		}
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	protected HandledApplication app() {
		return (HandledApplication) RuntimeEnvironment.getApplication();
	}

	protected Qibao qibao() {
		return new Qibao(app());
	}

	/** Runs the main looper and waits (background threads, AsyncTasks, the server) until the condition holds. */
	protected void until(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			} catch (Exception e) {
				throw new AssertionError(what, e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Waits for the payment page's modes and Go balance, which arrive after the page opens. */
	protected PaymentModeFragment loaded(PaymentModeFragment pay) {
		ListView modes = (ListView) pay.getView().findViewById(R.id.lv_paymentmode);
		until("the payment modes and the Go balance", () -> modes.getAdapter().getCount() > 0 && !"-1".equals(PaymentModeFragment.Gobanlance));
		return pay;
	}

	/** Lets background work finish for a while, for checks that something did NOT happen. */
	protected void settle() {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity the given one started last, created only (for a gate that finishes in onCreate). */
	protected <T extends Activity> T nextCreated(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).create().get();
	}

	/** The activity the given one started last, created and resumed. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return launch(type, intent);
	}

	protected void click(View view) {
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** DataTimeUtil's double-tap guards drop a tap within 2 s (wall time) of the last one: forgets every last tap. */
	protected static void forgetTaps() {
		try {
			for (Field f : DataTimeUtil.class.getDeclaredFields()) {
				if (f.getType() == long.class && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					f.setLong(null, 0L);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A tap on a button behind a DataTimeUtil guard, as the first tap in a while. */
	protected void tapGuarded(View button) {
		forgetTaps();
		click(button);
	}

	/** Back pressed on an activity. */
	protected void back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row of a list once it is shown; RefreshListView lists count their header row, the others do not. */
	protected void tap(View view, int row) {
		ListView list = (ListView) view;
		until("row " + row, () -> rows(list) > row);
		shadowOf(list).performItemClick(row + list.getHeaderViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's own adapter: RefreshListView wraps it with a header and a footer row. */
	protected static ListAdapter own(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The rows of a list, without RefreshListView's header and footer. */
	protected static int rows(ListView list) {
		return own(list) == null ? 0 : own(list).getCount();
	}

	/** Pulls a RefreshListView down past its header and lets go. */
	protected static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1200, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1200, 0));
	}

	/** Waits for the latest dialog to show with the text. */
	protected Dialog dialog(String text) {
		until("a dialog saying " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
		return ShadowDialog.getLatestDialog();
	}

	protected static TabHost tabs(Activity main) {
		return (TabHost) main.findViewById(android.R.id.tabhost);
	}

	/** Switches MainActivity to a tab and waits for the tab's root. */
	protected <T extends Fragment> T tab(MainActivity main, int index, Class<T> root) {
		tabs(main).setCurrentTab(index);
		return waitTop(tabs(main).getCurrentTabTag(), root);
	}

	/** The action bar's title. */
	protected static String title(MainActivity main) {
		return ((TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title)).getText().toString();
	}

	/** A Wi-Fi connection (Robolectric's default is mobile data). */
	protected void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Signs in through LoginForWebActivity: the sign-in stand-in hands its WebView client the page's redirect. */
	protected LoginForWebActivity signIn(String account, String scope) {
		LoginForWebActivity login = launch(LoginForWebActivity.class, new Intent());
		WebView web = (WebView) login.findViewById(R.id.wv_content);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.loginRedirect(account, scope));
		return login;
	}

	/** Called with each screen the walk below passes (the start example prints and draws it). */
	protected void onScreen(String name, Activity activity) {
	}

	/**
	 * The start as a user goes through it: the splash's 立即体验, MainActivity's gate, the web login (its page's
	 * redirect handed to the WebView client), an area, its first server, the first role, and MainActivity.
	 */
	protected MainActivity startToMain() {
		SplashActivity splash = launch(SplashActivity.class, new Intent());
		onScreen("splash", splash);
		click(splash, R.id.index_img);
		MainActivity gate = nextCreated(splash, MainActivity.class);
		LoginForWebActivity login = next(gate, LoginForWebActivity.class);
		onScreen("login", login);
		WebView web = (WebView) login.findViewById(R.id.wv_content);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.loginRedirect("tester", "userinfo.basic"));
		ServerActivity servers = next(login, ServerActivity.class);
		pick(servers, R.id.lv_other_server, 0);
		onScreen("server", servers);
		SubServerActivity sub = next(servers, SubServerActivity.class);
		pick(sub, R.id.lv_sub_server, 0);
		onScreen("subserver", sub);
		RoleActivity roles = next(sub, RoleActivity.class);
		pick(roles, R.id.act_role_lv, 0);
		onScreen("role", roles);
		MainActivity main = next(roles, MainActivity.class);
		until("the category tree", () -> top("Category") != null && top("Category").getView() != null);
		onScreen("main", main);
		return main;
	}

	/** Waits for a list to fill, taps a row, and waits for the screen to start the next one. */
	protected void pick(Activity activity, int listId, int row) {
		ListView list = (ListView) activity.findViewById(listId);
		until("the rows of " + activity.getClass().getSimpleName(), () -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		shadowOf(list).performItemClick(row);
		until(activity.getClass().getSimpleName() + " to open the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
	}

	/** A signed-in account on server 101 with role r1001, saved the way RoleActivity saves them. */
	protected void signedInWithRole() {
		signIn("tester", "userinfo.basic");
		qibao().setServer(server(101, "一线天", 1, "电信一区"));
		qibao().setRole(new Gson().fromJson("{\"RoleId\":\"r1001\",\"RoleName\":\"剑客甲\",\"Level\":\"85\","
				+ "\"RebirthLevel\":0,\"Religion\":\"五龙山\",\"ImageNumber\":\"1\",\"LoginStatus\":\"0\"}", RoleInfo.class));
		forgetStarts();
	}

	/** A guest on server 101. */
	protected void signedInAsGuest() {
		signIn("", "guest");
		qibao().setServer(server(101, "一线天", 1, "电信一区"));
		forgetStarts();
	}

	/** Forgets the activities and services started so far (the sign-in's, the app's first-run report). */
	protected void forgetStarts() {
		shadowOf(app()).clearNextStartedActivities();
		shadowOf(app()).clearStartedServices();
	}

	protected QibaoServer server(int code, String name, int areaCode, String areaName) {
		QibaoServer s = new QibaoServer();
		s.setServerCode(code);
		s.setName(name);
		s.setAreaCode(areaCode);
		s.setAreaName(areaName);
		return s;
	}

	protected MainActivity openMain() {
		MainActivity main = launch(MainActivity.class, new Intent());
		until("the tab roots", () -> MainActivity.fragmentStack != null
				&& MainActivity.fragmentStack.get("Category") != null
				&& MainActivity.fragmentStack.get("Category").currentActivity() != null);
		return main;
	}

	/** The fragment on top of a tab's stack. */
	protected Fragment top(String tab) {
		return MainActivity.fragmentStack.get(tab).currentActivity();
	}

	@SuppressWarnings("unchecked")
	protected <T extends Fragment> T waitTop(String tab, Class<T> type) {
		until(type.getSimpleName() + " on top of " + tab, () -> {
			Fragment f = top(tab);
			return type.isInstance(f) && f.getView() != null;
		});
		return (T) top(tab);
	}

	/** Every text shown under a view, one per line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** How many requests the stand-in saw whose log line contains the part. */
	protected int count(String part) {
		int n = 0;
		for (String line : server.requests()) {
			n += line.contains(part) ? 1 : 0;
		}
		return n;
	}

	/** Whether the stand-in saw a request whose log line contains all the parts. */
	protected boolean requested(String... parts) {
		for (String line : server.requests()) {
			boolean all = true;
			for (String p : parts) {
				all &= line.contains(p);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}
}
