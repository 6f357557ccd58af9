/*
 * Robolectric tests drive the 我的 tab of MainActivity: each test signs in with a role or as a
 * guest, reaches the summary through user(), then clicks summary rows to push list and detail
 * fragments onto the "User" fragment stack. Each test checks the texts shown, the dialogs, toasts,
 * started activities and broadcasts, and the requests the test server received, sometimes after
 * overriding its answers first. The field main is shared by the helpers during one test: user()
 * creates it on first call, and back() and started() dereference it, so one of user() or open()
 * must run before them. changeFragmentChoosesTheDetailPageByType runs without main, calling
 * Util.changeFragment against a replaced static fragmentStack.
 */
package cn.mividor.android.qibao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import cn.mividor.android.qibao.QibaoRemote;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.LoginForWebActivity;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.RoleActivity;
import cn.mividor.android.qibao.context.ServerActivity;
import cn.mividor.android.qibao.context.SubServerActivity;
import cn.mividor.android.qibao.context.fragment.userchild.AssignFragment;
import cn.mividor.android.qibao.context.fragment.userchild.MyEquipmentFragment;
import cn.mividor.android.qibao.context.fragment.userchild.MyPayFragment;
import cn.mividor.android.qibao.context.fragment.userchild.MyPetDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.MyPropDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.MyRecentlyListFragment;
import cn.mividor.android.qibao.context.fragment.userchild.MyRoleDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.MySellectListFragment;
import cn.mividor.android.qibao.context.fragment.userchild.OnSaleFragment;
import cn.mividor.android.qibao.context.fragment.userchild.PayEquipmentDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.PayFragment;
import cn.mividor.android.qibao.context.fragment.userchild.ReservedFragment;
import cn.mividor.android.qibao.context.fragment.userchild.SaleSuccessfully;
import cn.mividor.android.qibao.context.fragment.userchild.UnPayEquipmentDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UnPayFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UnPayOtherDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UnPayPetsDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UnPayRoleDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UserFragment;
import cn.mividor.android.qibao.context.fragment.userchild.WeaponDetailFragment;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;
import cn.mividor.android.qibao.model.QibaoServer;
import cn.mividor.android.qibao.testing.AppTest;
import cn.mividor.android.qibao.utils.FragmentActiivtyStack;
import cn.mividor.android.qibao.utils.Util;

/** Tab 我的: the account summary, the order and sale lists, collections, recently viewed, switching, log out. */
public class UserJobsTest extends AppTest {
	/**
	 * Host passed to server.answer when a test overrides a market endpoint such as
	 * /api/item/MakePrice, /ownorder or /item/CollectionList.
	 */
	private static final String M = "api.market.example";
	/**
	 * Null until the first user() call in a test; open() reaches it through user(), but back() and
	 * started() use it directly.
	 */
	private MainActivity main;

	@Test
	public void summaryShowsNameServerRoleAvatarAndTheCountersOfVisitedLists() {
		signedInWithRole();
		String summary = texts(user().getView());
		// Summary texts are joined with newlines, so this checks name, server, then role as
		// consecutive lines.
		assertTrue(summary, summary.contains("tester\n电信一区-一线天\n角色：剑客甲\n"));
		ImageView avatar = (ImageView) top("User").getView().findViewById(R.id.iv_protagonist);
		until("the avatar", () -> avatar.getDrawable() != null);
		// The label is present before the paid list is visited; the count suffix is checked only
		// after returning, at the end of the test.
		assertTrue(summary.contains("已付款物品\n"));
		ListView paid = (ListView) open(R.id.rl_paiedinfo_bar, PayFragment.class).getView().findViewById(R.id.lv_paylist);
		// The paid list asks for server code 101; at least one row is needed for the summary to
		// show the count 1 afterwards.
		until("the paid list", () -> requested("/ownorder/paidorders/101/") && rows(paid) > 0);
		back(UserFragment.class);
		assertTrue(texts(top("User").getView()).contains("已付款物品(1)"));
	}

	@Test
	public void switchingServerThenRoleUpdatesTheSummaryWithoutRestartingMain() {
		signedInWithRole();
		click(user().getView().findViewById(R.id.change_serid));
		ServerActivity servers = started(ServerActivity.class);
		assertEquals("user", servers.getIntent().getStringExtra("change"));
		// Row 0 of the other-server list, then row 1 of its sub-servers, gives the server later
		// asserted as code 102, 电信一区-五龙山.
		pick(servers, R.id.lv_other_server, 0);
		SubServerActivity sub = next(servers, SubServerActivity.class);
		pick(sub, R.id.lv_sub_server, 1);
		RoleActivity roles = next(sub, RoleActivity.class);
		tap(roles.findViewById(R.id.act_role_lv), 0);
		until("the new server on the summary", () -> texts(top("User").getView()).contains("电信一区-五龙山\n角色：剑客甲"));
		assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "change_server".equals(i.getAction())));
		// Picking the role must not start any further activity from the role list; the summary
		// updates in place and main stays open.
		assertNull(shadowOf(roles).getNextStartedActivity());
		assertFalse(main.isFinishing());

		click(top("User").getView().findViewById(R.id.btn_change_role));
		roles = started(RoleActivity.class);
		// The role picker opened from the summary receives the server just chosen, not the one
		// signed in with.
		assertEquals(102, ((QibaoServer) roles.getIntent().getParcelableExtra("selected")).getServerCode());
		tap(roles.findViewById(R.id.act_role_lv), 1);
		// Row 1 is a role that triggers the long-absence warning; the role changes only after
		// confirming it.
		click(dialog("近三个月未登录").findViewById(R.id.btn_ensure));
		until("the new role on the summary", () -> texts(top("User").getView()).contains("角色：道童乙"));
		assertEquals("r1002", qibao().getRoleInfo().getRoleId());
		assertNull(shadowOf(roles).getNextStartedActivity());
	}

	@Test
	public void logOutClearsTheLoginAndServerAndOpensTheWebLogin() {
		signedInWithRole();
		click(user().getView().findViewById(R.id.btn_quit));
		assertEquals(LoginForWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertNull(qibao().getAccessToken());
		assertNull(qibao().getServer());
	}

	@Test
	public void unpaidOrdersOpenTheDetailPageOfTheirType() {
		signedInWithRole();
		// Four unpaid orders are placed through the remote API before the list opens, so it has
		// one row per detail type.
		String token = qibao().getAccessToken().getAccessToken();
		for (int code : new int[] {5001, 5002, 5005, 5101}) {
			// Each order must answer status "200", or the list would lack rows that the loop below
			// taps.
			assertEquals("200", qibao().orderUnpaied(code, token, 0, false, "", 1).get("status"));
		}
		user();
		UnPayFragment list = open(R.id.rl_unpaiedinfo_bar, UnPayFragment.class);
		// Opening the unpaid list first checks that server 101 is open; the closed case is covered
		// by the next test.
		until("the server-open check", () -> requested("/Server/IsOpenServer/101"));
		// Detail type expected for rows 0 to 3 in order; the last row shows item 5001, checked
		// after the loop.
		Class<?>[] details = {UnPayOtherDetailFragment.class, UnPayRoleDetailFragment.class, UnPayPetsDetailFragment.class,
				UnPayEquipmentDetailFragment.class};
		Fragment detail = null;
		for (int row = 0; row < details.length; row++) {
			// The first tap uses the list returned by open(); each later tap first goes back to a
			// fresh UnPayFragment.
			if (detail != null) {
				list = back(UnPayFragment.class);
			}
			tap(list.getView().findViewById(R.id.lv_paylist), row);
			detail = waitTop("User", details[row].asSubclass(Fragment.class));
			assertEquals("订单详情", title(main));
			assertEquals("购买付款", ((TextView) detail.getView().findViewById(R.id.btn_fragment_buy)).getText().toString());
		}
		String order = texts(detail.getView());
		assertTrue(order, order.contains("青龙偃月刀\n武器\n80级\n100.00\n物品编号:5001\n订单时间："));
	}

	@Test
	public void unpaidOrdersOnAClosedServerSendTheUserBackToSignIn() {
		signedInWithRole();
		// Answering is_success "false" makes the server-open check fail, which leads to the
		// sign-in dialog and a cleared server.
		server.answer("api.service.example", "/Server/IsOpenServer", 200, "{\"is_success\":\"false\"}");
		click(user().getView().findViewById(R.id.rl_unpaiedinfo_bar));
		click(dialog("无法获取到区服信息。请重新登录！").findViewById(R.id.btn_ensure));
		assertEquals(LoginForWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertNull(qibao().getServer());
	}

	@Test
	public void aPaidItemOpensAReadOnlyDetail() {
		signedInWithRole();
		user();
		PayFragment list = open(R.id.rl_paiedinfo_bar, PayFragment.class);
		tap(list.getView().findViewById(R.id.lv_paylist), 0);
		PayEquipmentDetailFragment detail = waitTop("User", PayEquipmentDetailFragment.class);
		String shown = texts(detail.getView());
		assertTrue(shown, shown.contains("紫霞仙衣\n衣服\n70级\n88.00\n物品编号:6010\n订单时间：2024-04-20 12:00:00\n普通"));
		// A paid order is read-only: the buy button is GONE rather than merely hidden.
		assertEquals(View.GONE, detail.getView().findViewById(R.id.btn_fragment_buy).getVisibility());
	}

	@Test
	public void onlyAnAssignedRoleOpensAndItsBuyPlacesANewOrder() {
		signedInWithRole();
		user();
		AssignFragment list = open(R.id.rl_assingninfo_bar, AssignFragment.class);
		ListView rows = (ListView) list.getView().findViewById(R.id.lv_paylist);
		tap(rows, 0);
		// Row 0 is not an assigned role, so after settling the list must still be on top with no
		// detail pushed.
		settle();
		assertTrue(top("User") instanceof AssignFragment);
		tap(rows, 1);
		UnPayRoleDetailFragment detail = waitTop("User", UnPayRoleDetailFragment.class);
		// The detail knows it came from the assigned list through the argument "which".
		assertEquals("assign", detail.getArguments().getString("which"));
		assertEquals("商品详情", title(main));
		assertTrue(texts(detail.getView()).contains("剑客丙\n角色\n转生10级\n999.00\n物品编号:5005\n已指定\n立即购买"));
		click(detail.getView().findViewById(R.id.btn_fragment_buy));
		click(dialog("确定以").findViewById(R.id.btn_fragment_order_dialog_ensure));
		PaymentModeFragment pay = loaded(waitTop("User", PaymentModeFragment.class));
		// Confirming the buy posts an order for item 5005; the order number and amount reach the
		// payment page as arguments.
		assertTrue(requested("POST", "/Buy/Order/", "/5005"));
		assertEquals("wdqb10001", pay.getArguments().getString("order"));
		assertEquals("999.00", pay.getArguments().getString("buyerPayAmount"));
	}

	@Test
	public void changingThePriceOfAnItemOnSaleNeedsAnAmountThenReloads() {
		signedInWithRole();
		user();
		OnSaleFragment list = open(R.id.rl_saleinfo_bar, OnSaleFragment.class);
		Dialog fix = fixMoney(list, 0);
		String shown = texts(fix.getWindow().getDecorView());
		assertTrue(shown, shown.contains("原始价格：\n150.00 元\n当前价格：\n150.00 元\n提示：每天只能修改价格2次"));
		click(fix.findViewById(R.id.btn_ensure));
		// An empty amount is rejected locally with a toast and no MakePrice request.
		assertEquals("修改金额不能为空", lastToast());
		assertFalse(requested("/api/item/MakePrice"));
		((EditText) fix.findViewById(R.id.et_fix_money)).setText("160");
		click(fix.findViewById(R.id.btn_ensure));
		until("修改成功", () -> "修改成功".equals(lastToast()));
		assertTrue(requested("POST", "/api/item/MakePrice?itemCode=6001&newPrice=160&repeatSubmit=0"));
		// Two fetches of the sale orders mean the initial load plus one reload after the
		// successful change, which then shows 160.00.
		until("the reload with the new price", () -> count("/ownorder/saleorders/") == 2 && texts(list.getView()).contains("160.00"));
	}

	@Test
	public void aPriceChangeTheMarketCannotAnswerEndsTheWaitWithAMessage() {
		signedInWithRole();
		user();
		// An HTML body with status 200 stands for a reply the app cannot parse.
		server.answer(M, "/api/item/MakePrice", 200, "<html>busy</html>");
		OnSaleFragment list = open(R.id.rl_saleinfo_bar, OnSaleFragment.class);
		Dialog fix = fixMoney(list, 0);
		((EditText) fix.findViewById(R.id.et_fix_money)).setText("160");
		click(fix.findViewById(R.id.btn_ensure));
		until("the message", () -> "网络请求错误".equals(lastToast()));
		// The private waitDialog is read by reflection to prove the failure path also dismisses
		// the wait indicator.
		assertFalse(((Dialog) ReflectionHelpers.getField(list, "waitDialog")).isShowing());
	}

	@Test
	public void aPriceAbove700IsConfirmedAndResentWithRepeatSubmit() {
		signedInWithRole();
		user();
		// A 400 with this message is what makes the app ask for confirmation instead of showing an
		// error.
		server.answer(M, "/api/item/MakePrice", 400, "{\"IsSuccess\":false,\"Message\":\"非贵重物品且修改后价格大于700元\"}");
		Dialog fix = fixMoney(open(R.id.rl_saleinfo_bar, OnSaleFragment.class), 1);
		((EditText) fix.findViewById(R.id.et_fix_money)).setText("800");
		click(fix.findViewById(R.id.btn_ensure));
		Dialog confirm = dialog("修改价格超过700上线");
		// The first attempt is sent with repeatSubmit=0; only the confirmed resend uses 1.
		assertTrue(requested("POST", "itemCode=6002&newPrice=800&repeatSubmit=0"));
		// The MakePrice answer is replaced before confirming so the resend is answered differently
		// and can end in 修改成功.
		server.answer(M, "/api/item/MakePrice", 0, null);
		click(confirm.findViewById(R.id.btn_ensure));
		until("修改成功", () -> "修改成功".equals(lastToast()));
		assertTrue(requested("POST", "itemCode=6002&newPrice=800&repeatSubmit=1"));
	}

	@Test
	public void soldReservedAndPayingItemsOpenTheirDetailWithoutBuy() {
		signedInWithRole();
		user();
		Fragment sold = open(R.id.rl_Selling_success, SaleSuccessfully.class);
		tap(sold.getView().findViewById(R.id.onsalelist), 0);
		assertDetail(MyEquipmentFragment.class, "装备 金蛇剑\n50级\n物品编号：\n6003\n价格：\n40.00\n订单状态：\n交易成功", false);
		// Two backs are needed: from the detail to the sold list, then from the list to the
		// summary, before the next row can be clicked.
		back(SaleSuccessfully.class);
		back(UserFragment.class);
		Fragment reserved = open(R.id.rl_reserved_bar, ReservedFragment.class);
		tap(reserved.getView().findViewById(R.id.onsalelist), 0);
		assertDetail(MyPetDetailFragment.class, "麒麟\n75级\n物品编号：\n6004\n价格：\n260.00\n订单状态：\n已预订", false);
		back(ReservedFragment.class);
		back(UserFragment.class);
		Fragment paying = open(R.id.rl_sellinginfo_bar, MyPayFragment.class);
		tap(paying.getView().findViewById(R.id.onsalelist), 0);
		assertDetail(MyPropDetailFragment.class, "五色石 1级\n物品编号：\n6005\n价格：\n12.00\n订单状态：\n买家支付中", false);
	}

	@Test
	public void myItemsOnSaleOpenTheirDetailWithBuyOnlyOutsideThePublicityStage() {
		signedInWithRole();
		user();
		OnSaleFragment list = open(R.id.rl_saleinfo_bar, OnSaleFragment.class);
		tap(list.getView().findViewById(R.id.onsalelist), 0);
		// Row 0 (朱雀, 6001) shows the buy button; row 1 below shows its detail without it.
		assertDetail(MyPetDetailFragment.class, "朱雀\n60级\n物品编号：\n6001\n价格：\n150.00\n订单状态：\n寄售", true);
		list = back(OnSaleFragment.class);
		tap(list.getView().findViewById(R.id.onsalelist), 1);
		assertDetail(MyEquipmentFragment.class, "装备 龙鳞甲\n80级", false);
	}

	@Test
	public void unCollectingRemovesTheRowAndACollectedItemOpensWithBuy() {
		signedInWithRole();
		user();
		MySellectListFragment list = open(R.id.rl_selectinfo_bar, MySellectListFragment.class);
		ListView rows = (ListView) list.getView().findViewById(R.id.collectlist);
		until("the collection", () -> rows(rows) == 2);
		// The row view is built from the adapter at position 0 and its cancel control clicked,
		// rather than a child already laid out in the ListView.
		click(own(rows).getView(0, null, rows).findViewById(R.id.tv_cancel_collect));
		until("the row to go", () -> rows(rows) == 1);
		assertEquals("取消收藏成功", lastToast());
		// Item 5002 is removed on server 101; the remaining row is 5101, which opens with buy.
		assertTrue(requested("POST", "/item/CancelCollect/101/", "/5002"));
		tap(rows, 0);
		assertDetail(MyPropDetailFragment.class, "问道币\n 1000万 1级\n剩余出售时间：2030-01-10 00:00:00\n物品编号：\n5101", true);
	}

	@Test
	public void recentlyViewedItemsOpenTheirDetail() throws Exception {
		signedInWithRole();
		// Records item 5005 as viewed on server 101 so the recently viewed list has a row to open.
		QibaoRemote.RecentBrowse(qibao().getAccessToken().getAccessToken(), 101, 5005);
		user();
		MyRecentlyListFragment list = open(R.id.rl_recently_bar, MyRecentlyListFragment.class);
		tap(list.getView().findViewById(R.id.recentlylist), 0);
		assertDetail(MyRoleDetailFragment.class, "剑客丙\n转生10级\n剩余出售时间：2030-01-10 00:00:00\n物品编号：\n5005\n价格：\n999.00", true);
		assertEquals("角色信息", title(main));
	}

	@Test
	public void changeFragmentChoosesTheDetailPageByType() {
		// Each pair is the two arguments of Util.changeFragment, and pages[i] is the page it must
		// push; for example {"", "宠物"} gives MyPetDetailFragment while {"装备", "武器"} gives
		// MyEquipmentFragment, and {null, null} gives WeaponDetailFragment.
		String[][] cases = {{"武器", "武器"}, {"套装", "套装"}, {"首饰套装", "首饰"}, {"角色", "角色"}, {"装备", "武器"}, {"宠物", "宠物"},
				{"", "宠物"}, {"道具", "道具"}, {null, "道具"}, {"问道币", "问道币"}, {"", "问道币"}, {"首饰", "首饰"}, {null, null}};
		Class<?>[] pages = {WeaponDetailFragment.class, WeaponDetailFragment.class, WeaponDetailFragment.class, MyRoleDetailFragment.class,
				MyEquipmentFragment.class, MyPetDetailFragment.class, MyPetDetailFragment.class, MyPropDetailFragment.class,
				MyPropDetailFragment.class, MyPropDetailFragment.class, MyPropDetailFragment.class, WeaponDetailFragment.class,
				WeaponDetailFragment.class};
		// The static stack map is replaced so the test needs no MainActivity.
		MainActivity.fragmentStack = new HashMap<String, FragmentActiivtyStack>();
		for (int i = 0; i < cases.length; i++) {
			// A fresh stack for each case makes currentActivity() return only the page pushed by
			// that case.
			MainActivity.fragmentStack.put("User", new FragmentActiivtyStack(null));
			Util.changeFragment(cases[i][0], cases[i][1]);
			assertEquals(cases[i][0] + "/" + cases[i][1], pages[i], MainActivity.fragmentStack.get("User").currentActivity().getClass());
		}
	}

	@Test
	public void eachEntryRowOpensItsListWhichTellsAnEmptyRoleSo() {
		signedInWithRole();
		// Every /ownorder path and the collection list answer with empty lists, so each list shows
		// its empty text naming the role 剑客甲.
		server.answer(M, "/ownorder", 200, "{\"is_success\":\"true\",\"list_count\":0,\"list\":[]}");
		server.answer(M, "/item/CollectionList", 200, "{\"IsSuccess\":\"true\",\"List_Count\":0,\"List\":[]}");
		user();
		assertLists("角色剑客甲下，你没有未支付订单", "角色剑客甲下，你没有已付款物品！", "角色剑客甲下，没有订单指定给你！",
				"角色剑客甲下，你没有被成功预订的物品！", "角色剑客甲下，你没有出售成功的物品！", "角色剑客甲下，你没有出售中的物品",
				"角色剑客甲下，你没有买家支付中的物品", "角色剑客甲下，你没有收藏的物品", "角色剑客甲下没有最近浏览");
	}

	@Test
	public void aGuestIsAskedToSignInAndEachListSaysItNeedsAnAccount() {
		signedInAsGuest();
		String summary = texts(user().getView());
		// A guest sees the server and the switch control but no role line.
		assertTrue(summary, summary.contains("电信一区-一线天\n切换区服\n未支付订单") && !summary.contains("角色"));
		// The sign-in dialog is expected on the summary before any list is opened.
		Dialog login = dialog("账号登录后才能使用此功能");
		String orders = "账号登录才能查看订单";
		assertLists(orders, orders, orders, orders, orders, orders, orders, "账号登录才能查看收藏", "账号登录才能查看浏览记录");
		// No order list is requested for a guest; every list answers with its need-an-account text
		// instead.
		assertFalse(requested("/ownorder/"));
		click(login.findViewById(R.id.btn_login_dialog_ensure));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginForWebActivity.class.getName(), next.getComponent().getClassName());
		// The web login is told through "paied" that it was reached from this flow.
		assertTrue(next.getBooleanExtra("paied", false));
		assertTrue(main.isFinishing());
	}

	// ------------------------------------------------------------------------------------------------------------

	private static final int[] ROWS = {R.id.rl_unpaiedinfo_bar, R.id.rl_paiedinfo_bar, R.id.rl_assingninfo_bar, R.id.rl_reserved_bar,
			R.id.rl_Selling_success, R.id.rl_saleinfo_bar, R.id.rl_sellinginfo_bar, R.id.rl_selectinfo_bar, R.id.rl_recently_bar};
	/**
	 * LISTS[i] is the fragment that ROWS[i] opens; assertLists takes its tips in the same
	 * nine-entry order.
	 */
	private static final Class<?>[] LISTS = {UnPayFragment.class, PayFragment.class, AssignFragment.class, ReservedFragment.class,
			SaleSuccessfully.class, OnSaleFragment.class, MyPayFragment.class, MySellectListFragment.class, MyRecentlyListFragment.class};

	/** Opens each entry row of the summary in turn and checks the list it opens shows the text. */
	private void assertLists(String... tips) {
		// tips needs at least as many entries as ROWS, or indexing it throws.
		for (int i = 0; i < ROWS.length; i++) {
			Fragment list = open(ROWS[i], LISTS[i].asSubclass(Fragment.class));
			// Copied into a local so the lambda below captures an effectively final value.
			String tip = tips[i];
			until(LISTS[i].getSimpleName() + " saying " + tip, () -> texts(list.getView()).contains(tip));
			// Returning to the summary is required so the next row's click finds it on top.
			back(UserFragment.class);
		}
	}

	/** MainActivity on the tab 我的, with its summary on top. */
	private UserFragment user() {
		// main is created only once per test; later calls just wait for the summary to be on top
		// again.
		if (main == null) {
			main = openMain();
			// Tab index 1 is 我的.
			tabs(main).setCurrentTab(1);
		}
		return waitTop("User", UserFragment.class);
	}

	private <T extends Fragment> T open(int row, Class<T> type) {
		// The row is looked up on the summary returned by user(), so the summary must be reachable
		// at the top of the stack.
		click(user().getView().findViewById(row));
		return waitTop("User", type);
	}

	private <T extends Fragment> T back(Class<T> to) {
		// Goes back through MainActivity's own back handling, not the system back key, then waits
		// for the expected fragment.
		main.callBack();
		return waitTop("User", to);
	}

	/** An activity the summary started for a result (Robolectric records a fragment's start twice: drop the copy). */
	private <T extends Activity> T started(Class<T> type) {
		T activity = next(main, type);
		// Draining every remaining start leaves later checks of main's started activities seeing
		// only new starts.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		return activity;
	}

	private Dialog fixMoney(OnSaleFragment list, int row) {
		ListView rows = (ListView) list.getView().findViewById(R.id.onsalelist);
		// Waits until the list holds more than row rows, so the adapter can build the requested
		// position.
		until("the items on sale", () -> rows(rows) > row);
		// The fix-price icon is clicked on a row view built from the adapter, as in the collection
		// test.
		click(own(rows).getView(row, null, rows).findViewById(R.id.imag_pay_fix_money));
		return dialog("修改价格");
	}

	private void assertDetail(Class<? extends Fragment> type, String shown, boolean buy) {
		Fragment detail = waitTop("User", type);
		String all = texts(detail.getView());
		assertTrue(all, all.contains(shown));
		// buy true means the button is VISIBLE; false accepts GONE or INVISIBLE alike.
		assertEquals(buy, detail.getView().findViewById(R.id.btn_fragment_buy).getVisibility() == View.VISIBLE);
	}
}
