/*
 * Collects device details: the model, the OS release, the IMEI, the Wi-Fi MAC address, and this
 * app's version code and name. Methods that query a system service, a network interface or the
 * package manager catch any exception and return "" or 0 instead of throwing.
 */
package cn.mividor.android.qibao.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

public class DeviceUtil {
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getImei(Context context) {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// A null id and any exception both become "", so callers never receive null.
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMac() {
		try {
			// The library's static context is used, so no Context parameter is needed; if that
			// context is null, the WifiManager step is skipped.
			Context ctx = cn.mividor.android.lib.Util.mContext;
			if (ctx != null) {
				WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				String mac = wifi.getConnectionInfo().getMacAddress();
				// 02:00:00:00:00:00 is the fixed placeholder that newer Android versions report
				// instead of the real address, so it is treated like null and the wlan0 interface
				// is tried next.
				if (mac != null && !mac.equals("02:00:00:00:00:00")) {
					return mac;
				}
			}
			NetworkInterface ni = NetworkInterface.getByName("wlan0");
			byte[] addr = ni == null ? null : ni.getHardwareAddress();
			if (addr != null) {
				StringBuilder sb = new StringBuilder();
				for (byte b : addr) {
					// b & 0xff turns each signed byte into 0 to 255, so -1 prints as "ff"; bytes
					// come out as lowercase hex pairs joined by colons, such as
					// "0a:1b:2c:3d:4e:5f".
					sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
				}
				return sb.toString();
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
