/*
 * Drives the buy and pay screens of MainActivity under Robolectric against the test servers,
 * reading shown text, toasts, dialogs and the requests the server recorded. Each job test signs in
 * and walks the category tree to an item's detail page. It confirms the order dialog to reach
 * PaymentModeFragment, then follows one payment path to GyyxGoFragment, a success dialog or a
 * refusal. The rule tests check the guards, fees and result mappings those jobs rely on. The
 * private steps chain in a fixed order: detail, order, waiting for the loaded payment page,
 * choose, then go for the Go balance path.
 */
package cn.mividor.android.qibao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lianlianpay.MobileSecurePayer;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.LoginForWebActivity;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.fragment.categorychild.CategoryFragment;
import cn.mividor.android.qibao.context.fragment.categorychild.EquipmentDetailFragment;
import cn.mividor.android.qibao.context.fragment.categorychild.EquipmentListFragemnt;
import cn.mividor.android.qibao.context.fragment.categorychild.PetDetailFragment;
import cn.mividor.android.qibao.context.fragment.categorychild.PetListFragment;
import cn.mividor.android.qibao.context.fragment.categorychild.PropDetailFragement;
import cn.mividor.android.qibao.context.fragment.categorychild.PropListFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UnPayOtherDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UnPayFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UserFragment;
import cn.mividor.android.qibao.context.paypage.GyyxGoFragment;
import cn.mividor.android.qibao.context.paypage.PaymentGoFragment;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;
import cn.mividor.android.qibao.context.paypage.PetDetailFragmentPage;
import cn.mividor.android.qibao.context.paypage.UnPayOtherDetailFragmentPage;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.testing.AppTest;
import cn.mividor.android.qibao.utils.Util;

/** Buy and pay jobs, then the rules they rest on. */
public class BuyAndPayJobsTest extends AppTest {
	/**
	 * M is the market host and P the payment host; tests pass them to server.answer to replace one
	 * path's reply.
	 */
	private static final String M = "api.market.example", P = "api.pay.example";

	// ---------------------------------------------------------------- the jobs

	@Test
	public void buyAnItemFromItsDetailPage() {
		signedInWithRole();
		openMain();
		EquipmentDetailFragment detail = equipment(5001, false);
		click(detail.getView().findViewById(R.id.btn_fragment_buy));
		// The order dialog is found by the start of its price text, so a change in the price
		// format fails here first.
		Dialog order = dialog("确定以￥100.00元价格购买");
		assertShows(order.getWindow().getDecorView(), "武器  青龙偃月刀\n80级\n确认支付\n");
		click(order.findViewById(R.id.btn_fragment_order_dialog_ensure));
		PaymentModeFragment pay = loaded(waitTop("Category", PaymentModeFragment.class));
		assertEquals("wdqb10001", pay.getArguments().getString("order"));
		assertEquals("100.00", pay.getArguments().getString("buyerPayAmount"));
		assertTrue(requested("GET", "/Role/RoleLoginTimeStatus/", "/r1001/101"));
		// The order names the item in the path and carries isAuth=1; the last part matches the
		// status of the server's answer.
		assertTrue(requested("POST", "/Buy/Order/", "/5001?", "isAuth=1", "-> 200"));
	}

	@Test
	public void reserveAnItem() {
		signedInWithRole();
		openMain();
		// true makes the walk switch to the 可预订 tab before looking for item 5013.
		EquipmentDetailFragment detail = equipment(5013, true);
		assertEquals("预订下订单", ((TextView) detail.getView().findViewById(R.id.btn_fragment_buy)).getText().toString());
		click(detail.getView().findViewById(R.id.btn_fragment_buy));
		click(dialog("确定以￥45.00元价格购买").findViewById(R.id.btn_fragment_order_dialog_ensure));
		PaymentModeFragment pay = loaded(waitTop("Category", PaymentModeFragment.class));
		// A reservable item's order id ends in _assure, unlike the plain wdqb10001 of an ordinary
		// sale.
		assertEquals("wdqb10001_assure", pay.getArguments().getString("order"));
		assertShows(pay.getView(), "公示结束时间：2029-12-27 10:00:00");
	}

	@Test
	public void chooseAPaymentModeAndPayByAlipay() {
		// Both the server and the Alipay task report the payment as made, so the flow reaches the
		// success dialog.
		server.setPaid(true);
		PayTask.standInPaid(true);
		PaymentModeFragment pay = buy();
		ListView modes = (ListView) pay.getView().findViewById(R.id.lv_paymentmode);
		assertEquals(Arrays.asList("Gpay", "Alipay", "BaiFu", "UnionPay", "LianLianPay"), names(modes)); // no TenPay, no WeiXinPay
		// The first row, the Go balance, shows the account balance of 500.00 next to its name.
		assertShows(modes.getAdapter().getView(0, null, modes), "(余额：￥500.00)");
		// Confirming before any mode is chosen only raises a toast.
		tapGuarded(pay.getView().findViewById(R.id.bt_payment_ok));
		assertEquals("请选择付款方式", lastToast());
		choose(pay, "Alipay");
		// No buyer fee line appears here; the Alipay fee of 1.00 is added to the item's 100.00 for
		// a total of 101.00.
		assertEquals("支付方式手续费：￥1.00\n合计：\n￥101.00\n确认支付\n取消\n", texts(pay.getView().findViewById(R.id.rel_fragment_paymode_pay)));
		tapGuarded(pay.getView().findViewById(R.id.bt_payment_ok));
		Dialog done = dialog("您可以继续购买，或查看已购买的商品");
		// The order sent to Alipay carries rmb=100.00, the item price, not the 101.00 total with
		// the fee.
		assertTrue(requested("POST", "/AlipayYuePayment/CreateOrder/", "gpay_order_id=wdqb10001", "rmb=100.00", "-> 200"));
		// Continuing to buy starts MainActivity again on the Category tab.
		click(done.findViewById(R.id.btn_fragment_paymode_successful_dialog_ensure)); // 继续购买
		assertEquals("Category", tabs(next(pay.getActivity(), MainActivity.class)).getCurrentTabTag());
	}

	@Test
	public void payTheRestByAnotherModeWhenTheGoBalanceIsShort() {
		// A balance of 30.00 cannot cover the 100.00 item, so choosing Gpay leads to the
		// short-balance dialog.
		server.answer(P, "/MobilePayment/UserBanlance", 200, "{\"Balance\":30.00}");
		server.setPaid(true);
		PayTask.standInPaid(true);
		PaymentModeFragment pay = buy();
		choose(pay, "Gpay");
		tapGuarded(pay.getView().findViewById(R.id.bt_payment_ok));
		click(dialog("您的余额不足支付商品").findViewById(R.id.btn_fragment_paymode_dialog_ensure));
		PaymentGoFragment rest = waitTop("Category", PaymentGoFragment.class);
		ListView modes = (ListView) rest.getView().findViewById(R.id.lv_paymentmode);
		until("the other payment modes", () -> modes.getAdapter().getCount() > 0);
		// The page for the rest offers every mode except Gpay, since the Go balance is already
		// used.
		assertEquals(Arrays.asList("Alipay", "BaiFu", "UnionPay", "LianLianPay"), names(modes));
		assertShows(rest.getView(), "示例商城余额支付：￥30.0");
		tapGuarded(rest.getView().findViewById(R.id.bt_payment_ok));
		assertEquals("请选择一种支付方式", lastToast());
		choose(rest, "Alipay");
		// The rest is 100.00 minus the 30.00 balance, 70.00.
		assertShows(rest.getView(), "其余支付方式:支付宝支付\n其余支付方式支付:￥70.00\n");
		// With Alipay's fee added, the same rate that gave 1.00 on 100.00 gives 0.70 on 70.00, for
		// 70.70.
		assertShows(rest.getView(), "￥70.70");
		tapGuarded(rest.getView().findViewById(R.id.bt_payment_ok));
		GyyxGoFragment go = waitTop("Category", GyyxGoFragment.class);
		assertShows(go.getView(), "还应支付金额：￥70.70元");
		// the rest by Alipay after the password and an SMS code; GyyxGoFragment's own success dialog
		click(go.getView().findViewById(R.id.btn_fragment_go_certificate_phone));
		typeIn(go, "secret", "123456");
		tapGuarded(go.getView().findViewById(R.id.btn_fragment_go_pay));
		Dialog done = dialog("您可以继续购买，或查看已购买的商品");
		// Only the rest, 70.00, goes to Alipay, together with the phone validation method and the
		// SMS code typed in.
		assertTrue(requested("POST", "/AlipayYuePayment/CreateOrder/", "rmb=70.00", "validate_method=phone", "validate_code=123456"));
		// Viewing the order starts MainActivity on the User tab.
		click(done.findViewById(R.id.btn_fragment_paymode_successful_dialog_cancle)); // 查看订单
		assertEquals("User", tabs(next(go.getActivity(), MainActivity.class)).getCurrentTabTag());
	}

	@Test
	public void confirmAGoPaymentWithAnSmsCode() {
		server.setPaid(true);
		GyyxGoFragment go = go(buy());
		View page = go.getView();
		// The balance shows with one decimal here, 500.0, unlike the 500.00 in the mode list.
		assertShows(page, "支付金额：￥100.00元\n可用余额：￥500.0元\n");
		click(page.findViewById(R.id.btn_fragment_go_certificate_phone));
		click(page.findViewById(R.id.tv_fragment_go_send_code));
		until("the SMS code to be sent", () -> "发送成功，请注意查收短信".equals(lastToast()));
		// After a send, the send-code label counts down and ends in its resend text.
		assertTrue(((TextView) page.findViewById(R.id.tv_fragment_go_send_code)).getText().toString().endsWith("秒后重新发送"));
		// The SMS request names the Go balance payment as its source and passes the order id as
		// verifycode.
		assertTrue(requested("POST", "/MobilePayment/SenderSms/", "sourcetype=GpayBalancePayment", "verifycode=wdqb10001"));
		typeIn(go, "secret", "123456");
		tapGuarded(page.findViewById(R.id.btn_fragment_go_pay));
		Dialog done = dialog("可在我的奇宝斋里查看已购买的物品");
		// The Go payment is a recharge request on the order id, with the phone method and the code
		// typed in.
		assertTrue(requested("POST", "/gopay/Recharge/", "/wdqb10001?", "validate_method=phone", "validate_code=123456", "-> 200"));
		click(done.findViewById(R.id.btn_fragment_paysuccess_dialog_cancle)); // 查看订单
		assertEquals("User", tabs(next(go.getActivity(), MainActivity.class)).getCurrentTabTag());
	}

	@Test
	public void viewTheItemFromThePaymentPage() throws Exception {
		// The item XML is read from the folder named by the standin.data property, or the relative
		// default when unset.
		String pet = new String(Files.readAllBytes(new File(System.getProperty("standin.data", "stubs/standin/data"),
				"market.example/items/5002.xml").toPath()), StandardCharsets.UTF_8);
		// Two godbook entries are added just before the closing pet tag, so the detail page has a
		// list of two rows to show.
		server.answer("market.example", "/buy/GetItemInfoXML/5002", 200, pet.replace("</pet>", "<pet_godbooks>"
				+ "<godbook><color>pink</color><level>1</level><name>修罗术</name></godbook>"
				+ "<godbook><color>blue</color><level>2</level><name>舍身取义</name></godbook></pet_godbooks></pet>"));
		signedInWithRole();
		openMain();
		// Group 2 of the category tree holds pets; item 5002 is paid with the Go balance up to the
		// confirmation page.
		GyyxGoFragment go = go(pay(detail(2, 0, R.id.lv_petlist, 5002, false, PetListFragment.class, PetDetailFragment.class)));
		click(go.getView().findViewById(R.id.imag_fragment_go_goods));
		PetDetailFragmentPage page = waitTop("Category", PetDetailFragmentPage.class);
		until("the pet's attributes", () -> page.getView().findViewById(R.id.pw_petfo).getVisibility() == View.VISIBLE);
		assertShows(page.getView(), "玄武(野生)\n等级：\n70\n携带等级：\n60\n亲密度：\n1000\n武学：\n12000\n");
		assertTrue(requested("GET", "market.example/buy/GetItemInfoXML/5002"));
		// The page opened from the payment page is read-only, so its buy button is gone.
		assertEquals(View.GONE, page.getView().findViewById(R.id.btn_fragment_buy).getVisibility());
		ListView books = (ListView) page.getView().findViewById(R.id.lv_role_pet_day_book_list);
		// Row 0's view is passed back in as the recycled view, so row 1 must rebind every field
		// rather than keep row 0's.
		View second = books.getAdapter().getView(1, books.getAdapter().getView(0, null, books), books); // the first row recycled
		assertEquals("等级:2", ((TextView) second.findViewById(R.id.tv_prop_detail_day_book_level)).getText().toString());
		assertEquals("舍身取义", ((TextView) second.findViewById(R.id.tv_prop_detail_day_book_name)).getText().toString());
	}

	@Test
	public void payAnUnpaidOrderFromItsDetailPage() {
		signedInWithRole();
		// The order is placed directly before MainActivity opens; sale type 1 makes it a free-show
		// order, hence the _freeshow id below.
		qibao().orderUnpaied(5011, qibao().getAccessToken().getAccessToken(), 1, false, "", 1); // a 免公示 prop left unpaid
		click(tab(openMain(), 1, UserFragment.class).getView().findViewById(R.id.rl_unpaiedinfo_bar));
		// Tab index 1 is the User tab; the first row of the unpaid list is the order placed above.
		tap(waitTop("User", UnPayFragment.class).getView().findViewById(R.id.lv_paylist), 0); // the unpaid order
		Button buy = (Button) waitTop("User", UnPayOtherDetailFragment.class).getView().findViewById(R.id.btn_fragment_buy);
		assertEquals("购买付款", buy.getText().toString());
		order(buy);
		PaymentModeFragment pay = loaded(waitTop("User", PaymentModeFragment.class));
		assertEquals("wdqb10001_freeshow", pay.getArguments().getString("order"));
		assertEquals("25.00", pay.getArguments().getString("buyerPayAmount"));
		// The single order request is the one made at setup, so paying from the unpaid page reuses
		// the order.
		assertEquals(1, count("/Buy/Order/")); // the order is paid, not placed again
		// its read-only page from the confirmation page, with the prop's text
		GyyxGoFragment go = go(pay, "User");
		click(go.getView().findViewById(R.id.imag_fragment_go_goods));
		UnPayOtherDetailFragmentPage page = waitTop("User", UnPayOtherDetailFragmentPage.class);
		until("the prop's text", () -> texts(page.getView()).contains("超级黑水晶：用于装备改造"));
		assertTrue(requested("GET", "market.example/buy/GetPropDescByPropName"));
	}

	// ---------------------------------------------------------------- the rules

	@Test
	public void aGuestTappingBuyIsAskedToLogInFirst() {
		signedInAsGuest();
		openMain();
		EquipmentDetailFragment detail = equipment(5001, false);
		click(detail.getView().findViewById(R.id.btn_fragment_buy));
		Dialog order = dialog("当前是匿名登录状态，登录后才能购买物品哦，确定要登录不？");
		Button login = (Button) order.findViewById(R.id.btn_fragment_order_dialog_ensure);
		assertEquals("登录", login.getText().toString());
		click(login);
		// Logging in opens LoginForWebActivity with change=forpay, so the sign-in returns to the
		// purchase.
		Intent intent = shadowOf(detail.getActivity()).getNextStartedActivity();
		assertEquals(LoginForWebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("forpay", intent.getStringExtra("change"));
		// A guest triggers neither the role check nor an order.
		assertEquals(0, count("/Role/RoleLoginTimeStatus/") + count("/Buy/Order/"));
	}

	@Test
	public void theChecksBeforeTheOrderDialog() {
		// A message of 1 from the login-time check brings the inactive-role alert and stops the
		// checks there, so the update notice is never requested.
		server.answer(M, "/Role/RoleLoginTimeStatus", 200, "{\"message\":\"1\"}");
		signedInWithRole();
		// A level of 45 is below 60, which brings the low-level dialog after the update notice.
		Util.setCurrentRoleLevel(app(), "45"); // as RoleActivity saves the chosen role's level
		openMain();
		View buy = equipment(5001, false).getView().findViewById(R.id.btn_fragment_buy);
		click(buy);
		until("the inactive-role dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("该角色近三个月未登录游戏"));
		assertEquals(0, count("/Role/GameUpdateNotice/"));

		// With the role active and the update notice open, the dialogs come in a fixed order:
		// update notice, low-level role, then the order.
		server.answer(M, "/Role/RoleLoginTimeStatus", 200, "{\"message\":\"0\"}");
		server.answer(M, "/Role/GameUpdateNotice", 200, "{\"IsAuth\":\"false\",\"IsOpen\":\"true\"}");
		click(buy);
		click(dialog("游戏内版本更新，部分属性发生变动").findViewById(R.id.btn_ensure));
		click(dialog("你当前购买物品登录的角色＜60级，是否确认使用该角色购买？").findViewById(R.id.btn_ensure));
		Dialog order = dialog("确定以￥100.00元价格购买");
		CheckBox agree = (CheckBox) order.findViewById(R.id.iv_select_agreement);
		Button ensure = (Button) order.findViewById(R.id.btn_fragment_order_dialog_ensure);
		assertTrue(agree.isShown());
		// The confirm button stays disabled until the agreement box is ticked.
		assertFalse(ensure.isEnabled());
		click(agree);
		assertTrue(ensure.isEnabled());
	}

	@Test
	public void anOrderThatAsksForACaptcha() {
		signedInWithRole();
		openMain();
		order(detail(3, 0, R.id.lv_proplist, 5003, false, PropListFragment.class, PropDetailFragement.class).getView()
				.findViewById(R.id.btn_fragment_buy));
		Dialog captcha = dialog("请输入验证码");
		ImageView image = (ImageView) captcha.findViewById(R.id.iv_hard_captcha);
		EditText code = (EditText) captcha.findViewById(R.id.et_hard_captcha);
		until("the captcha image", () -> image.getDrawable() != null);
		// The code typed is always wrong: 1111 when the real code is 0000, otherwise 0000.
		code.setText(server.lastCaptchaCode().equals("0000") ? "1111" : "0000");
		click(captcha.findViewById(R.id.btn_hard_captcha_ok));
		until("the wrong code's refusal", () -> "验证码输入错误".equals(lastToast()));
		// A wrong code fetches a second captcha and clears the input.
		until("a new captcha", () -> count("/captcha/create") == 2 && code.getText().length() == 0);
		String right = server.lastCaptchaCode();
		code.setText(right);
		click(captcha.findViewById(R.id.btn_hard_captcha_ok));
		PaymentModeFragment pay = loaded(waitTop("Category", PaymentModeFragment.class));
		assertEquals("wdqb10001", pay.getArguments().getString("order"));
		// The order carries the right code and the captcha cookie, and the dialog closes once it
		// succeeds.
		assertTrue(requested("POST", "/Buy/Order/", "/5003?", "captcha=" + right, "captchaCookie=ck", "-> 200"));
		assertFalse(captcha.isShowing());
	}

	@Test
	public void theServerRefusingAnOrder() {
		signedInWithRole();
		MainActivity main = openMain();
		View buy = equipment(5001, false).getView().findViewById(R.id.btn_fragment_buy);
		// A refusal with isLessGoBalance true is shown in a dialog; with false but isShowMsg true,
		// the message only comes as a toast.
		server.answer(M, "/Buy/Order", 400, refusal("您的Go余额不足，请先充值", true));
		order(buy);
		dialog("您的Go余额不足，请先充值");
		server.answer(M, "/Buy/Order", 400, refusal("买家不能购买自己的商品", false));
		order(buy);
		until("the refusal", () -> "买家不能购买自己的商品".equals(lastToast()));
		// A 500 reply brings the generic order-failure toast.
		server.answer(M, "/Buy/Order", 500, "{}");
		order(buy);
		until("the failure", () -> "创建订单失败".equals(lastToast()));
		// after a refusal the app checks that the server is still open; when it is not, back to login
		server.answer("api.service.example", "/Server/IsOpenServer", 200, "{\"is_success\":\"false\"}");
		order(buy);
		click(dialog("无法获取到区服信息。请重新登录！").findViewById(R.id.btn_ensure));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginForWebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(null, qibao().getServer());
	}

	@Test
	public void theOrderIdTellsTheSaleType() {
		signedInWithRole();
		String token = qibao().getAccessToken().getAccessToken();
		// The third argument picks the sale type: 0 gives a plain id, 1 adds _freeshow, 2 adds
		// _assure; the number goes up by one per order.
		assertEquals("wdqb10001", qibao().orderUnpaied(5001, token, 0, false, "", 1).get("gpayOrderId"));
		assertEquals("wdqb10002_freeshow", qibao().orderUnpaied(5011, token, 1, false, "", 1).get("gpayOrderId"));
		assertEquals("wdqb10003_assure", qibao().orderUnpaied(5013, token, 2, false, "", 1).get("gpayOrderId"));
	}

	@Test
	public void theBuyerFeeTheModeFeeAndTheTotal() {
		// The server returns 105.00 as the amount due, which the page splits into a buyer fee of
		// 5.00 over the 100.00 price.
		server.answer(M, "/Buy/Order", 200, "{\"gpayOrderId\":\"10001\",\"message\":\"105.00\",\"isShowMsg\":\"false\",\"isLessGoBalance\":\"false\"}");
		PaymentModeFragment pay = buy();
		choose(pay, "LianLianPay");
		View bar = pay.getView().findViewById(R.id.rel_fragment_paymode_pay);
		// The total is the 105.00 due plus the LianLianPay fee of 0.84, 105.84.
		assertEquals("买家手续费：￥5.00\n支付方式手续费：￥0.84\n合计：\n￥105.84\n确认支付\n取消\n", texts(bar));
		// Cancel hides the fee and total bar.
		click(pay.getView().findViewById(R.id.bt_payment_cancel));
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void theGoBalanceChecksBeforeConfirming() {
		// With all three phone-lock checks false, the Go balance is refused by a toast before any
		// other check.
		server.answer(P, "/MobilePayment/UserValidation", 200, validation("false", "false", "false"));
		PaymentModeFragment pay = buy();
		choose(pay, "Gpay");
		View ok = pay.getView().findViewById(R.id.bt_payment_ok);
		tapGuarded(ok);
		until("the lock check", () -> "您的主乾坤锁和手机认证均不符合条件，不能使用Go购支付".equals(lastToast()));
		server.answer(P, "/MobilePayment/UserValidation", 200, validation("true", "false", "false"));
		// Once the e-key check passes, the payment check still refuses, and its Message becomes
		// the toast text.
		server.answer(P, "/GoPay/CheckUserPayment", 200, "{\"IsSuccess\":\"true\",\"Message\":\"出售角色24小时内不能使用Go购\"}");
		tapGuarded(ok);
		until("the role-sale check", () -> "出售角色24小时内不能使用Go购".equals(lastToast()));
		assertTrue(requested("GET", "/GoPay/CheckUserPayment/", "/wdqb10001?"));
		// Neither refusal leaves the payment mode page.
		assertTrue(top("Category") instanceof PaymentModeFragment);
	}

	@Test
	public void theGoPaymentInputChecksAndItsFailure() {
		// Installing this package at version 65 lets the page offer app authorisation, which the
		// validation answer also allows.
		PackageInfo gyt = new PackageInfo();
		gyt.packageName = "cn.mividor.phonekey";
		gyt.versionCode = 65;
		shadowOf(app().getPackageManager()).installPackage(gyt);
		server.answer(P, "/MobilePayment/UserValidation", 200, validation("false", "true", "true"));
		GyyxGoFragment go = go(buy());
		View page = go.getView();
		tapGuarded(page.findViewById(R.id.btn_fragment_go_pay));
		// The checks run in a fixed order: community password, then the security check, then the
		// SMS code.
		assertEquals("社区密码不能为空", lastToast());
		typeIn(go, "secret", "");
		tapGuarded(page.findViewById(R.id.btn_fragment_go_pay)); // the app authorisation is the way when allowed
		assertEquals("请先验证密保", lastToast());
		tapGuarded(page.findViewById(R.id.btn_fragment_get_authorization));
		until("the app's authorisation", () -> ((TextView) page.findViewById(R.id.edit_fragment_authorization)).getText().toString().equals("授权成功"));
		assertTrue(requested("POST", "/MobilePayment/AppAuth", "gpayOrderId=wdqb10001"));
		click(page.findViewById(R.id.btn_fragment_go_certificate_lock));
		// The e-key check is false, so choosing the lock only tells the user to use phone
		// validation.
		assertEquals("主乾坤锁需要绑定7天以上，请选择手机认证", lastToast());
		click(page.findViewById(R.id.btn_fragment_go_certificate_phone));
		tapGuarded(page.findViewById(R.id.btn_fragment_go_pay));
		assertEquals("验证码不能为空", lastToast());
		// None of the refused attempts reached the recharge request.
		assertEquals(0, count("/gopay/Recharge/"));
		typeIn(go, "secret", "123456");
		tapGuarded(page.findViewById(R.id.btn_fragment_go_pay)); // the stand-in has not been paid: 82
		until("the refusal", () -> "支付未完成".equals(lastToast()));
		assertTrue(requested("POST", "/gopay/Recharge/", "validate_method=phone", "-> 400"));
	}

	@Test
	public void eachPaymentResultMapsToItsDialogOrToast() {
		server.setPaid(true);
		MobileSecurePayer.standInPaid(true);
		UPPayAssistEx.standInPaid(true);
		PaymentModeFragment pay = buy();
		MainActivity main = (MainActivity) pay.getActivity();
		// Each mode is chosen in turn on the same page, and each result must show its own toast or
		// dialog.
		choose(pay, "BaiFu"); // the wallet cancelled (77, state 2)
		tapGuarded(pay.getView().findViewById(R.id.bt_payment_ok));
		until("the Baidu wallet's answer", () -> "取消".equals(lastToast()));
		choose(pay, "LianLianPay"); // 75, then the payer's 0000
		tapGuarded(pay.getView().findViewById(R.id.bt_payment_ok));
		dialog("您可以继续购买，或查看已购买的商品").dismiss();
		choose(pay, "UnionPay"); // 83, the plugin, then MainActivity.onActivityResult
		tapGuarded(pay.getView().findViewById(R.id.bt_payment_ok));
		until("the UnionPay plugin", () -> shadowOf(main).peekNextStartedActivityForResult() != null
				&& PayActivity.class.getName().equals(shadowOf(main).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		ShadowActivity.IntentForResult plugin = shadowOf(main).getNextStartedActivityForResult();
		// The UnionPay plugin screen is built from the intent MainActivity started, and its result
		// is passed back to MainActivity.
		PayActivity payer = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
		shadowOf(main).receiveResult(plugin.intent, shadowOf(payer).getResultCode(), shadowOf(payer).getResultIntent());
		dialog("您可以继续购买，或查看已购买的商品").dismiss();
		// A pay_result of fail or cancel with RESULT_OK still brings a toast, not the success
		// dialog.
		shadowOf(main).receiveResult(plugin.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		assertEquals("支付失败", lastToast());
		shadowOf(main).receiveResult(plugin.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		assertEquals("支付取消", lastToast());
		// A 400 with order_timeout from Alipay's order call brings the 15-minute cancellation
		// toast.
		server.answer(P, "/AlipayYuePayment/CreateOrder", 400, "{\"Message\":\"order_timeout\"}"); // 73
		choose(pay, "Alipay");
		tapGuarded(pay.getView().findViewById(R.id.bt_payment_ok));
		until("the order's time-out", () -> "您未在15分钟支付该商品，交易已取消".equals(lastToast()));
	}

	// ---------------------------------------------------------------- steps

	/** The category tree's 装备 group, its 武器 kind, the 可预订 tab if asked, and the row of the item. */
	private EquipmentDetailFragment equipment(int code, boolean reservable) {
		// Group 1 of the category tree is equipment, and child 0 is the weapon list.
		return detail(1, 0, R.id.lv_equipmentlist, code, reservable, EquipmentListFragemnt.class, EquipmentDetailFragment.class);
	}

	/** From the category tree's group and kind to the list, the 可预订 tab if asked, and the item's row to its detail. */
	private <T extends Fragment> T detail(int group, int kind, int listId, int code, boolean reservable,
			Class<? extends Fragment> listType, Class<T> detailType) {
		CategoryFragment category = waitTop("Category", CategoryFragment.class);
		ExpandableListView tree = (ExpandableListView) category.getView().findViewById(R.id.expandlv_category_navigate);
		// Waits until the tree has more groups than the index asked for, so expandGroup does not
		// run on a group that is not there yet.
		until("the category groups", () -> tree.getExpandableListAdapter().getGroupCount() > group);
		tree.expandGroup(group);
		// The group is expanded first so its child has a position in the flat list; the packed
		// child position is turned into that flat position for the click.
		tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, kind)), 0);
		Fragment list = waitTop("Category", listType);
		ListView rows = (ListView) list.getView().findViewById(listId);
		if (reservable) {
			// The tab is switched only once the default list has rows, so the switch comes after
			// the first load.
			until("the first rows", () -> rows(rows) > 0);
			click(list.getView().findViewById(R.id.rb_yuding));
		}
		// row returns -1 until a QibaoItem with that code is in the adapter.
		until("the row of " + code, () -> row(rows, code) > 0);
		shadowOf(rows).performItemClick(row(rows, code));
		return waitTop("Category", detailType);
	}

	/** An account with a role buys 青龙偃月刀 (100.00): the order dialog confirmed, the payment modes loaded. */
	private PaymentModeFragment buy() {
		signedInWithRole();
		openMain();
		return pay(equipment(5001, false));
	}

	/** Buy on a category detail page, the order confirmed, the payment modes and the Go balance loaded. */
	private PaymentModeFragment pay(Fragment detail) {
		order(detail.getView().findViewById(R.id.btn_fragment_buy));
		return loaded(waitTop("Category", PaymentModeFragment.class));
	}

	/** Buy, the order dialog's confirm. */
	private void order(View buy) {
		// Clearing the recorded dialogs lets the lookup below find this order's dialog, not one
		// left from an earlier order in the same test.
		ShadowDialog.reset();
		click(buy);
		click(dialog("确定以").findViewById(R.id.btn_fragment_order_dialog_ensure));
	}

	/** Pays with the Go balance (the default stand-in account covers it) and reaches the confirmation page. */
	private GyyxGoFragment go(PaymentModeFragment pay) {
		return go(pay, "Category");
	}

	/**
	 * The tab names where the payment page was opened, since GyyxGoFragment is pushed on that same
	 * tab.
	 */
	private GyyxGoFragment go(PaymentModeFragment pay, String tab) {
		choose(pay, "Gpay");
		tapGuarded(pay.getView().findViewById(R.id.bt_payment_ok));
		return waitTop(tab, GyyxGoFragment.class);
	}

	private void choose(Fragment page, String mode) {
		ListView modes = (ListView) page.getView().findViewById(R.id.lv_paymentmode);
		// indexOf gives -1 for a mode the page does not offer, which fails with the mode's name.
		int i = names(modes).indexOf(mode);
		assertTrue(mode + " offered", i >= 0);
		shadowOf(modes).performItemClick(i);
	}

	/**
	 * Empty strings clear a field, which the input-check test uses.
	 */
	private static void typeIn(GyyxGoFragment go, String password, String code) {
		((EditText) go.getView().findViewById(R.id.edit_fragment_go_community_passwd)).setText(password);
		((EditText) go.getView().findViewById(R.id.edit_fragment_go_certifacate_code)).setText(code);
	}

	/**
	 * The payment-mode adapters hold the mode names as strings, so each item is cast to String.
	 */
	private static List<String> names(ListView modes) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < modes.getAdapter().getCount(); i++) {
			names.add((String) modes.getAdapter().getItem(i));
		}
		return names;
	}

	/**
	 * Returns the first row whose QibaoItem has the code, skipping rows of other types, or -1 when
	 * none matches.
	 */
	private static int row(ListView rows, int code) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object o = rows.getAdapter().getItem(i);
			if (o instanceof QibaoItem && ((QibaoItem) o).getItemInfoCode() == code) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Matches a substring of all the view's text, and the failure message shows the whole text.
	 */
	private static void assertShows(View view, String text) {
		String shown = texts(view);
		assertTrue("shown: " + shown, shown.contains(text));
	}

	/** the stand-in's UserValidation answer: phone-lock checks for e-key (7 days), phone (30 days) and the app */
	private static String validation(String ekey, String phone, String app) {
		// Is_RealEkey_Validate is always true and Message empty; only the three flags passed in
		// change.
		return "{\"IsSuccess\":\"true\",\"Is_Ekey_Validate\":\"" + ekey + "\",\"Is_Phone_Validate\":\"" + phone
				+ "\",\"Is_App_Validate\":\"" + app + "\",\"Is_RealEkey_Validate\":\"true\",\"Message\":\"\"}";
	}

	private static String refusal(String message, boolean lessGoBalance) {
		// The order id is left empty and isShowMsg is true, so only the message and
		// isLessGoBalance decide how the refusal is shown.
		return "{\"gpayOrderId\":\"\",\"message\":\"" + message + "\",\"isShowMsg\":\"true\",\"isLessGoBalance\":\"" + lessGoBalance + "\"}";
	}
}
