/*
 * Exercises the buy-category tab of MainActivity under Robolectric: the category tree, the five
 * item lists it opens, their stage and sort filters, paging and empty states, and the item detail
 * pages. Each test signs in (or not), opens the main activity and walks the "Category" fragment
 * stack with open, detail and back. It then checks what the views show and which request lines the
 * test server recorded. LISTS and TYPES are parallel arrays indexed by tree group, so one index g
 * ties a group to its list fragment class and to the item_type_id its requests must carry. Request
 * checks count server.requests() before an action and search only the lines that came after.
 */
package cn.mividor.android.qibao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.mividor.android.lib.widget.refreshlist.RefreshListView;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.fragment.categorychild.CategoryFragment;
import cn.mividor.android.qibao.context.fragment.categorychild.EquipmentDetailFragment;
import cn.mividor.android.qibao.context.fragment.categorychild.EquipmentListFragemnt;
import cn.mividor.android.qibao.context.fragment.categorychild.MoneyDetailFragment;
import cn.mividor.android.qibao.context.fragment.categorychild.MoneyListFragemnt;
import cn.mividor.android.qibao.context.fragment.categorychild.PetDetailFragment;
import cn.mividor.android.qibao.context.fragment.categorychild.PetListFragment;
import cn.mividor.android.qibao.context.fragment.categorychild.PropDetailFragement;
import cn.mividor.android.qibao.context.fragment.categorychild.PropListFragment;
import cn.mividor.android.qibao.context.fragment.categorychild.RoleDetailFragment;
import cn.mividor.android.qibao.context.fragment.categorychild.RoleListFragment;
import cn.mividor.android.qibao.model.QiBaoShop;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.testing.AppTest;
import cn.mividor.android.qibao.widget.QibaoFragment;

/** Tab 类目 (我要买): the category tree, the five listings and their detail pages. */
public class CategoryJobsTest extends AppTest {
	/**
	 * Market host whose routes tests override with server.answer; answering a path with status 0
	 * and a null body undoes the override, so the next group's list has rows again.
	 */
	private static final String M = "api.market.example";
	/** the tree's groups in order: 游戏币, 装备, 宠物, 道具, 角色; the lists their first child opens, and their type ids */
	private static final Class<?>[] LISTS = {MoneyListFragemnt.class, EquipmentListFragemnt.class, PetListFragment.class,
			PropListFragment.class, RoleListFragment.class};
	/**
	 * TYPES[g] is the item_type_id sent for LISTS[g]; for example g = 1 sends item_type_id=201,
	 * names the data file items-201.json and appears as Itemtype=201 in the detail page's WebView
	 * URL.
	 */
	private static final int[] TYPES = {1, 201, 301, 401, 502};

	@Test
	public void theTreeOfTheChosenServerOpensTheListOfEachGroup() {
		MainActivity main = startToMain();
		// The tree fills in after its request returns, so the group count is awaited before
		// anything is read from it.
		until("the tree's groups", () -> groups(top("Category")) == 5);
		assertTrue(texts(top("Category").getView()).contains("一线天"));
		assertEquals("游戏币 装备[武器 首饰] 宠物[宠物 神兽] 道具[道具 材料] 角色[角色 飞升角色]", shownTree(top("Category")));
		// serverCode=101 is the server chosen at sign-in; the tree's types are fetched for that
		// server.
		assertTrue(requested("/item/itemtypes/", "serverCode=101"));
		String[] titles = {"问道币", "装备-武器", "宠物-宠物", "道具-道具", "角色-角色"};
		// After each group's list is checked, back returns to the tree so the next open starts
		// from CategoryFragment again.
		for (int g = 0; g < LISTS.length; g++) {
			open(g);
			assertEquals(titles[g], title(main));
			// The trailing "&" stops a short id from matching a longer one: "item_type_id=1&" does
			// not match a line holding "item_type_id=101&".
			assertTrue(requested("/item/SALES/list", "item_type_id=" + TYPES[g] + "&"));
			back(main, CategoryFragment.class);
		}
	}

	@Test
	public void moneyListShowsTheSalesAndSortsByUnitPrice() {
		signedInWithRole();
		openMain();
		Fragment money = open(0);
		// The money list has no stage selector, so only its sort buttons are exercised.
		assertEquals(View.GONE, money.getView().findViewById(R.id.rg_selector).getVisibility());
		assertEquals("1000万 500万", names(money));
		// The first tap on unit price sorts ascending, which puts 500万 ahead of 1000万.
		sends(money, R.id.rb_perprice, "order_by=UnitPrice", "is_desc=false");
		until("the cheaper unit price first", () -> names(money).equals("500万 1000万"));
		detail(money, 0, MoneyDetailFragment.class);
	}

	@Test
	public void equipmentListFiltersByStageAndOpensTheItem() {
		signedInWithRole();
		openMain();
		Fragment weapons = open(1);
		assertEquals("轩辕剑 青龙偃月刀", names(weapons));
		// The publicity stage switches the endpoint from SALES to PUBLICITY, and the rows change
		// with it.
		sends(weapons, R.id.rb_gongshi, "/item/PUBLICITY/list");
		until("the weapon in publicity", () -> names(weapons).equals("方天画戟"));
		String shown = texts(detail(weapons, 0, EquipmentDetailFragment.class).getView());
		assertTrue(shown, shown.contains("方天画戟") && shown.contains("剩余公示时间："));
	}

	@Test
	public void petListFiltersByStageAndOpensThePet() {
		signedInWithRole();
		openMain();
		Fragment pets = open(2);
		assertEquals("玄武", names(pets));
		sends(pets, R.id.rb_yuding, "/item/PUBLICITYANDASSUREING/list");
		until("the pet to reserve", () -> names(pets).equals("白虎"));
		String shown = texts(detail(pets, 0, PetDetailFragment.class).getView());
		assertTrue(shown, shown.contains("白虎") && shown.contains("剩余公示时间："));
	}

	@Test
	public void propListFiltersByStageAndOpensTheProp() {
		signedInWithRole();
		openMain();
		Fragment props = open(3);
		assertEquals("超级黑水晶", names(props));
		sends(props, R.id.rb_miangongshi, "/item/FREESHOW/list");
		until("the prop without publicity", () -> names(props).equals("血玲珑"));
		assertTrue(texts(detail(props, 0, PropDetailFragement.class).getView()).contains("血玲珑"));
	}

	@Test
	public void roleListOpensTheRoleDetail() {
		signedInWithRole();
		openMain();
		Fragment roles = open(4);
		assertEquals("剑客丙", names(roles));
		String shown = texts(detail(roles, 0, RoleDetailFragment.class).getView());
		assertTrue(shown, shown.contains("剑客丙") && shown.contains("转生10级"));
	}

	@Test
	public void everyListRefreshesLoadsMoreAndSaysWhenItIsEmpty() {
		signedInWithRole();
		MainActivity main = openMain();
		// Money has no stage buttons, so index 0 is unused and an empty answer is forced instead.
		// Each other group switches to a stage whose list comes back empty: auction for equipment,
		// publicity for the rest.
		int[] emptyStage = {0, R.id.rb_paimai, R.id.rb_gongshi, R.id.rb_gongshi, R.id.rb_gongshi};
		String[] empty = {"暂无问道币数据", "暂无拍卖期装备", "暂无公示期宠物", "暂无公示期道具", "暂无公示期角色"};
		for (int g = 0; g < LISTS.length; g++) {
			Fragment f = open(g);
			RefreshListView list = list(f);
			// A refresh must request as many rows as are already shown: with 2 rows on screen, the
			// request carries count=2&.
			int rows = rows(list);
			int before = server.requests().size();
			pull(list);
			// The refresh counts as finished once the header's first child has folded back to
			// height 0.
			until("the refresh of " + LISTS[g].getSimpleName(), () -> listRequest(before) != null
					&& ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).getLayoutParams().height == 0); // the header folded back
			assertTrue(listRequest(before), listRequest(before).contains("count=" + rows + "&"));
			int toasts = shownToasts();
			// The next page starts at the current row count (start=rows), and an answer with no
			// new rows gives the no-more toast.
			loadMore(list);
			until("the no-more toast", () -> shownToasts() > toasts && "没有更多数据了".equals(lastToast()));
			assertTrue(requested("/item/SALES/list", "item_type_id=" + TYPES[g] + "&", "start=" + rows + "&"));
			// Money can only reach its empty message through an empty answer followed by a
			// refresh.
			if (g == 0) {
				server.answer(M, "/item/SALES/list", 200, "[]");
				pull(list);
			} else {
				click(f.getView().findViewById(emptyStage[g]));
			}
			TextView tip = (TextView) f.getView().findViewById(R.id.tv_tip);
			String expected = empty[g];
			until(expected, () -> expected.equals(tip.getText().toString()) && tip.getVisibility() == View.VISIBLE);
			// Clear the empty-answer override before the next group opens its list.
			server.answer(M, "/item/SALES/list", 0, null);
			back(main, CategoryFragment.class);
		}
	}

	@Test
	public void aListLeftBeforeItsNextPageComesStaysClosedQuietly() {
		signedInWithRole();
		MainActivity main = openMain();
		for (int g = 0; g < LISTS.length; g++) {
			RefreshListView list = list(open(g));
			// The empty answer makes the load-more reply arrive with no rows after the list has
			// been left.
			server.answer(M, "/item/SALES/list", 200, "[]"); // no more rows
			loadMore(list);
			back(main, CategoryFragment.class);
			// settle lets the late answer reach the fragment that is no longer shown.
			settle();
			server.answer(M, "/item/SALES/list", 0, null);
		}
	}

	@Test
	public void eachDetailShowsTheItemLoadsItsAttributesAndIsRecordedAsBrowsed() {
		signedInWithRole();
		MainActivity main = openMain();
		// For each group, the last two strings are the item code and then the price; the star
		// check below depends on that order.
		String[][] shown = {
				{"问道币  1000万", "50000文/元", "5101", "￥200.00"},
				{"武器  轩辕剑", "90级", "剩余出售时间：", "2030-01-10 00:00:00", "5006", "￥350.00"},
				{"玄武", "70级", "剩余出售时间：", "出售结束时间：2030-01-10 00:00:00", "5002", "￥200.00"},
				{"超级黑水晶    1级", "剩余出售时间：", "2030-01-10 00:00:00", "5003", "￥10.00"},
				{"剑客丙", "转生10级", "剩余出售时间：", "2030-01-10 00:00:00", "5005", "￥999.00"}};
		int[] stars = {R.id.im_money_collect, R.id.im_equipment_collect, R.id.im_pet_collect, R.id.im_propdetail_collect,
				R.id.im_role_collect};
		for (int g = 0; g < LISTS.length; g++) {
			Fragment f = detail(open(g), 0, QibaoFragment.class);
			String text = texts(f.getView());
			for (String s : shown[g]) {
				assertTrue(s + " in\n" + text, text.contains(s));
			}
			String code = shown[g][shown[g].length - 2]; // the item code, before the price
			// the stand-in's collection holds 5101 and 5002
			int star = code.equals("5101") || code.equals("5002") ? R.drawable.collected_star : R.drawable.uncollected_star;
			View starView = f.getView().findViewById(stars[g]);
			until("the star of " + code, () -> starView.getBackground() != null
					&& shadowOf(starView.getBackground()).getCreatedFromResId() == star);
			assertEquals(View.VISIBLE, f.getView().findViewById(R.id.btn_fragment_buy).getVisibility());
			// Opening a detail page posts a recent-browse record under server 101 and the item's
			// code.
			until("the visit recorded", () -> requested("POST", "/item/RecentBrowse/101/", "/" + code + "/"));
			// The money detail has no WebView; every other group loads its attribute page with the
			// item code and TYPES[g].
			if (g > 0) {
				WebView web = (WebView) f.getView().findViewById(R.id.wv_petInfo);
				assertEquals("http://webview.example/Webqb/webview.html?ItemCode=" + code + "&Itemtype=" + TYPES[g],
						shadowOf(web).getLastLoadedUrl());
			}
			// Two backs are needed: one from the detail to its list, one from the list to the
			// tree.
			back(main, LISTS[g]);
			back(main, CategoryFragment.class);
		}
	}

	@Test
	public void anItemWithoutABusinessEndDateOpensItsDetail() throws Exception {
		signedInWithRole();
		MainActivity main = openMain();
		// Starts at 1 because money rows carry no business end date.
		for (int g = 1; g < LISTS.length; g++) {
			// Loads the group's usual item list from the directory named by the standin.data
			// property, or the default path when the property is unset.
			File items = new File(System.getProperty("standin.data", "stubs/standin/data"), M + "/items-" + TYPES[g] + ".json");
			String json = new String(Files.readAllBytes(items.toPath()), StandardCharsets.UTF_8);
			// The regex drops every "BusinessEndDate":"…", pair together with its trailing comma;
			// a pair that ended the object without a comma would be left in place.
			server.answer(M, "/item/SALES/list", 200, json.replaceAll("\"BusinessEndDate\":\"[^\"]*\",", ""));
			Fragment f = detail(open(g), 0, QibaoFragment.class);
			// With the field gone, the detail still opens and shows no end-date text.
			assertFalse(texts(f.getView()).contains("2030-01-10"));
			back(main, LISTS[g]);
			back(main, CategoryFragment.class);
		}
	}

	@Test
	public void starAsksAGuestToSignInAndCollectsForAnAccount() {
		signedInAsGuest();
		openMain();
		Fragment f = detail(open(1), 0, EquipmentDetailFragment.class);
		View star = f.getView().findViewById(R.id.im_equipment_collect);
		// A guest's tap on the star shows a sign-in dialog instead of sending a collect request.
		click(star);
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		assertTrue(texts(login.getWindow().getDecorView()).contains("账号登录后才可收藏商品"));
		login.dismiss();
		signedInWithRole();
		click(star);
		until("收藏成功", () -> "收藏成功".equals(lastToast()));
		assertTrue(requested("POST", "/item/Collect/101/", "/5006/"));
		assertEquals(R.drawable.collected_star, shadowOf(star.getBackground()).getCreatedFromResId());
		click(star); // a second tap within two seconds is dropped
		settle();
		assertFalse(requested("/item/CancelCollect/"));
		// The guard is measured on the wall clock, so the test really waits more than 2000 ms
		// before the tap that should cancel.
		long tapped = System.currentTimeMillis();
		until("the double-tap guard to lapse", () -> System.currentTimeMillis() - tapped > 2000);
		click(star);
		until("取消收藏成功", () -> "取消收藏成功".equals(lastToast()));
		assertEquals(R.drawable.uncollected_star, shadowOf(star.getBackground()).getCreatedFromResId());
	}

	@Test
	public void theHiddenDeleteButtonClearsTheSavedSignInAndServer() {
		signedInWithRole();
		openMain();
		// The delete button is GONE but still responds to a direct click; it clears the saved
		// token and server, and the tree stays on top.
		View delete = categories().getView().findViewById(R.id.btn_delete);
		assertEquals(View.GONE, delete.getVisibility());
		click(delete);
		assertNull(qibao().getAccessToken());
		assertNull(qibao().getServer());
		assertTrue(top("Category") instanceof CategoryFragment);
	}

	@Test
	public void eachListSendsTheStageAndSortItsFilterShows() {
		signedInWithRole();
		MainActivity main = openMain();
		Fragment money = open(0);
		// Repeated taps on the same sort button flip its direction: unit price starts ascending,
		// price starts descending, and newest is sent descending.
		sends(money, R.id.rb_perprice, "/item/SALES/list", "order_by=UnitPrice", "is_desc=false");
		sends(money, R.id.rb_perprice, "/item/SALES/list", "order_by=UnitPrice", "is_desc=true");
		sends(money, R.id.rb_price, "/item/SALES/list", "order_by=CurrentItemPrice", "is_desc=true");
		sends(money, R.id.rb_price, "/item/SALES/list", "order_by=CurrentItemPrice", "is_desc=false");
		sends(money, R.id.rb_newest, "/item/SALES/list", "order_by=BusinessStartDate", "is_desc=true");
		back(main, CategoryFragment.class);
		for (int g = 1; g < LISTS.length; g++) {
			Fragment f = open(g);
			String type = "item_type_id=" + TYPES[g] + "&";
			boolean all = g <= 2; // props and roles offer no 可预订 or 拍卖期
			assertEquals(all, f.getView().findViewById(R.id.rb_yuding).getVisibility() == View.VISIBLE);
			assertEquals(all, f.getView().findViewById(R.id.rb_paimai).getVisibility() == View.VISIBLE);
			// Switching stage changes the endpoint; each stage sends its own order_by field.
			sends(f, R.id.rb_miangongshi, "/item/FREESHOW/list", type, "order_by=BusinessStartDate", "is_desc=true");
			if (all) {
				sends(f, R.id.rb_yuding, "/item/PUBLICITYANDASSUREING/list", type, "order_by=PublicStartDate");
				sends(f, R.id.rb_paimai, "/item/AUCTIONPUBLICITY/list", type, "order_by=BusinessStartDate");
			}
			sends(f, R.id.rb_gongshi, "/item/PUBLICITY/list", type, "order_by=PublicStartDate", "is_desc=true");
			// Price sorting keeps the current stage's endpoint, here PUBLICITY after the publicity
			// tap.
			sends(f, R.id.rb_price, "/item/PUBLICITY/list", type, "order_by=CurrentItemPrice", "is_desc=true");
			sends(f, R.id.rb_price, "/item/PUBLICITY/list", type, "order_by=CurrentItemPrice", "is_desc=false");
			back(main, CategoryFragment.class);
		}
	}

	@Test
	public void buyIsHiddenInPublicityAndAuctionAndForPropsOnlyInPublicity() {
		signedInWithRole();
		// One weapon row served for both publicity and auction publicity, so every case below has
		// a row to open whichever group is asked.
		String item = "[{\"ItemInfoCode\":5007,\"ItemName\":\"方天画戟\",\"ItemTypeId\":201,\"ItemTypeName\":\"武器\",\"ItemLevel\":70,"
				+ "\"CurrentItemPrice\":\"60.00\",\"PublicEndDate\":\"2029-12-28T10:00:00\",\"BusinessEndDate\":\"2030-01-10T00:00:00\"}]";
		server.answer(M, "/item/PUBLICITY/list", 200, item);
		server.answer(M, "/item/AUCTIONPUBLICITY/list", 200, item);
		MainActivity main = openMain();
		// group, stage, whether Buy shows
		int[][] cases = {{1, R.id.rb_yuding, 1}, {1, R.id.rb_gongshi, 0}, {1, R.id.rb_paimai, 0}, {2, R.id.rb_gongshi, 0},
				{2, R.id.rb_paimai, 0}, {3, R.id.rb_gongshi, 0}, {4, R.id.rb_gongshi, 0}};
		for (int[] c : cases) {
			Fragment list = open(c[0]);
			int before = server.requests().size();
			click(list.getView().findViewById(c[1]));
			// Both the new stage's list request and at least one row must appear before the first
			// row is tapped.
			until("the stage's list", () -> listRequest(before) != null && rows(list(list)) > 0);
			Fragment f = detail(list, 0, QibaoFragment.class);
			assertEquals(c[0] + " " + c[1], c[2] == 1, f.getView().findViewById(R.id.btn_fragment_buy).getVisibility() == View.VISIBLE);
			back(main, LISTS[c[0]]);
			back(main, CategoryFragment.class);
		}
	}

	@Test
	public void treeFallsBackToTheTypesSavedByTheLastVisitWhenTheMarketIsUnreachable() {
		signedInWithRole();
		// Setting the JVM's HTTP proxy port to 1 makes market requests fail, which brings up the
		// network-error toast.
		System.setProperty("http.proxyPort", "1");
		openMain();
		until("the network error", () -> "网络不可用，请检查您的网络".equals(lastToast()));
		// On the first failure no types have been saved yet, so the tree stays empty.
		assertEquals(0, groups(categories()));
		// Routes the JVM through the test server again, so this visit loads the tree and saves its
		// types.
		server.proxyThisJvm();
		openMain();
		until("the tree from the market", () -> groups(categories()) == 5);
		// The second failure must be answered from the types saved by the previous visit.
		System.setProperty("http.proxyPort", "1");
		openMain();
		until("the tree from the saved types", () -> groups(categories()) == 5);
		assertEquals("游戏币 装备[武器 首饰] 宠物[宠物 神兽] 道具[道具 材料] 角色[角色 飞升角色]", shownTree(categories()));
	}

	// ---- helpers ----

	private Fragment categories() {
		// Waits for CategoryFragment to be on top of the "Category" stack and returns it.
		return waitTop("Category", CategoryFragment.class);
	}

	/** The tree's groups with their children, as the tree's adapter gives them. */
	private static String shownTree(Fragment tree) {
		// Groups are joined by spaces and each group's children follow in brackets; a group with
		// no children, such as 游戏币, shows just its name.
		ExpandableListAdapter a = ((ExpandableListView) tree.getView().findViewById(R.id.expandlv_category_navigate)).getExpandableListAdapter();
		StringBuilder out = new StringBuilder();
		for (int g = 0; g < a.getGroupCount(); g++) {
			out.append(g > 0 ? " " : "").append(a.getGroup(g));
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				// Every child is a QiBaoShop; the bracket opens at child 0 and closes after the
				// last child.
				out.append(c == 0 ? "[" : " ").append(((QiBaoShop) a.getChild(g, c)).getTypeName()).append(c == a.getChildrenCount(g) - 1 ? "]" : "");
			}
		}
		return out.toString();
	}

	private static int groups(Fragment tree) {
		ExpandableListView v = (ExpandableListView) tree.getView().findViewById(R.id.expandlv_category_navigate);
		return v.getExpandableListAdapter().getGroupCount();
	}

	/** Taps a group of the tree (游戏币) or the first child of an expanded group, and waits for the list's rows. */
	private Fragment open(int group) {
		Fragment tree = categories();
		ExpandableListView v = (ExpandableListView) tree.getView().findViewById(R.id.expandlv_category_navigate);
		until("the tree's groups", () -> groups(tree) == 5);
		// Group 0 has no children, so tapping the group row itself opens the money list.
		if (group == 0) {
			shadowOf(v).performItemClick(0);
		} else {
			// With only group g expanded, its first child sits at flat position g + 1: for g = 2,
			// positions 0 to 2 are the first three groups and 3 is that group's first child. This
			// assumes no earlier group is still expanded.
			v.expandGroup(group);
			// Five group rows plus at least one child means the expansion has taken effect.
			until("the group's children", () -> v.getCount() > 5);
			shadowOf(v).performItemClick(group + 1);
		}
		@SuppressWarnings("unchecked")
		Fragment list = waitTop("Category", (Class<Fragment>) LISTS[group]);
		until("the rows of " + LISTS[group].getSimpleName(), () -> rows(list(list)) > 0);
		return list;
	}

	/**
	 * Taps the row and waits for the type on top of the stack; tests pass QibaoFragment when any
	 * detail page will do.
	 */
	private <T extends Fragment> T detail(Fragment list, int row, Class<T> type) {
		tap(list(list), row);
		return waitTop("Category", type);
	}

	/**
	 * Waiting for a resumed fragment with a view means the next lookup reads the page that is
	 * really shown.
	 */
	private void back(MainActivity main, Class<?> to) {
		main.callBack();
		until("back to " + to.getSimpleName(), () -> to.isInstance(top("Category")) && top("Category").getView() != null
				&& top("Category").isResumed());
	}

	private static RefreshListView list(Fragment f) {
		return find(f.getView(), RefreshListView.class);
	}

	/**
	 * Depth-first search that returns the first view of the type, or null when there is none.
	 */
	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** The item names of a list's rows, in order. */
	private static String names(Fragment f) {
		// Each row's item is cast to QibaoItem, so a row of another type would fail the cast.
		ListAdapter a = own(list(f));
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			out.append(i > 0 ? " " : "").append(((QibaoItem) a.getItem(i)).getItemName());
		}
		return out.toString();
	}

	/** Taps a sort or stage button and checks the list request it sends. */
	private void sends(Fragment f, int button, String... parts) {
		// Recording the request count first means only requests sent after the click are checked.
		int before = server.requests().size();
		click(f.getView().findViewById(button));
		until("a list request", () -> listRequest(before) != null);
		for (String p : parts) {
			assertTrue(listRequest(before), listRequest(before).contains(p));
		}
	}

	/** The first item-list request the stand-in saw after the given count of requests. */
	private String listRequest(int after) {
		// Returns null until a line containing "/list?" appears at or after index after.
		List<String> r = server.requests();
		for (int i = after; i < r.size(); i++) {
			if (r.get(i).contains("/list?")) {
				return r.get(i);
			}
		}
		return null;
	}

	/** A tap on the list's footer (加载更多). */
	private void loadMore(ListView list) {
		// The adapter's last position is the footer; tapping its first child asks for the next
		// page.
		ListAdapter a = list.getAdapter();
		click(((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0));
	}

	private static int shownToasts() {
		return org.robolectric.shadows.ShadowToast.shownToastCount();
	}
}
