/*
 * Holds shared constants for the payment and account code: string settings and error keys, then
 * int result codes grouped by operation, mostly as success and failure pairs. The final fields are
 * compile-time constants, so Java copies their values into every class that uses them, and
 * changing one needs those classes rebuilt. isRegistrationLogin and SIGN_TYPE are not final and
 * are shared mutable state that any caller can reassign.
 */
package cn.mividor.android.qibao.paymentutils;

/**
 * All members are static, so callers read them through the class and an instance carries no state.
 */
public class GyyxConfig {
	// 联机参数
	public final static String MMODE = "00";
	/**
	 * Starts false and is a process-wide flag with no synchronization; a value set by one caller
	 * is what every later reader sees.
	 */
	public static boolean isRegistrationLogin = false;
	/** 账户中心签名方法 **/
	public static String SIGN_TYPE = "MD5";
	/** 短信验证登录 黑名单参数 **/
	public final static String BALANCE_BLACK_SOURCETYPE = "GpayDrawCash";
	/** 余额支付 黑名单参数 **/
	public final static String GO_PAY_SOURCETYPE = "GpayBalancePayment";

	/**
	 * These error keys are Strings, unlike the int codes below, so they need equals rather than ==
	 * to compare reliably.
	 */
	public final static String ERROR_REQUEST = "error_request";
	public final static String ERROR_NO_NETWORK = "error_no_network";
	public final static String ERROR_DATA_FORMAT = "error_data_format";
	public final static String ERROR_AMOUNT = "error_amount";
	/**
	 * Kept as a String, so its leading zeros survive and it matches only an identical string.
	 */
	public final static String ALI_ERROR_SIGN = "0000";

	// 支付调用 post
	/** 获取订单信息成功 **/
	public static final int ORDER_INFO = 1;
	/** 获取订单信息失败 **/
	public static final int ORDER_INFO_FAILED = 2;
	/** 支付完成 **/
	public static final int PAY_COMPLETE = 3;
	/** 支付失败 **/
	public static final int PAY_FAILED = 4;
	/** 阿里支付成功 **/
	public static final int ALI_PAY_RESULT = 5;
	/** 阿里支付服务 **/
	public static final int ALI_PAY_SERVICE = 6;
	/** 游戏登录完成 **/
	public static final int QUICKLOGIN_COMPLETE = 7;
	/** 游戏登录失败 **/
	public static final int QUICKLOGIN_FAILED = 8;
	/**
	 * Ends the run 1 to 9; the request codes resume at 10, and 15 is left unused.
	 */
	public static final int PHONE_COMPLETE = 9;

	// request 联机
	/** 获取token完成 **/
	public static final int ACCESS_TOKEN_COMPLETE = 10;
	/** 获取token失败 **/
	public static final int ACCESS_TOKEN_FAILED = 11;
	/** 获取用户信息完成 **/
	public static final int USER_INFO_COMPLETE = 12;
	/** 获取用户失败 **/
	public static final int USER_INFO_FAILED = 13;
	/** token无效,未找到 **/
	public static final int USER_INFO_TOKEN_NOTFOUND = 14;

	/** 操作失败，手机号未验证 **/
	public static final int AUTH_PHONE_FAILED = 17;
	/** 操作完成，手机号未验证 **/
	public static final int AUTH_PHONE_COMPLETE = 16;

	/**
	 * Numbered 18 and 19, after AUTH_PHONE_FAILED 17 and AUTH_PHONE_COMPLETE 16, which are
	 * declared in reverse order.
	 */
	public static final int SEND_SMS_COMPLETE = 18;
	public static final int SEND_SMS_FAILED = 19;
	/** 短信验证完成 **/
	public static final int VERIFY_SMS_COMPLETE = 20;
	/** 短信验证失败 **/
	public static final int VERIFY_SMS_FAILED = 21;

	/** 获取手机如已验证完成，未验证未验证 **/
	public static final int GET_AUTH_PHONE_COMPLETE = 22;
	/** 获取手机如已验证完成，未验证未验证 **/
	public static final int GET_AUTH_PHONE_FAILED = 23;

	// 普通支付获取用户信息
	public static final int PAY_USER_INFO_COMPETE = 24;
	public static final int PAY_USER_INFO_FAILED = 25;
	// 正版本支付获取用户信息
	public static final int POSIVITE_USER_INFO_COMPLETE = 26;
	public static final int POSIVITE_USER_INFO_FAILED = 27;
	// 手机验证获取用户信息
	public static final int AUTH_PHONE_USER_INFO_COMPLETE = 28;
	public static final int AUTH_PHONE_USER_INFO_FAILED = 29;
	// 未找到验证手机
	public static final int GET_AUTH_PHONE_NOT_FOUND = 30;
	// 用户登录获取用户信息
	public static final int LOGIN_USER_INFO_COMPLETE = 31;
	/**
	 * Declared among the user-info codes but numbered 37, after LOGIN_USER_LOGIN_SUCCESS 36
	 * further down; declaration order does not follow numeric order, so scan the whole class for a
	 * free number before adding a code.
	 */
	public static final int GET_AUTH_PHONE_FAILED_FINDPWD = 37;
	// 获取加密手机，若需验证成功，被禁用
	public static final int GET_AUTH_PHONE_FINDPWD = 38;
	// 找回密码成功
	public static final int FINDPWD_SUCCESS = 39;
	// 获取验证码
	public static final int ON_SEND_PWD_SUCCESS = 40;
	// 获取验证码失败
	public static final int ON_SEND_PWD_FAIL = 41;
	// 找回密码失败
	public static final int FINDPWD_FAILD = 42;
	/**
	 * 登录code
	 **/
	public static final int LOGIN_USER_LOGIN_SUCCESS = 36;

	/** 登录失败 **/
	public static final int LOGIN_USER_LOGIN_FAIL = 43;
	/** 找回密码和验证手机相同跳转到登陆，在用户信息那报错 取mdfs **/
	public static final int FINDPWD_ERROR = 44;
	/** 启宝支付获取手机验证号 **/
	public static final int CHARGE_VERIFY = 45;
	/** 启宝支付充值失败 **/
	public static final int CHARGE_FAILED = 46;
	/** 启宝支付获取用户信息完成 **/
	public static final int CHARGE_USER_INFO_COMPETE = 51;
	// baidu
	/** baiduChengxu 调起成功 **/
	public static final int BAIDU_PAY_RESULT = 77;
	/**
	 * 57 sits beside PAY_USER_INFO_TO_CHARGE 56, which is declared after it.
	 */
	public static final int PAY_UPADTE = 57;
	// 登录
	/** 普通登录自动获取钻石 跳转到钻石界面 **/
	public static final int PAY_USER_INFO_TO_CHARGE = 56;
	/** 普通登录是否显示叉号 **/
	public static final int IS_SHOW_VERIFY = 32;
	/** 普通登录 **/
	public static final int NORMAL_LOGIN = 33;
	/** 账号密码验证提示框 **/
	public static final int NORMAL_VERIFY = 34;

	// 用户登录错误
	public static final int LOGIN_USER_LOGIN_ERROR = 35;

	// 启宝充值游戏币
	// 钻石
	public static final int GCARD_CHARGE_FAIL = 47;
	public static final int GCARD_CHARGE_SUCCESS = 48;

	// PCAR
	public static final int PCARD_CHARGE_FAIL = 49;
	public static final int PCARD_CHARGE_SUCCESS = 50;

	/**
	 * 110 and 911 lie well outside the 1 to 83 range of the sequential codes, so codes added in
	 * sequence will not reach them.
	 */
	public static final int SDK_PAY_FLAG = 110;
	public static final int SDK_CHECK_FLAG = 911;

	// 创建订单成功
	public static final int CREATE_ORDER_SUCCESS = 52;
	// 创建订单失败
	public static final int CREATE_ORDER_FAIL = 53;
	// 创建微信订单失败
	public static final int CREATE_ORDER_FAIL_WX = 70;
	// 创建阿里订单成功;
	public static final int CREATE_ALIORDER_SUCCESS = 68;
	/**
	 * 73 pairs with CREATE_ALIORDER_SUCCESS 68 rather than with a neighbouring number.
	 */
	public static final int CREATE_ORDER_FAIL_ALI = 73;

	// 获取余额成功
	public static final int GET_BALANCE_SUCCESS = 54;
	// 获取余额失败
	public static final int GET_BALANCE_FAIL = 55;

	// 注册获取手机验证号成功
	public static final int REGISTRATION_PHONE_COMPLETE = 60;
	// 注册获取手机验证号失败
	public static final int REGISTRATION_PHONE_FAIL = 61;
	// 正版获取手机验证号成功
	public static final int POSTIVE_PHONE_COMPLETE = 62;
	// 正版获取手机验证号失败
	public static final int POSTIVE_PHONE_FAIL = 63;
	// 提交订单错误码
	public final static int CREATE_ORDER_FAIL_EMTEY = 59;
	// 创建微信订单成功
	public final static int CREATE_WXORDER_SUCCESS = 64;
	// 创建财付通订单成功
	public final static int CREATE_CFTORDER_SUCCESS = 65;
	/**
	 * 66 and 67 are separate from FINDPWD_SUCCESS 39 and FINDPWD_FAILD 42, so the two
	 * password-recovery pairs never compare equal.
	 */
	public final static int FINDPASS_SUS = 66;
	public final static int FINDPASS_FAIL = 67;
	// 微信平板运行
	public final static int PBisRun = 71;
	// 微信平板不是运行
	public final static int PBisnotRun = 72;
	// 百度支付创建订单成功
	public final static int CREATE_BAIORDER_SUCCESS = 76;
	// 百度支付创建订单失败
	public final static int CREATE_BAIORDER_FAIL = 75;
	/**
	 * 650 is the success code 65 (CREATE_CFTORDER_SUCCESS) with a zero appended;
	 * CREATE_LLORDER_FAIL 750 follows the same pattern from 75.
	 */
	public final static int CREATE_CFTORDER_FAIL = 650;
	public final static int NET_ERROR = 74;
	/**
	 * Equal to CREATE_BAIORDER_FAIL (75), so code comparing the number alone sees both as one
	 * case, and a switch listing both as case labels will not compile.
	 */
	public final static int CREATE_LLORDER_SUCCESS=75;
	public final static int CREATE_LLORDER_FAIL=750;
	//银联创建订单成功
	public final static int CREATE_UNIONORDER_SUCCESS=83;
	// 短信验证码
	public final static int SEND_MSG_CODE_SUCCESS = 78;
	/**
	 * 79 and 80 complete the 78 to 80 group that begins with SEND_MSG_CODE_SUCCESS.
	 */
	public final static int SEND_MSG_CODE_FAIL = 79;
	public final static int SEND_MSG_CODE_SUCCESS_COUNT = 80;
	// 余额支付
	public final static int GO_PAY_SUCCESS = 81;
	/**
	 * With CREATE_UNIONORDER_SUCCESS 83 this ends the sequential codes; the next free number above
	 * them is 84.
	 */
	public final static int GO_PAY_FAIL = 82;
}
