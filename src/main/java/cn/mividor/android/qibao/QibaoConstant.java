/*
 * Process-wide mutable static fields shared across the app: version, device identifiers, two
 * flags, and the enum of item states.
 */
package cn.mividor.android.qibao;

public class QibaoConstant {
	public static int AppVersionCode;
	public static String AppVersionName;
	public static String Imei;
	public static String MacAddress;
	/** token过期已处理（避免重复跳转登录） */
	public static boolean isDisposeTokenExpire = false;
	/** 是否正在下载更新 */
	public static boolean isdowning = false;

	/** 物品状态，toString()即接口路径 */
	public enum ItemState {
		SALES, FREESHOW, PUBLICITYANDASSUREING, PUBLICITY, AUCTIONPUBLICITY
	}
}
