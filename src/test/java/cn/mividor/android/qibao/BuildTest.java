/*
 * Checks whole-program behaviour under Robolectric against the test server. QibaoRemote answers
 * and XMLHelper pet XML must become the expected model fields. MainActivity's saved messages must
 * show only for the account and server they were saved for. Category types must be written to
 * QibaoDB once across visits, and every app activity in the manifest must be creatable from one
 * intent. The two private helpers serve the message test: cachedAfterOpening reopens MainActivity
 * and returns one cached list as message codes.
 */
package cn.mividor.android.qibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.mividor.android.qibao.model.QiBaoShop;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.model.QibaoMessage;
import cn.mividor.android.qibao.model.QibaoPet;
import cn.mividor.android.qibao.model.QibaoRoleEquip;
import cn.mividor.android.qibao.model.QibaoServer;
import cn.mividor.android.qibao.model.RoleInfo;
import cn.mividor.android.qibao.testing.AppTest;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.JsonUtil;
import cn.mividor.android.qibao.utils.QibaoDB;
import cn.mividor.android.qibao.utils.XMLHelper;

/** The build, resources and whole-program issues (2-4): parsers, the local database, every activity of the manifest. */
public class BuildTest extends AppTest {

	/**
	 * One token, issued for the userinfo.basic scope, serves every call; each assertion picks one
	 * field of a parsed answer, so a renamed JSON or XML key shows up as a single failing value.
	 */
	@Test
	public void serverAnswersTurnIntoModels() throws Exception {
		String tok = server.issueToken("userinfo.basic");
		// get(1) is the second role the server returns for server 101, the one with a rebirth
		// level.
		RoleInfo reborn = QibaoRemote.getRoleList(101, tok).get(1);
		assertEquals(Arrays.asList("r1002", "转生", "20", "乾元山", "1"), Arrays.asList(reborn.getRoleId(), reborn.getLevel(),
				reborn.getRebirthLevel(), reborn.getReligion(), reborn.getLoginStatus()));
		QibaoItem pet = QibaoRemote.getItemList(QibaoConstant.ItemState.SALES, 101, 301, 0, 10, "BusinessStartDate", true, tok)
				.getQibaoItems().get(0);
		assertEquals(5002, pet.getItemInfoCode());
		assertEquals("200.00", pet.getCurrentItemPrice());
		assertEquals("2030-01-10T00:00:00", pet.getBusinessEndDate());
		assertEquals("退款审核中", QibaoRemote.getWithdrawalRecordList(tok, 0, 10).getWithdrawalrecordItems().get(1).getStatus());
		assertEquals("5678", QibaoRemote.getBankCardList(tok).getBankCardInfoTtems().get(1).getBankAccountLastFourNumber());
		assertEquals("9012", QibaoRemote.bindBankInternet(tok, "中国建设银行", "北京", "北京", "北京分行", "6217000000009012",
				"6217000000009012", "张三", "1").getData().getBankAccountLastFourNumber());
		assertEquals(3, QibaoRemote.getCanBind().getData().size());
		assertEquals("false", QibaoRemote.getSaleRoleState(tok, "10001").getIsSuccess());
		assertEquals("true", QibaoRemote.getAccountState(tok).getIs_Phone_Validate());
		assertEquals("Success", QibaoRemote.getAuthorizationStatus(tok, "10001").getAuthStatus());
		assertEquals("问道助手", QibaoRemote.getAppList(0, 10).get(1).getSummary());
		List<QibaoMessage> notices = QibaoRemote.getMsgList("notice", 1, 10, tok).getDataList();
		assertEquals(9003, notices.get(0).getCode());
		assertEquals("true", notices.get(0).getIsNotice());
		// getStringByJson reads one top-level string field, here error_type, out of a JSON object.
		assertEquals("token_error", JsonUtil.getStringByJson("{\"error_type\":\"token_error\"}", "error_type"));

		// The raw XML for item 5002 is fetched first and then parsed, so this checks the network
		// call and the pet parser together, including the nested skill list of two entries.
		QibaoPet xml = new XMLHelper().getQibaoPetForString(QibaoRemote.getItemXmlInfo(5002));
		assertEquals(Arrays.asList("玄武", "野生", "70", "水", "9000"),
				Arrays.asList(xml.getName(), xml.getRank(), xml.getLevel(), xml.getPolar(), xml.getLongevity()));
		assertEquals(2, xml.getSkillList().size());
		assertEquals("天生", xml.getSkillList().get(0).getSkillType());
		assertEquals("120", xml.getSkillList().get(0).getSkillLevel());

		System.setProperty("http.proxyPort", "1"); // the market unreachable
		// With the market unreachable, getSaleRoleState still returns an answer object, whose code
		// is 0, rather than throwing.
		assertEquals(0, QibaoRemote.getSaleRoleState(tok, "10001").getCode());
	}

	/**
	 * The first opening, with the market up, saves messages 9001 and 9003. Later openings meet a
	 * failing market, so the lists come from the saved messages, filtered by the current server
	 * and then by the current account.
	 */
	@Test
	public void savedMessagesShowOnlyForTheirAccountAndServerWhenTheMarketFails() {
		signedInWithRole();
		openMain();
		until("the saved messages", () -> CacheManager.get("temp", "notice_message") != null);
		assertEquals(Arrays.asList(9001, 9003), codes(CacheManager.get("temp", "all_message")));
		// A 500 from the unread-notice path makes every later opening in this test fall back to
		// the saved messages.
		server.answer("api.market.example", "/notice/noread", 500, "{}");
		// Switching to server 102 leaves only 9003 in all_message, so 9001 was saved for server
		// 101 alone.
		qibao().setServer(server(102, "五龙山", 1, "电信一区"));
		assertEquals(Arrays.asList(9003), cachedAfterOpening("all_message"));
		assertEquals(Arrays.asList(), codes(CacheManager.get("temp", "charge_message")));
		// commit writes synchronously, so the next opening already reads the other account and
		// finds none of the saved messages.
		app().getSharedPreferences("user", 0).edit().putString("user", "other").commit();
		assertEquals(Arrays.asList(), cachedAfterOpening("all_message"));
		// Filtering only changes what is shown: the database still holds both saved messages.
		assertEquals(2, new QibaoDB(app()).getDBBeanList(QibaoMessage.class).size());
	}

	/**
	 * The second visit asks for the item types again, and the row count must stay at 13
	 * afterwards, so saving does not add duplicates.
	 */
	@Test
	public void categoryTypesAreSavedOnceAcrossVisits() {
		signedInWithRole();
		QibaoDB db = new QibaoDB(app());
		openMain();
		until("the saved categories", () -> db.getDBBeanList(QiBaoShop.class).size() == 13);
		openMain();
		until("the second visit's types", () -> count("/item/itemtypes") == 2);
		// The count is read only after settle(), so it also covers anything the second visit's
		// answer writes.
		settle();
		assertEquals(13, db.getDBBeanList(QiBaoShop.class).size());
		// Index 6 of the saved list is the jewellery type, id 205, in the equipment group, which
		// also pins the order rows are read back in.
		QiBaoShop jewels = (QiBaoShop) qibao().getDBContent(QiBaoShop.class).get(6);
		assertEquals(Arrays.asList(205, "首饰", "装备"), Arrays.asList(jewels.getItemTypeId(), jewels.getTypeName(), jewels.getType()));
	}

	/**
	 * Each app activity is built with create() from the same intent. It must not be finishing and
	 * must have put something into its content view. Sign-in screens are built last, and screens
	 * outside the app package are skipped.
	 */
	@Test
	public void everyActivityOfTheManifestIsCreated() throws Exception {
		QibaoServer s101 = server(101, "一线天", 1, "电信一区");
		ArrayList<QibaoServer> servers = new ArrayList<QibaoServer>(Arrays.asList(s101));
		QibaoMessage message = JsonUtil.fromJsonListQiBaoMessage(
				"[{\"Code\":9001,\"MailTitle\":\"您的商品已售出\",\"MailNote\":\"已售出\",\"IsNotice\":\"false\","
						+ "\"StartDate\":\"2024-05-01T10:00:00\",\"IsRead\":true}]").get(0);
		QibaoRoleEquip equip = new QibaoRoleEquip();
		equip.name = "青龙偃月刀";
		List<ActivityInfo> activities = new ArrayList<ActivityInfo>(Arrays.asList(app().getPackageManager()
				.getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities));
		// the sign-in screens clear the saved sign-in that MainActivity's message thread still reads: they go last
		activities.sort((x, y) -> Boolean.compare(x.name.contains(".Login"), y.name.contains(".Login")));
		signedInWithRole();
		int created = 0;
		for (ActivityInfo info : activities) {
			if (!info.name.startsWith("cn.mividor.android.qibao.")) {
				continue; // an outside SDK's screen (stand-in)
			}
			// One intent carries every extra the activities read, such as a server list, a
			// message, an equipment item and a payment token, so no screen finishes early for lack
			// of input.
			Intent intent = new Intent().putExtra("change", "login").putExtra("showLogin", true).putExtra("from", "search")
					.putExtra("selected", s101).putParcelableArrayListExtra("servers", servers).putExtra("message", message)
					.putExtra("equipItem", equip).putExtra("position", 0).putExtra("tokenId", "t1");
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name), intent).create().get();
			assertFalse(info.name, a.isFinishing());
			// A child under android.R.id.content means the activity called setContentView during
			// create().
			assertTrue(info.name, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
			created++;
		}
		// At least 12, not an exact count, so adding an activity to the manifest does not break
		// the test.
		assertTrue(created >= 12);
	}

	/** Opens MainActivity again and waits for its message thread to cache the three lists (notice_message last). */
	private List<Integer> cachedAfterOpening(String key) {
		// Clearing all three keys first keeps the wait below from being satisfied by a list left
		// over from an earlier opening.
		for (String k : new String[] {"all_message", "charge_message", "notice_message"}) {
			CacheManager.set("temp", k, null);
		}
		openMain();
		until("the cached messages", () -> CacheManager.get("temp", "notice_message") != null);
		return codes(CacheManager.get("temp", key));
	}

	/**
	 * Fails when the cached value is null, and casts each element to QibaoMessage, so a list
	 * holding anything else throws ClassCastException.
	 */
	private static List<Integer> codes(Object messages) {
		assertNotNull(messages);
		List<Integer> codes = new ArrayList<Integer>();
		for (Object m : (List<?>) messages) {
			codes.add(((QibaoMessage) m).getCode());
		}
		return codes;
	}
}
