/*
 * Prepares each outgoing cache request by making sure it has a parameter list and copying in any
 * extra parameters. When paramMode is positive, it also appends a fixed set of common fields.
 * These fields come from device identity (IMEI, IMSI and Wi-Fi MAC), a user-agent built from
 * display metrics, build info and the package version, and login state read from Account. When a
 * login cookie exists, it is encrypted through SafePay and the SafePay key is added at most once.
 * A signature, when requested, is computed last over every parameter already in the list.
 */
package com.baidu.android.pay.cache.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.RequestInterceptor;
import com.baidu.android.pay.cache.RequestPreprocessor;
import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.PreferencesManager;
import com.baidu.android.pay.util.codec.MD5;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 描述：请求包装器； 根据不同的请求参数对网络请求进行调整
 */
public class CommonParamsBuilder implements RequestPreprocessor, RequestInterceptor {
    @Override
    public void prepare(Context context, CacheRequest request) {
        // The request is modified in place; nothing is returned and no copy is made.
        addParams(context, request);
    }

    private static void addParams(Context context, CacheRequest request) {
        // 填充params
        if (request.params == null) {
            // A null list is replaced so the appends below never hit null. An existing list is
            // kept and added to, so preparing the same request twice appends the extra and common
            // fields twice.
            request.params = new ArrayList<NameValuePair>();
        }

        if (request.extraParams != null) {
            request.params.addAll(request.extraParams);
        }

        // A paramMode of zero or less sends only the caller's own and extra parameters; any
        // positive value adds the full common set.
        if (request.paramMode > 0) {
            fillParams(context, request, request.params);
        }
    }

    /**
     * 填充参数。
     */
    private static void fillParams(Context context, CacheRequest request, List<NameValuePair> param) {
        // Common fields are appended, not replaced, so a caller-supplied entry with the same name
        // stays in the list alongside them. Only "key" is checked for an existing entry below.
        param.add(new BasicNameValuePair("api_key", "1"));
        param.add(new BasicNameValuePair("from", "JT"));
        // 返回数据协议格式
        param.add(new BasicNameValuePair("fromat", "JSON"));
        // 编码格式
        if (request != null && request.encodingType == 1) {
            // Reached only when encodingType is 1; any other value, and a null request, take the
            // utf-8 branch.
            param.add(new BasicNameValuePair("_ie", "gbk"));
        } else {
            param.add(new BasicNameValuePair("_ie", "utf-8"));
        }

        // 填充终端设备参数
        param.add(new BasicNameValuePair("imei", getImei(context)));
        param.add(new BasicNameValuePair("imsi", getImsi(context)));
        // The MAC is whatever the Wi-Fi connection info reports, or "" when the Wi-Fi service is
        // missing or the lookup throws.
        String macAddress = getMacAddress2(context);
        param.add(new BasicNameValuePair("mac", macAddress));

        param.add(new BasicNameValuePair("ua", buildUserAgent(context)));

        // 登录信息
        String atbc = buildCookie(context);
        // An empty cookie means no usable token was found. atbc is then still sent as an empty
        // string, so the field is present in both branches.
        if (!TextUtils.isEmpty(atbc)) {
            String key = SafePay.getInstance().getpw();
            // Scanning first keeps a "key" supplied by the caller, for example through
            // extraParams, from being duplicated. The SafePay key is appended only when no entry
            // named "key" exists.
            boolean hasKey = false;
            for (NameValuePair pair : param) {
                if ("key".equals(pair.getName())) {
                    hasKey = true;
                    break;
                }
            }
            if (!hasKey) {
                param.add(new BasicNameValuePair("key", key));
            }
            // Only the encrypted form of the cookie is put in the list, never the plain string.
            String encryptAtbc = SafePay.getInstance().encrypt(atbc);
            param.add(new BasicNameValuePair("atbc", encryptAtbc));
        } else {
            param.add(new BasicNameValuePair("atbc", ""));
        }

        // needCompress is sent in every case, as "1" or "0"; a null request counts as "0".
        if (request != null && request.needCompress) {
            param.add(new BasicNameValuePair("needCompress", "1"));
        } else {
            param.add(new BasicNameValuePair("needCompress", "0"));
        }

        // 安全验证sign
        if (request != null && request.needSign) {
            // Signing must stay the final step: it hashes the list as it stands, so every field
            // added above is covered and any field appended later would not be.
            String sign = buildSignature(param);
            param.add(new BasicNameValuePair("sign", sign));
        }
    }

    /**
     * Token type 0 gives "BDUSS=value", type 1 gives "access_token=value", and any other type adds
     * nothing. A non-empty getBfbToken value then adds ";token=value". Example: type 1 with tokens
     * "abc" and "t9" gives "access_token=abc;token=t9"; type 2 with "t9" gives ";token=t9".
     */
    private static String buildCookie(Context context) {
        StringBuffer sb = new StringBuffer();
        Account account = Account.getInstance(context);
        if (0 == account.getTokenType()) {
            sb.append("BDUSS=" + account.getTokenValue());
        } else if (1 == account.getTokenType()) {
            sb.append("access_token=" + account.getTokenValue());
        }

        if (!TextUtils.isEmpty(Account.getInstance(context).getBfbToken())) {
            sb.append(";token=" + Account.getInstance(context).getBfbToken());
        }

        return sb.toString();

    }

    /**
     * 生成User-Agent字符串
     */
    private static String buildUserAgent(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String versionCode = "";
        String versionName = null;
        // A missing package manager or package info gives empty version fields. On an exception,
        // versionCode is cleared and versionName is kept only if it was already set.
        try {
            PackageInfo pi;
            PackageManager packageManager;
            packageManager = context.getPackageManager();
            if (packageManager == null) {
                versionName = "";
                versionCode = "";
            } else {
                pi = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (pi == null) {
                    versionName = "";
                    versionCode = "";
                } else {
                    versionName = pi.versionName;
                    versionCode = pi.versionCode + "";
                }
            }
        } catch (Exception e) {
            versionCode = "";
            if (versionName == null) {
                versionName = "";
            }
        }

        // Fields are joined with underscores, so spaces and underscores in model and device names
        // become hyphens. Example: a 1080x1920 screen, model "AB 1", device "x_y", SDK 28, release
        // 9, version "2.1" and code 21 give "...common_1080_1920_AB-1-x-y_28_9_2.1_21".
        StringBuffer sb = new StringBuffer();
        sb.append("BaiduWallet-1.0.3.2-");
        sb.append("Android-");
        sb.append("common_").append(metrics.widthPixels);
        sb.append('_').append(metrics.heightPixels);
        sb.append('_').append((Build.MODEL + "-" + Build.DEVICE).replace(' ', '-')
                .replace('_', '-'));
        sb.append('_').append(Build.VERSION.SDK); // SDK Version.
        sb.append('_').append(Build.VERSION.RELEASE); // Android Version.
        sb.append('_').append(versionName);
        sb.append('_').append(versionCode);

        return sb.toString();
    }

    /**
     * 获得imsi信息。
     */
    private static String getImsi(Context context) {
        // The service is looked up on the application context. A missing service or an empty
        // subscriber ID both yield "" rather than null.
        final TelephonyManager telephonyManager = (TelephonyManager) context
                .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String iSubscriberId = telephonyManager.getSubscriberId();
            if (!TextUtils.isEmpty(iSubscriberId)) {
                return iSubscriberId;
            }
        }

        return "";
    }

    /**
     * Any exception is swallowed and becomes "", and a null WifiManager also gives "".
     */
    public static String getMacAddress2(Context context) {
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            if (null != wifiMan) {
                WifiInfo wifiInf = wifiMan.getConnectionInfo();
                return wifiInf.getMacAddress();
            }
        } catch (Exception exception) {
        }

        return "";
    }

    /**
     * Each pair is flattened to name=value using the raw, unencoded value, and the strings are
     * passed to signParams.
     */
    private static String buildSignature(List<NameValuePair> params) {
        List<String> list = new ArrayList<String>();
        for (NameValuePair pair : params) {
            list.add(pair.getName() + "=" + pair.getValue());
        }
        return signParams(list);
    }

    /**
     * 请求参数签名，前提是参数为item形式，即param=xxx的形式
     */
    private static String signParams(List<String> params) {
        // Sorting with ParamStringComparator makes the result independent of the order the
        // parameters were appended. The sorted strings are joined with "&", "key=" is appended,
        // and the text is MD5-hashed and URL-encoded.
        ParamStringComparator comparator = new ParamStringComparator();
        Collections.sort(params, comparator);
        StringBuffer signBuffer = new StringBuffer();
        for (String param : params) {
            signBuffer.append(param);
            signBuffer.append("&");
        }
        signBuffer.append("key=").append("");

        return URLEncoder.encode(MD5.md5Hex(signBuffer.toString()));

    }

    /**
     * 获取移动设备唯一标识IMEI,如果获取不到或字符全部相同则使用模拟imei
     */
    public final static String getImei(Context context) {
        // Falls back to getOrCreateImei when there is no telephony service, when the ID is null or
        // shorter than two characters, or when every character equals the first. Example:
        // "000000000000000" ends the scan with i equal to length and is replaced;
        // "000000000000001" breaks at the last index and is kept.
        String deviceId = "";
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            deviceId = getOrCreateImei(context);
        } else {
            deviceId = telephonyManager.getDeviceId();
            int length;
            if (deviceId == null || (length = deviceId.length()) < 2) {
                deviceId = getOrCreateImei(context);
            } else {
                char charFirst = deviceId.charAt(0);
                int i = 1;
                for (; i < length; i++) {
                    if (charFirst != deviceId.charAt(i)) {
                        break;
                    }
                }
                if (i >= length) {
                    deviceId = getOrCreateImei(context);
                }
            }
        }
        return deviceId;
    }

    /**
     * 模拟一个IMEI
     */
    private final static String getOrCreateImei(Context context) {
        // A value stored earlier in preferences is reused, so the substitute stays the same across
        // calls once it has been created.
        String imei;
        imei = PreferencesManager.getPreferencesManager(context).getString("imei");
        if (TextUtils.isEmpty(imei)) {
            StringBuffer sb = new StringBuffer();
            sb.append("BAIDU");
            // Builds a 15-character ID: a fixed five-letter prefix, the last six hex digits of the
            // current time in reverse order, then random digits seeded with that same time.
            // Example: hex "18F3A2B4C5D" gives "D5C4B2", making 11 characters, and four random
            // digits complete it.
            long num = System.currentTimeMillis();
            String hexStr = Long.toHexString(num).toUpperCase(); // 转化成十六进制大写
            int hexLen = 0;
            hexLen = hexStr.length();
            Random rnd = new Random(num);
            // Padding to seven characters ensures the reverse loop below has at least six digits
            // to read.
            if (hexLen < 7) {
                // 不够7位，需要补全7位
                for (int i = hexLen; i < 7; i++) {
                    // nextInt(10) | 0x30 maps 0-9 onto the ASCII characters '0'-'9', since the two
                    // values share no bits.
                    hexStr = hexStr + (char) (rnd.nextInt(10) | 0x30); // 补随机数字
                }
                rnd = null;
            }
            hexLen = hexStr.length();
            for (int i = hexLen - 1; i >= hexLen - 6; i--) {
                sb.append(hexStr.charAt(i));
            }
            for (int i = sb.length(); i < 15; i++) {
                sb.append((char) (rnd.nextInt(10) | 0x30)); // 补随机数字
            }

            // Persisting under "imei" makes later calls return this value instead of generating a
            // new one.
            PreferencesManager.getPreferencesManager(context).putString("imei",
                    sb.toString());
            return sb.toString();
        }
        return imei;

    }
}
