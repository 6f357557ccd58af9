/*
 * Exercises the message tab: the unread badge on tab index 2, the all, trade and notice pages,
 * paging, reading, deleting, and the splash cleanup of stored messages. Tests override the
 * /notice/noread and /notice/List replies with JSON built by the helpers at the end, then drive
 * the UI through Robolectric shadows and broadcasts and poll with until. Pages are looked up by
 * the pager's "android:switcher:" fragment tag, so a page's list is usable only once the pager has
 * created it. List positions start at 1 for the first row, so performItemClick(1) taps the top
 * message.
 */
package cn.mividor.android.qibao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.MessageDetaiActivity;
import cn.mividor.android.qibao.context.SplashActivity;
import cn.mividor.android.qibao.context.fragment.messagechild.MessageFragment;
import cn.mividor.android.qibao.model.QibaoMessage;
import cn.mividor.android.qibao.testing.AppTest;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.QibaoDB;

/** Tab 消息 jobs: the unread badge, the message pages, reading and deleting messages. */
public class MessageJobsTest extends AppTest {
	/**
	 * Host key for server.answer overrides.
	 */
	private static final String M = "api.market.example";

	@Test
	public void theTabShowsTheUnreadCountAndKeepsTheUnreadMessages() {
		signedInWithRole();
		MainActivity main = openMain();
		until("the badge", () -> badge(main).isShown());
		// The default data has two unread messages.
		assertEquals("2", badge(main).getText().toString());
		until("the cached notices", () -> CacheManager.get("temp", "notice_message") != null);
		// Both messages are stored in the local database, while the temp cache of notices holds
		// one.
		assertEquals(2, new QibaoDB(app()).getDBBeanList(QibaoMessage.class).size());
		assertEquals(1, ((List<?>) CacheManager.get("temp", "notice_message")).size());
	}

	@Test
	public void theBadgeShows99PlusAndCountsDownByTheNumberGiven() {
		// Answers the unread count with 101 messages.
		server.answer(M, "/notice/noread", 200, noread(101));
		signedInWithRole();
		MainActivity main = openMain();
		until("the badge", () -> badge(main).isShown());
		// Counts above 99 show as 99+.
		assertEquals("99+", badge(main).getText().toString());
		// change_num subtracts the number given: 101 − 2 = 99.
		changeNum(2);
		assertEquals("99", badge(main).getText().toString());
		// With no number attached, the broadcast lowers the badge by one: 99 → 98.
		app().sendBroadcast(new Intent("change_num"));
		settle();
		assertEquals("98", badge(main).getText().toString());
		// 98 − 98 = 0, and the badge hides at zero.
		changeNum(98);
		assertFalse(badge(main).isShown());
		server.answer(M, "/notice/noread", 200, noread(3));
		// change_server reloads the count from /notice/noread, which now answers 3.
		app().sendBroadcast(new Intent("change_server"));
		until("the badge after a server change", () -> badge(main).isShown());
		assertEquals("3", badge(main).getText().toString());
	}

	@Test
	public void theSplashClearsCachedMessagesOlderThanAWeek() {
		QibaoDB db = new QibaoDB(app());
		// One day in milliseconds; 8 days is older than a week, while 1 day is kept.
		long day = 24 * 60 * 60 * 1000L;
		db.save(message(1, System.currentTimeMillis() - 8 * day));
		db.save(message(2, System.currentTimeMillis() - day));
		launch(SplashActivity.class, new Intent());
		until("the old message gone", () -> db.getDBBeanList(QibaoMessage.class).size() == 1);
		// Only message 2, saved a day ago, survives the splash.
		assertEquals(2, ((QibaoMessage) db.getDBBean(QibaoMessage.class)).getCode());
	}

	@Test
	public void theAllTradeAndNoticePagesLoadPageByPage() {
		signedInWithRole();
		MessageFragment messages = openMessages(openMain());
		ListView all = list(messages, 0), trade = list(messages, 1), notices = list(messages, 2);
		// The default data has 4 messages in all, 2 trade messages and 2 notices.
		until("the rows", () -> rows(all) == 4 && rows(trade) == 2 && rows(notices) == 2);
		assertTrue(texts(trade).contains("您的商品已售出") && !texts(trade).contains("系统维护公告"));
		assertTrue(texts(notices).contains("系统维护公告") && !texts(notices).contains("您的商品已售出"));
		// The footer asks for page 2; the reply adds nothing, so the last-page toast shows and the
		// row count stays at 4.
		click(all.findViewById(R.id.rl_footer));
		until("the last page", () -> "没有更多数据了！".equals(lastToast()));
		assertTrue(requested("noticeType=all&pageIndex=2"));
		assertEquals(4, rows(all));
		pull(all);
		// The refresh asks for page 1 again, so two such requests are on record.
		until("the refresh", () -> count("noticeType=all&pageIndex=1") == 2);
	}

	@Test
	public void aFullPageLoadsTheNextOneAndARefreshStartsAgainAtPageOne() {
		// Ten notices fill a page, so the footer goes on to page 2.
		server.answer(M, "/notice/List", 200, "{\"DataList\":[" + notices(8000, 10) + "]}");
		signedInWithRole();
		ListView all = list(openMessages(openMain()), 0);
		until("the first page", () -> rows(all) == 10);
		server.answer(M, "/notice/List", 200, "{\"DataList\":[" + notices(8010, 1) + "]}");
		click(all.findViewById(R.id.rl_footer));
		until("the second page", () -> rows(all) == 11);
		// Position 11 is the eleventh row, notice 8010 from the second page.
		assertEquals("公告8010", ((QibaoMessage) all.getItemAtPosition(11)).getMailTitle());
		// Dropping the override brings back the default 4-row reply.
		server.answer(M, "/notice/List", 0, null);
		pull(all);
		until("the refreshed first page", () -> rows(all) == 4);
		click(all.findViewById(R.id.rl_footer));
		// After the refresh, paging restarts, so the footer asks for page 2 again and a second
		// page-2 request is recorded.
		until("the second page again", () -> count("noticeType=all&pageIndex=2") == 2);
	}

	@Test
	public void aFailedPageFreesTheFooterAndIsAskedForAgain() {
		server.answer(M, "/notice/List", 200, "{\"DataList\":[" + notices(8000, 10) + "]}");
		signedInWithRole();
		ListView all = list(openMessages(openMain()), 0);
		until("the first page", () -> rows(all) == 10);
		// Page 2 fails with a server error.
		server.answer(M, "/notice/List", 500, "<html>busy</html>");
		click(all.findViewById(R.id.rl_footer));
		until("the failed page", () -> count("noticeType=all&pageIndex=2") == 1);
		settle();
		server.answer(M, "/notice/List", 200, "{\"DataList\":[" + notices(8010, 1) + "]}");
		click(all.findViewById(R.id.rl_footer));
		until("the second page", () -> rows(all) == 11);
		// The failed page is asked for again, not skipped, so exactly two page-2 requests exist.
		assertEquals(2, count("noticeType=all&pageIndex=2"));
	}

	@Test
	public void readingAnUnreadMessageMarksItReadAndLowersTheBadge() {
		signedInWithRole();
		MainActivity main = openMain();
		MessageFragment messages = openMessages(main);
		ListView all = list(messages, 0);
		until("the rows", () -> rows(all) == 4 && badge(main).isShown());
		shadowOf(all).performItemClick(1);
		// Tapping unread trade message 9001 opens the detail activity.
		MessageDetaiActivity detail = next(main, MessageDetaiActivity.class);
		String shown = texts(detail.findViewById(android.R.id.content));
		// The detail lists title, source, time and body, one per line.
		assertTrue(shown, shown.contains("您的商品已售出\n来源：问道交易\n2024-05-01 10:00:00\n您寄售的商品 金蛇剑 已售出，\n货款已转入您的账户。"));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(texts(loading.getWindow().getDecorView()).contains("正在加载中..."));
		// The loading dialog closes once the read mark is posted, and the badge drops from 2 to 1.
		until("the read mark", () -> !loading.isShowing() && "1".equals(badge(main).getText().toString()));
		assertTrue(requested("POST", "/notice/addreadlog/", "/9001/"));
		// The row itself is flagged read as well.
		assertTrue(((QibaoMessage) all.getItemAtPosition(1)).isRead());
	}

	@Test
	public void readNoticesAndFailedMarksKeepTheBadgeAndExpiredNoticesDoNotOpen() {
		signedInWithRole();
		MainActivity main = openMain();
		MessageFragment messages = openMessages(main);
		ListView all = list(messages, 0);
		until("the rows", () -> rows(all) == 4 && badge(main).isShown());
		// Row 4 is notice 9004; opening it sends no read mark, as checked below.
		shadowOf(all).performItemClick(4);
		MessageDetaiActivity notice = next(main, MessageDetaiActivity.class);
		assertTrue(texts(notice.findViewById(android.R.id.content)).contains("来源：问道公告"));
		// Read marks now fail with status 500.
		server.answer(M, "/notice/addreadlog", 500, "{}");
		shadowOf(all).performItemClick(1);
		next(main, MessageDetaiActivity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		until("the failed mark", () -> !loading.isShowing());
		settle();
		// A failed mark leaves the badge at 2 and the row unread.
		assertEquals("2", badge(main).getText().toString());
		assertFalse(((QibaoMessage) all.getItemAtPosition(1)).isRead());
		assertFalse(requested("/notice/addreadlog/", "/9004/"));

		server.answer(M, "/notice/List", 200, "{\"DataList\":[" + notice(9005, "旧公告", true) + "]}");
		pull(all);
		until("the expired notice", () -> rows(all) == 1);
		// The pending started-activity intent is noted, so the check below can show that tapping
		// the expired notice started nothing.
		Intent before = shadowOf(main).peekNextStartedActivity();
		shadowOf(all).performItemClick(1);
		assertEquals("该消息已过期！", lastToast());
		assertSame(before, shadowOf(main).peekNextStartedActivity());
	}

	@Test
	public void deleteModeRemovesTheSelectedRowsAndBackLeavesIt() {
		signedInWithRole();
		MainActivity main = openMain();
		MessageFragment messages = openMessages(main);
		ListView all = list(messages, 0);
		until("the rows", () -> rows(all) == 4 && badge(main).isShown());
		// The confirm bar that delete mode shows on page 0.
		View bar = page(messages, 0).getView().findViewById(R.id.rel_message_sure);
		click(messages.getView().findViewById(R.id.tv_message_delete));
		assertTrue(bar.isShown());
		click(bar.findViewById(R.id.tv_delmessage_sure));
		// Confirming with nothing selected only shows a toast.
		assertEquals("你未选中任何数据", lastToast());
		// In delete mode a row tap selects the row instead of opening it.
		shadowOf(all).performItemClick(1);
		shadowOf(all).performItemClick(2);
		click(bar.findViewById(R.id.tv_delmessage_sure));
		assertFalse(bar.isShown());
		assertEquals(2, rows(all));
		assertEquals(9003, ((QibaoMessage) all.getItemAtPosition(1)).getCode());
		settle();
		// One of the deleted rows was unread, so the badge drops from 2 to 1.
		assertEquals("1", badge(main).getText().toString());

		click(messages.getView().findViewById(R.id.tv_message_delete));
		click(bar.findViewById(R.id.tv_delmessage_sure));
		// Confirming again deletes nothing and the bar stays, because the removed rows are not
		// kept selected.
		assertTrue("the deleted rows are no longer selected", bar.isShown());
		assertEquals(2, rows(all));
		shadowOf(all).performItemClick(1);
		// Back leaves delete mode without a confirm dialog and without deleting the selected row.
		back(main);
		assertFalse(bar.isShown());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(((QibaoMessage) all.getItemAtPosition(1)).isDel());
		shadowOf(all).performItemClick(1);
		// Outside delete mode the same tap opens the message detail.
		assertEquals(MessageDetaiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSecondTapUnselectsAndExpiredNoticesDoNotLowerTheBadge() {
		server.answer(M, "/notice/List", 200, "{\"DataList\":[" + notice(9005, "旧公告", true) + ","
				+ notice(9006, "新公告", false) + "]}");
		signedInWithRole();
		MainActivity main = openMain();
		MessageFragment messages = openMessages(main);
		ListView all = list(messages, 0);
		until("the rows", () -> rows(all) == 2 && badge(main).isShown());
		click(messages.getView().findViewById(R.id.tv_message_delete));
		shadowOf(all).performItemClick(1);
		shadowOf(all).performItemClick(2);
		// A second tap on row 2 unselects it, so only expired notice 9005 is deleted.
		shadowOf(all).performItemClick(2);
		click(page(messages, 0).getView().findViewById(R.id.tv_delmessage_sure));
		assertEquals(1, rows(all));
		assertEquals(9006, ((QibaoMessage) all.getItemAtPosition(1)).getCode());
		settle();
		// Deleting the expired notice leaves the badge at 2.
		assertEquals("2", badge(main).getText().toString());
	}

	private static TextView badge(MainActivity main) {
		// The unread tip view inside the third tab.
		return (TextView) tabs(main).getTabWidget().getChildTabViewAt(2).findViewById(R.id.tv_tab_tip);
	}

	private void changeNum(int n) {
		// The number to subtract travels in the message_number extra.
		app().sendBroadcast(new Intent("change_num").putExtra("message_number", n));
		settle();
	}

	private MessageFragment openMessages(MainActivity main) {
		return tab(main, 2, MessageFragment.class);
	}

	/** The list of page 0 (all), 1 (trade) or 2 (notices), once the page is there. */
	private ListView list(MessageFragment messages, int page) {
		// Waits until the pager has created the page and its view.
		until("message page " + page, () -> page(messages, page) != null && page(messages, page).getView() != null);
		return (ListView) page(messages, page).getView().findViewById(R.id.lv_message_refresh_list);
	}

	private static Fragment page(MessageFragment messages, int page) {
		// The tag the pager's fragment adapter gives a page: the pager id, then the page index.
		return messages.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_message + ":" + page);
	}

	private static String noread(int n) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Codes run from 7000 upward; only the length of the list matters for the badge.
			list.append(i == 0 ? "" : ",").append("{\"Code\":").append(7000 + i)
					.append(",\"MailTitle\":\"消息\",\"MailNote\":\"内容\",\"IsNotice\":\"false\",\"StartDate\":\"2024-05-01T10:00:00\"}");
		}
		return "{\"is_success\":\"true\",\"list\":[" + list + "]}";
	}

	private static String notice(int code, String title, boolean expired) {
		// A notice whose IsExpired flag decides whether tapping it opens the detail.
		return "{\"Code\":" + code + ",\"MailTitle\":\"" + title + "\",\"MailNote\":\"内容\",\"IsNotice\":\"true\","
				+ "\"StartDate\":\"2024-05-01T10:00:00\",\"IsRead\":false,\"IsExpired\":" + expired + "}";
	}

	/**
	 * Joins n notices with consecutive codes starting at first, titled 公告 plus the code, without
	 * brackets so the caller can wrap them in DataList.
	 */
	private static String notices(int first, int n) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < n; i++) {
			list.append(i == 0 ? "" : ",").append(notice(first + i, "公告" + (first + i), false));
		}
		return list.toString();
	}

	/**
	 * Builds a non-notice message with the given code and save time for the splash cleanup.
	 */
	private static QibaoMessage message(int code, long time) {
		QibaoMessage m = new QibaoMessage();
		m.setCode(code);
		m.setTime(time);
		m.setBelongUser("unknow");
		m.setIsNotice("false");
		return m;
	}
}
