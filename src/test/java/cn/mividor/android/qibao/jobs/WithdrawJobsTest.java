/*
 * Exercises the user tab's money flows: the withdrawal form, binding a bank card, the bank-card
 * list with refresh and unbind, the withdrawal records with retry and refund, and the handler
 * messages of the withdraw call. Tests set answers for the pay host with server.answer, navigate
 * the "User" fragment stack and check views, toasts, dialogs and recorded request lines. An answer
 * with status 0 and a null body returns a route to its usual reply. Helpers pick spinner rows,
 * fill the bind form, locate list rows past the header and build card-list JSON.
 */
package cn.mividor.android.qibao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.fragment.userchild.BankCardsFragment;
import cn.mividor.android.qibao.context.fragment.userchild.BindBankFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UserFragment;
import cn.mividor.android.qibao.context.fragment.userchild.WithDrawFragment;
import cn.mividor.android.qibao.context.fragment.userchild.WithdrawalRecordFragment;
import cn.mividor.android.qibao.testing.AppTest;

/** Withdrawals, bank cards and withdrawal records. */
public class WithdrawJobsTest extends AppTest {
	/**
	 * Pay host whose routes tests override; the routes used are BindedCardList, BankList,
	 * AddBankCard, UnbindBankCard and CashDraw.
	 */
	private static final String PAY = "api.pay.example";

	@Test
	public void withdrawToTheChosenCardWithAPhoneCodeThenOpenTheRecords() {
		signedInWithRole();
		MainActivity main = openMain();
		click(tab(main, 1, UserFragment.class).getView().findViewById(R.id.rl_withdraw_bar));
		View form = waitTop("User", WithDrawFragment.class).getView();
		// The withdrawable limit arrives asynchronously and has to be shown before the form is
		// used.
		until("the limit", () -> texts(form).contains("可提现金额：￥1000.00元"));
		// Picks the second card from the spinner's dialog; the form then names that card by its
		// last four digits.
		choose(form.findViewById(R.id.cs_withdraw_bank), 1);
		assertTrue(texts(form).contains("中国工商银行 ( 5678 )"));
		type(form, R.id.edit_withdraw_money, "50");
		type(form, R.id.edit_withdraw_passwd, "secret");
		click(form.findViewById(R.id.btn_withdraw_phone));
		click(form.findViewById(R.id.tv_withdraw_send_code));
		until("the SMS toast", () -> "发送成功，请注意查收短信".equals(lastToast()));
		type(form, R.id.edit_withdraw_code, "123456");
		tapGuarded(form.findViewById(R.id.btn_withdraw_submit));
		Dialog done = dialog("提现被成功受理");
		// The request carries the phone code, the card account in its encoded form and the amount;
		// the password appears as a digest, not as typed.
		assertTrue(requested("POST", "/DrawCash/CashDraw/", "validateType=phone", "validateValue=123456",
				"bauqTydnbpqTh=JqYpTlIgSSRtNSUvYOR1KA", "cashDrawAmount=50", "password=5eb65d433a752f20d1da4eb86c784c8a"));
		// The success dialog's confirm button is relabelled for records and leads to
		// WithdrawalRecordFragment.
		View records = done.findViewById(R.id.btn_fragment_paysuccess_dialog_ensure);
		assertEquals("提现记录", ((TextView) records).getText().toString());
		click(records);
		waitTop("User", WithdrawalRecordFragment.class);
	}

	@Test
	public void withoutACardWithdrawingBindsOneAndGoesOnToWithdrawWithIt() {
		// An empty Data array means no card is bound, so withdrawing opens the bind page first.
		server.answer(PAY, "/BankInfo/BindedCardList", 200, "{\"IsSuccess\":\"true\",\"Data\":[]}");
		signedInWithRole();
		MainActivity main = openMain();
		click(tab(main, 1, UserFragment.class).getView().findViewById(R.id.rl_withdraw_bar));
		View bind = waitTop("User", BindBankFragment.class).getView();
		until("the banks", () -> texts(bind).contains("招商银行"));
		// The bank, province and city rows are chosen so that the request carries the bank,
		// bankProvince and bankCity checked below.
		choose(bind.findViewById(R.id.cs_bind_bank_can_binded), 2);
		ViewGroup zone = (ViewGroup) bind.findViewById(R.id.province_city_bind_bank_zone);
		choose(zone.getChildAt(0), 19);
		choose(zone.getChildAt(1), 1);
		fill(bind, "张三", "6217000000009012", "深圳南山支行");
		click(bind.findViewById(R.id.btn_bind_bank_bind));
		View form = waitTop("User", WithDrawFragment.class).getView();
		assertTrue(texts(form).contains("中国建设银行 ( 9012 )"));
		// The request line is URL-decoded so the Chinese field values can be matched as typed.
		String sent = decoded(line("POST http://api.pay.example/BankInfo/AddBankCard/"));
		for (String p : new String[] {"bankAccount=6217000000009012&", "bankAccountAgain=6217000000009012&", "bankAccountName=张三&",
				"bankName=中国建设银行&", "bankProvince=广东&", "bankCity=深圳&", "branchName=深圳南山支行&", "ppFlag=ForPrivate&"}) {
			assertTrue(sent, sent.contains(p));
		}
		// The bind page is replaced by the form rather than left under it, so the stack holds only
		// the user page and the form.
		assertEquals(2, MainActivity.fragmentStack.get("User").getFragmentSize());
	}

	@Test
	public void bindingChecksEachInputAndReturnsToTheCardList() {
		signedInWithRole();
		MainActivity main = openMain();
		click(tab(main, 1, UserFragment.class).getView().findViewById(R.id.rl_bankcard_bar));
		// Any uncaught exception from a failed bank-list load is collected and must come out
		// empty; the previous handler is put back afterwards.
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		// 200 with IsSuccess false stands for no bank to bind, and 500 for a refusal; both must
		// end in the same network toast when bind is tapped.
		for (int status : new int[] {200, 500}) { // no bank to bind; a refusal
			server.answer(PAY, "/BankInfo/BankList", status, "{\"IsSuccess\":\"false\",\"Data\":[]}");
			click(waitTop("User", BankCardsFragment.class).getView().findViewById(R.id.tv_addbankcard));
			View unloaded = waitTop("User", BindBankFragment.class).getView();
			settle();
			click(unloaded.findViewById(R.id.btn_bind_bank_bind));
			assertEquals("获取可绑定的银行卡失败，请检查您的网络", lastToast());
			main.callBack();
		}
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertEquals("[]", crashes.toString());
		server.answer(PAY, "/BankInfo/BankList", 0, null);
		click(waitTop("User", BankCardsFragment.class).getView().findViewById(R.id.tv_addbankcard));
		View form = waitTop("User", BindBankFragment.class).getView();
		until("the banks", () -> texts(form).contains("招商银行"));
		// Each case gives name, card number, branch and the expected tip. The 12-digit card falls
		// short of the 13-digit minimum.
		String[][] cases = {
				{"", "6217000000009012", "南山支行", "请输入绑定提现银行卡开户名，必须与提现账号注册姓名一致"},
				{"张三", "", "南山支行", "请输入绑定提现银行卡卡号"},
				{"张三", "621700000001", "南山支行", "银行卡号必须都为数字，且不少于13位，不多于19位"},
				{"张三", "6217000000009012", "", "请输入绑定提现银行卡支行名称"},
				{"张三", "6217000000009012", "Nanshan支行", "要绑定支行名称不能包含拼音"},
				{"张三", "6217000000009012", "12345", "要绑定支行名称不能全部是数字"}};
		for (String[] c : cases) {
			fill(form, c[0], c[1], c[2]);
			click(form.findViewById(R.id.btn_bind_bank_bind));
			Dialog tip = ShadowDialog.getLatestDialog();
			assertTrue(c[3], tip.isShowing() && texts(tip.getWindow().getDecorView()).contains(c[3]));
			click(tip.findViewById(R.id.btn_one_btn_dialog_btn));
		}
		// None of the invalid inputs may reach the add-card request.
		assertFalse(requested("/BankInfo/AddBankCard/"));
		server.answer(PAY, "/BankInfo/AddBankCard", 400, "{\"IsSuccess\":\"false\",\"Message\":\"银行卡已被绑定\"}");
		fill(form, "张三", "6217000000009012", "南山支行");
		click(form.findViewById(R.id.btn_bind_bank_bind));
		// On a 400 answer the toast shows the server's own Message.
		until("the server's message", () -> "银行卡已被绑定".equals(lastToast()));
		server.answer(PAY, "/BankInfo/AddBankCard", 0, null);
		View bind = form.findViewById(R.id.btn_bind_bank_bind);
		// Two direct clicks in a row: the second, made while the first is still being handled,
		// produces the please-wait toast.
		bind.performClick();
		bind.performClick();
		assertEquals("正在处理提现申请，请稍等", lastToast());
		ListView list = (ListView) waitTop("User", BankCardsFragment.class).getView().findViewById(R.id.bankcard_list);
		// The list now holds the two usual cards plus the new one ending in 9012.
		until("the new card in the list", () -> rows(list) == 3 && texts(list).contains("9012"));
	}

	@Test
	public void theCardListRefreshesHidesTheAddLinkAtFiveCardsAndUnbinds() {
		signedInWithRole();
		MainActivity main = openMain();
		click(tab(main, 1, UserFragment.class).getView().findViewById(R.id.rl_bankcard_bar));
		View page = waitTop("User", BankCardsFragment.class).getView();
		ListView list = (ListView) page.findViewById(R.id.bankcard_list);
		View add = page.findViewById(R.id.tv_addbankcard);
		until("two cards", () -> texts(list).contains("中国工商银行"));
		assertTrue(add.isShown());
		// Five cards, the first keeping the usual account; reaching five hides the add link.
		server.answer(PAY, "/BankInfo/BindedCardList", 200, cards("NjIyNTg4MDAwMDAwMTIzNA", "a2", "a3", "a4", "a5"));
		pull(list);
		until("five cards", () -> rows(list) == 5);
		assertEquals(View.GONE, add.getVisibility());
		server.answer(PAY, "/BankInfo/BindedCardList", 0, null);
		pull(list);
		until("the two cards again", () -> rows(list) == 2);
		click(row(list, 0).findViewById(R.id.bankitem_unbind));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要解除绑定？"));
		click(confirm.findViewById(R.id.btn_fragment_paymode_successful_dialog_ensure));
		until("the unbind toast", () -> "解绑成功".equals(lastToast()));
		// The unbind request sends the row's BankAccount as its encoded value.
		assertTrue(requested("POST", "/BankInfo/UnbindBankCard/", "BankAccount=NjIyNTg4MDAwMDAwMTIzNA&"));
		until("the card gone from the list", () -> rows(list) == 1 && !texts(list).contains("招商银行"));
	}

	@Test
	public void unbindingSendsTheAccountUrlSafeAndToastsAFailure() {
		// An account holding '/', '+' and '=' checks how it is sent: '/' becomes '_', '+' becomes
		// '-' and the '=' padding is dropped.
		server.answer(PAY, "/BankInfo/BindedCardList", 200, cards("ab/cd+ef=="));
		// IsSuccess false with an empty Message falls back to the generic failure toast.
		server.answer(PAY, "/BankInfo/UnbindBankCard", 200, "{\"IsSuccess\":false,\"Message\":\"\"}");
		signedInWithRole();
		MainActivity main = openMain();
		click(tab(main, 1, UserFragment.class).getView().findViewById(R.id.rl_bankcard_bar));
		ListView list = (ListView) waitTop("User", BankCardsFragment.class).getView().findViewById(R.id.bankcard_list);
		until("the card", () -> rows(list) == 1 && row(list, 0) != null);
		click(row(list, 0).findViewById(R.id.bankitem_unbind));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_fragment_paymode_successful_dialog_ensure));
		until("the failure toast", () -> "解绑失败，请重试".equals(lastToast()));
		assertTrue(requested("POST", "/BankInfo/UnbindBankCard/", "BankAccount=ab_cd-ef&"));

		// an answer that is no JSON ends the wait the same way
		server.answer(PAY, "/BankInfo/UnbindBankCard", 200, "<html>busy</html>");
		// Resetting the toasts means the wait below cannot be satisfied by the first failure's
		// toast.
		ShadowToast.reset();
		click(row(list, 0).findViewById(R.id.bankitem_unbind));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_fragment_paymode_successful_dialog_ensure));
		until("the failure toast for an unreadable answer", () -> "解绑失败，请重试".equals(lastToast()));
		// After a failed unbind the progress bar is hidden again.
		assertEquals(View.GONE, waitTop("User", BankCardsFragment.class).getView().findViewById(R.id.bankcard_list_progressBar).getVisibility());
	}

	@Test
	public void aFailedWithdrawalInTheRecordsExpandsAndIsWithdrawnAgainForItsAmount() {
		signedInWithRole();
		MainActivity main = openMain();
		click(tab(main, 1, UserFragment.class).getView().findViewById(R.id.rl_withdraw_record_bar));
		ListView list = (ListView) waitTop("User", WithdrawalRecordFragment.class).getView().findViewById(R.id.withdrawal_record_list);
		until("three records", () -> texts(list).contains("TX1001"));
		// Adapter row 0 is list position 1 because the header takes position 0; clicking it
		// expands that record's buttons.
		shadowOf(list).performItemClick(1);
		until("the row's buttons", () -> row(list, 0).findViewById(R.id.ll_withdrawal_control).isShown());
		String buttons = texts(row(list, 0).findViewById(R.id.ll_withdrawal_control));
		// The failed record offers retry and refund, with button texts joined by newlines.
		assertEquals("重新提现\n申请退款\n", buttons);
		click(row(list, 0).findViewById(R.id.bt_rewithdrawal));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定重新提现？"));
		click(confirm.findViewById(R.id.btn_fragment_paymode_successful_dialog_ensure));
		EditText money = (EditText) waitTop("User", WithDrawFragment.class).getView().findViewById(R.id.edit_withdraw_money);
		// A retry pre-fills the record's amount and locks the field so it cannot be changed.
		assertEquals("80.00", money.getText().toString());
		assertFalse(money.isEnabled());
	}

	@Test
	public void withoutACardEachRetryOfAFailedWithdrawalOpensTheBindPage() {
		server.answer(PAY, "/BankInfo/BindedCardList", 200, "{\"IsSuccess\":\"true\",\"Data\":[]}");
		signedInWithRole();
		MainActivity main = openMain();
		click(tab(main, 1, UserFragment.class).getView().findViewById(R.id.rl_withdraw_record_bar));
		// Two rounds check that a retry still opens the bind page after coming back from it.
		for (int i = 0; i < 2; i++) {
			retry(waitTop("User", WithdrawalRecordFragment.class));
			waitTop("User", BindBankFragment.class);
			main.callBack();
		}
	}

	@Test
	public void leavingTheRecordsBeforeARetryIsAnsweredStaysQuiet() {
		signedInWithRole();
		MainActivity main = openMain();
		click(tab(main, 1, UserFragment.class).getView().findViewById(R.id.rl_withdraw_record_bar));
		for (String cards : new String[] {null, "{\"IsSuccess\":\"true\",\"Data\":[]}"}) { // the phone-lock check follows; the bind page
			server.answer(PAY, "/BankInfo/BindedCardList", cards == null ? 0 : 200, cards);
			retry(waitTop("User", WithdrawalRecordFragment.class));
			main.callBack();
			settle();
			// Once the late answer has been handled, the user page is still on top and nothing was
			// pushed.
			assertTrue(top("User") instanceof UserFragment);
			click(top("User").getView().findViewById(R.id.rl_withdraw_record_bar));
		}
	}

	@Test
	public void refundRequestsGoToTheHttpsHostAndFailHere() {
		signedInWithRole();
		MainActivity main = openMain();
		click(tab(main, 1, UserFragment.class).getView().findViewById(R.id.rl_withdraw_record_bar));
		ListView list = (ListView) waitTop("User", WithdrawalRecordFragment.class).getView().findViewById(R.id.withdrawal_record_list);
		until("three records", () -> texts(list).contains("TX1001"));
		// Position 2 is adapter row 1, the record whose only button is cancel refund.
		shadowOf(list).performItemClick(2);
		until("the row's buttons", () -> row(list, 1).findViewById(R.id.ll_withdrawal_control).isShown());
		assertEquals("取消退款\n", texts(row(list, 1).findViewById(R.id.ll_withdrawal_control)));
		click(row(list, 1).findViewById(R.id.bt_cancelrefund));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_fragment_paymode_successful_dialog_ensure));
		until("the failure toast", () -> "操作失败，请重试".equals(lastToast()));
		// Clicking the same row again folds its buttons away.
		shadowOf(list).performItemClick(2);
		until("the row folds", () -> !row(list, 1).findViewById(R.id.ll_withdrawal_control).isShown());
	}

	@Test
	public void theWithdrawAnswerIsMessage33OnSuccessAnd45WithTheServersOrTheNetworkMessage() {
		signedInWithRole();
		server.answer(PAY, "/DrawCash/CashDraw", 400, "{\"IsSuccess\":\"false\",\"Message\":\"token_error\"}");
		// A 400 carrying token_error is reported as message 45 with the expired-login text instead
		// of the server's message.
		assertEquals("45 您的登录状态已过期，请重新登录", withdraw());
		server.answer(PAY, "/DrawCash/CashDraw", 500, "oops");
		assertEquals("45 申请提现失败，请检查您的网络", withdraw());
		server.answer(PAY, "/DrawCash/CashDraw", 0, null);
		// The default answer succeeds with message 33 and no object, so m.obj prints as null.
		assertEquals("33 null", withdraw());
	}

	@Test
	public void guestsAreToldToSignInWithAnAccount() {
		signedInAsGuest();
		MainActivity main = openMain();
		View user = tab(main, 1, UserFragment.class).getView();
		click(user.findViewById(R.id.rl_withdraw_bar));
		assertEquals("账号登录才能提现", lastToast());
		click(user.findViewById(R.id.rl_withdraw_record_bar));
		assertEquals("账号登录才能查看", lastToast());
		click(user.findViewById(R.id.rl_bankcard_bar));
		View cards = waitTop("User", BankCardsFragment.class).getView();
		assertEquals("账号登录才能查看\n", texts(cards));
		assertFalse(requested("api.pay.example"));
	}

	/**
	 * Calls excuteWithDrawal directly and returns the first handler message as "what obj".
	 */
	private String withdraw() {
		List<String> got = new ArrayList<String>();
		// The handler runs on the main looper; the callback records every message it gets.
		Handler handler = new Handler(Looper.getMainLooper(), m -> got.add(m.what + " " + m.obj));
		qibao().excuteWithDrawal("GpayDrawCash", "phone", "123456", "NjIy", new BigDecimal("50"), "", "secret",
				qibao().getAccessToken().getAccessToken(), handler);
		until("the answer", () -> !got.isEmpty());
		return got.get(0);
	}

	/** Expands the failed withdrawal and confirms 重新提现. */
	private void retry(WithdrawalRecordFragment records) {
		ListView list = (ListView) records.getView().findViewById(R.id.withdrawal_record_list);
		until("three records", () -> texts(list).contains("TX1001"));
		shadowOf(list).performItemClick(1);
		until("the row's buttons", () -> row(list, 0).findViewById(R.id.ll_withdrawal_control).isShown());
		click(row(list, 0).findViewById(R.id.bt_rewithdrawal));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_fragment_paymode_successful_dialog_ensure));
	}

	/** Opens a CusstomSpinner's (or its zone twin's) list dialog and picks a row. */
	private void choose(View spinner, int row) {
		click(spinner.findViewById(R.id.imag_to_cash_bank_click));
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_to_cash_list);
		shadowOf(rows).performItemClick(row);
		// Idling the main looper lets the selection take effect before the caller reads the form.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private static void fill(View bind, String name, String card, String branch) {
		type(bind, R.id.edit_bind_bank_account_openname, name);
		type(bind, R.id.edit_bind_bank_bandcard, card);
		type(bind, R.id.edit_to_bind_bank_bankname, branch);
	}

	/** The laid-out view of an adapter row (the list's header is child 0). */
	private static View row(ListView list, int position) {
		// The header is child 0, so adapter row p is child p + 1 minus the first visible position;
		// with nothing scrolled, row 0 is child 1.
		return list.getChildAt(position + 1 - list.getFirstVisiblePosition());
	}

	/**
	 * Builds a card-list answer whose codes count from 1 and whose last four digits count from
	 * 1000: cards("x", "y") gives codes 1 and 2 with 1000 and 1001.
	 */
	private static String cards(String... accounts) {
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < accounts.length; i++) {
			data.append(i == 0 ? "" : ",").append("{\"Code\":").append(i + 1).append(",\"BankName\":\"招商银行\",\"BankAccountLastFourNumber\":\"")
					.append(1000 + i).append("\",\"BankAccount\":\"").append(accounts[i]).append("\"}");
		}
		return "{\"IsSuccess\":\"true\",\"Data\":[" + data + "]}";
	}

	private String line(String part) {
		// Returns the first recorded request line containing part, or an empty string when none
		// does.
		for (String l : server.requests()) {
			if (l.contains(part)) {
				return l;
			}
		}
		return "";
	}

	private static String decoded(String line) {
		try {
			// Decodes as UTF-8 and falls back to the raw line if decoding throws.
			return java.net.URLDecoder.decode(line, "UTF-8");
		} catch (Exception e) {
			return line;
		}
	}
}
