/*
 * Static helpers shared by the app's screens. They map display text (colour words, bank names,
 * sale states, category names) to colours, drawable IDs and numeric codes, build image URLs,
 * format and compare time strings, keep a few values in SharedPreferences, compute MD5 hex
 * digests, and start payment screens from Message payloads. Navigation helpers push fragments onto
 * the stacks in MainActivity.fragmentStack, keyed by "User" or "Category". Most methods stand
 * alone, but some delegate: the long/String getTimeDifference calls the String/long one, doCheck
 * calls md5Digest, customPraseDouble calls isLessTwoDecimal, and hasRole calls isLogined. The only
 * field is the constant hex digit table.
 */
package cn.mividor.android.qibao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import cn.mividor.android.lib.web.RestResponse;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.fragment.userchild.MyEquipmentFragment;
import cn.mividor.android.qibao.context.fragment.userchild.MyPetDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.MyPropDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.MyRoleDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.WeaponDetailFragment;
import cn.mividor.android.qibao.context.paypage.GyyxCftPayActivity;
import cn.mividor.android.qibao.model.QibaoCheckState;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.model.QibaoServer;
import cn.mividor.android.qibao.paysdk.LlPayHelper;

import com.unionpay.UPPayAssistEx;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    /**
     * Quotes are stripped first, so a JSON-quoted value such as "\"red\"" still matches. English
     * names must match exactly, but a Chinese colour word only has to appear somewhere in the
     * text. The first matching branch wins. An unknown value returns -1, which is the same int as
     * opaque white.
     */
    public static int getColorId(String display_color) {
        int clo = -1;
        if(display_color.contains("\"")){
            display_color = display_color.replace("\"", "");
        }
        if ("red".equals(display_color) || display_color.contains("红色")) {
            clo = Color.RED;
        } else if ("blue".equals(display_color) || display_color.contains("蓝色")) {
            // Blue is built as 144,144,255 (90+54), a lighter shade than Color.BLUE.
            clo = Color.argb(255, 90+54, 90+54, 255);
        } else if ("pink".equals(display_color) || display_color.contains("粉色")) {
            clo = Color.argb(255, 255, 0, 255);
        } else if ("green".equals(display_color) || display_color.contains("绿色")) {
            clo = Color.GREEN;
        } else if ("gray".equals(display_color) || display_color.contains("灰色")) {
            clo = Color.GRAY;
        } else if ("golden".equals(display_color) || display_color.contains("金色")) {
            clo = Color.argb(255, 255, 215, 0);
        }else if ("skyblue".equals(display_color)) {
            // "skyblue" and "cyan" produce the same 0,255,255 colour, and neither has a Chinese
            // alias.
            clo = Color.argb(255, 0,255, 255);//天蓝色
        }else if ("cyan".equals(display_color)){
            clo=Color.argb(255, 0,255,255);
        }else if ("darkgolden".equals(display_color)){
            clo=Color.argb(255, 255,102,0);//深金色
        }
        return clo;
    }

    /**
     * 把中文字符串转换成拼音
     */
    public static String getSpell(String chinese) {
        // Each character in the range U+4E00–U+9FA5 is replaced by the first reading the library
        // returns, so a character with several readings keeps only one. Any other character is
        // copied unchanged. For example, "问道2" becomes "wendao2".
        char[] hz = chinese.toCharArray();

        // This array is only a holder; each lookup below replaces it with the library's result for
        // that one character.
        String[] pinyin = new String[hz.length];

        HanyuPinyinOutputFormat hpf = new HanyuPinyinOutputFormat();
        hpf.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 小写
        hpf.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 没有声调
        hpf.setVCharType(HanyuPinyinVCharType.WITH_V);// u:的声音用v来表示

        String rc = "";
        try {
            for (char h : hz) {
                // 如果是中文
                if (Character.toString(h).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(h, hpf);
                    // 取拼音中的第一个,得到一个字的拼音
                    String py = pinyin[0];
                    // 连接成词
                    rc += py;
                } else {// 非中文原样返回
                    rc += Character.toString(h);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
        }
        return rc;
    }

    /**
     * 得到物品的真实大图地址
     *
     * @param iconID 物品classID
     * @return
     */
    public static String getImgUrl(String iconID) {
        // The id is appended without URL encoding, so it must already be a valid path segment;
        // ".jpg" is always added.
        return "http://shop.example/images/bigitemimages/" + iconID + ".jpg";
    }
    /*
    * 拿到小icon
    * */
    public static String getSmallImgUrl(String iconID) {
        Log.i("----->gyyxcdn","http://cdn.example/qibao/Images/daojuImages/"+iconID+".jpg");

        return "http://cdn.example/qibao/Images/daojuImages/"+iconID+".jpg";
    }

    /**
     * 获取角色图片地址
     *
     * @param iconID
     * @return
     */
    public static String getRoleUrl(String iconID) {
        return "http://shop.example/images/mobileroleimages/" + iconID + ".png";
    }

    /**
     * 获得用户头像地址
     *
     * @param iconID
     * @return
     */
    public static String getUserImageUrl(String iconID) {
        // The id is appended straight after the host with no separator, so it must carry its own
        // leading "/".
        return "http://shop.example" + iconID;
    }

    /**
     * 帮用户付款界面获取图片地址的的方法
     * @param imag
     * @return
     */
    public static String getPayImgUrl(String imag){
        // Unlike getImgUrl, no extension is added, so the name passed in must include one.
        return "http://shop.example/images/bigitemimages/"+imag;
    }

    /**
     * 获取银行logo的接口
     * @param logo
     * @return
     */
    public static String getBankImgUrl(String logo){
        return "https://pay.example"+logo;
    }
    /**
     * 获取屏幕的宽高
     * int[0]-height
     * int[1]-width
     *
     * @param context
     * @return
     */
    public static int[] getHeightAndWidth(Activity context) {
        // Sizes are in pixels of the activity's default display, with height at index 0 and width
        // at index 1.
        int[] hw = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        hw[0] = dm.heightPixels;
        hw[1] = dm.widthPixels;
        return hw;
    }

    /*
    * 根据一级分类和物品类型，将对应的详情页压入"User"栈
    * */
    public static void changeFragment(String basetype, String itemtype) {
        Log.e("----->GYYX", "一级分类：" + basetype + "   ItemType" + itemtype);

        // The branches are tested in order: weapon, suit and jewellery-suit categories; role;
        // equipment; pet; then prop or currency. Anything unmatched falls back to
        // WeaponDetailFragment. Because && binds tighter than ||, each && group is one
        // alternative. When basetype is empty, itemtype chooses between pet and prop. An empty,
        // non-null basetype with itemtype "道具" matches none of the tests and lands on the weapon
        // page.
        if ((basetype != null && "武器".equals(basetype)) || "套装".equals(basetype) || "首饰套装".equals(basetype)) {
            // Every call pushes a new fragment instance, so calling twice stacks two pages.
            MainActivity.fragmentStack.get("User").pushActivity(new WeaponDetailFragment());
        } else if (basetype != null && "角色".equals(basetype)) {
            MainActivity.fragmentStack.get("User").pushActivity(new MyRoleDetailFragment());
        } else if (basetype != null && "装备".equals(basetype)) {
            MainActivity.fragmentStack.get("User").pushActivity(new MyEquipmentFragment());
        } else if (basetype != null && "宠物".equals(basetype)||(TextUtils.isEmpty(basetype) && "宠物".equals(itemtype))) {
            MainActivity.fragmentStack.get("User").pushActivity(new MyPetDetailFragment());
        } else if (basetype != null && "道具".equals(basetype) ||(TextUtils.isEmpty(basetype) && "问道币".equals(itemtype))|| (basetype != null && "问道币".equals(basetype))|| (basetype == null && "道具".equals(itemtype))) {
            MainActivity.fragmentStack.get("User").pushActivity(new MyPropDetailFragment());
        } else {
            MainActivity.fragmentStack.get("User").pushActivity(new WeaponDetailFragment());
        }

    }

    /**
     * 我的在售的列表排序
     */
    public static List<QibaoSaleSu> listsord(List<QibaoSaleSu> merMyOnSaleList) {

        // The list is sorted in place by end-time string using String.compareTo. This order is
        // chronological only when every value uses the same fixed-width format. A null end time
        // throws NullPointerException.
        Collections.sort(merMyOnSaleList, new Comparator<QibaoSaleSu>() {
            @Override
            public int compare(QibaoSaleSu lhs, QibaoSaleSu rhs) {
                String str1 = lhs.getEndOrderTime();
                String str2 = rhs.getEndOrderTime();
                int ret = str1.compareTo(str2);
                return ret;
            }
        });
        // The ascending sort is stable, so after reversal the newest string comes first and items
        // with equal end times appear in reverse of their original order. The same list object is
        // returned.
        Collections.reverse(merMyOnSaleList);  // 倒序排列
        return merMyOnSaleList;
    }

    /***
     * 获得Mac地址
     * @param context
     * @return
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 获取当前系统时间
     *
     * @return
     */
    public static String getCurrentTime() {
        long sysTime = System.currentTimeMillis();
        Date date = new Date(sysTime);
        // Uses the default time zone and the pattern "yyyy-MM-dd HH:mm:ss", the same layout
        // getTimeDifference parses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String stringTime = sdf.format(date);
        return stringTime;
    }


    /**
     * 解压zip文件到指定的目录下
     *
     * @param szZipPath  zip文件路径
     * @param szTargPath 解压目标目录
     * @throws IOException
     */
    @SuppressWarnings("unchecked")
    public static void uncompress(String szZipPath, String szTargPath) throws IOException {
        // Any '*' in the target becomes '/', and a trailing '/' is added so entry names can be
        // appended directly.
        String dir = szTargPath.replaceAll("\\*", "/") + "/";
        // Entry names are decoded as GBK, so Chinese file names written in that charset come out
        // correctly.
        ZipFile zf = new ZipFile(szZipPath, "GBK");
        // The trailing separator stops a sibling folder such as "out2" from passing the prefix
        // test for "out".
        String canonDir = new File(dir).getCanonicalPath() + File.separator;

        Enumeration<ZipEntry> en = zf.getEntries();
        while (en.hasMoreElements()) {
            ZipEntry zn = en.nextElement();
            // Entries whose resolved path falls outside the target, for example names containing
            // "..", are skipped without error.
            if (!new File(dir + zn.getName()).getCanonicalPath().startsWith(canonDir)) {
                continue;
            }
            BufferedInputStream in;
            // A directory entry only creates the folder. File entries create their parent below as
            // well, because an archive need not list folders before the files inside them.
            if (zn.isDirectory()) {
                new File(dir + zn.getName()).mkdirs();
                continue;
            }
            in = new BufferedInputStream(zf.getInputStream(zn));
            File f = new File(dir + zn.getName());
            File parent = f.getParentFile();
            if (parent != null && (!parent.exists())) {
                parent.mkdirs();
            }
            // FileOutputStream truncates an existing file, so files already present are
            // overwritten.
            FileOutputStream fos = new FileOutputStream(dir + zn.getName());
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            int c;
            // The copy goes one byte at a time; the buffered streams keep this from becoming one
            // system call per byte.
            while ((c = in.read()) != -1) {
                bos.write((byte) c);
            }
            bos.close();
            in.close();
        }
    }

    /**
     * When external storage is mounted, returns "<external root>/qibaozhai/", creating that single
     * folder with mkdir if it is missing and ignoring the result. Otherwise it returns the app
     * cache path plus "/". Both results end with a slash, so a caller can append a file name.
     */
    public static String fullFilename(Context context) {
        String status = Environment.getExternalStorageState();
        boolean exist = status.equals(Environment.MEDIA_MOUNTED);
        Log.i("GYYX_SDK", "state : " + status);
        if (exist) {
            String url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            Log.i("GYYX_SDK", "url : " + url);
            File home = new File(url + "qibaozhai");
            if (!home.exists())
                home.mkdir();
            return url + "qibaozhai/";
        }else {
            return context.getCacheDir()+"/";
        }

    }

    /**
     * 获取两个时间的差
     *
     * @param value     1500530328000l
     * @param saledDate 2017-07-20T09:29:44.103
     * @return
     */
    public static String getTimeDifference(long value, String saledDate) {
        // A null or empty date gives "". The value argument plays no part in the result.
        if (TextUtils.isEmpty(saledDate)) {
            return "";
        }
        long time = 0;
        try {
            // Replacing 'T' lets ISO-style text such as "2017-07-20T09:29:44.103" parse.
            // DateFormat.parse(String) stops after the seconds field, so the fractional part is
            // ignored.
            saledDate = saledDate.replace("T", " ");
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault());
            Date endDate = d.parse(saledDate);
            time = endDate.getTime();
            // The current time is formatted and re-parsed in the helper, which drops its
            // milliseconds. The result is the time elapsed from saledDate until now; a saledDate
            // in the future yields "0". Any exception gives "".
            String nowTime = d.format(new Date());
            return getTimeDifference(nowTime, time);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.LogI(e.toString());
        }

        return "";

    }

    /**
     * 得到时间差
     */
    public static String getTimeDifference(String startDate, long endTime) {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date endDate = null;

        try {
            endDate = d.parse(startDate.replace("T", " "));
            // "0" means endTime lies after startDate. Otherwise the gap from endTime up to
            // startDate is split into days, hours and minutes.
            if (endTime > endDate.getTime()) {
                return "0";
            }
            long diff = endDate.getTime() - endTime;// 这样得到的差值是毫秒级别
            // Each divisor fits in an int: a day is 86,400,000 ms.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);
            long s = (diff % (1000 * 60)) / 1000;
            // Leading zero units are dropped, but inner zeros are kept. For example, 90,061,000 ms
            // gives "1天1小时1分钟", 3,660,000 ms gives "1小时1分钟", a two-day gap gives "2天0小时0分钟", and
            // anything under a minute gives "0分钟".
            if(days!=0){
                return days + "天" + hours + "小时" + minutes + "分钟" ;
            }else if(hours!=0){
                return hours + "小时" + minutes + "分钟" ;
            }else {
                return  minutes + "分钟" ;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // null is returned only when startDate cannot be parsed.
        return null;
    }

    public static String getUser(Context context) {
        SharedPreferences shp = context.getSharedPreferences("user", context.MODE_PRIVATE);
        // "unknow" is the value returned when nothing has been stored.
        return shp.getString("user", "unknow");
    }

    /**
     * 返回角色等级
     */
    public static String getCurrentRoleLevel(Context context) {
        SharedPreferences shp = context.getSharedPreferences("CurrentRoleLevel", context.MODE_PRIVATE);
        // getAll() is used because the two setCurrentRoleLevel overloads may store either an int
        // or a String under "currentLevel", and a typed getter would throw ClassCastException on
        // the other type. String.valueOf renders both the same way, and an absent value gives "".
        Object level = shp.getAll().get("currentLevel");
        return level == null ? "" : String.valueOf(level);
    }

    public static boolean setCurrentRoleLevel(Context context, int currentRoleLevel) {
        SharedPreferences sp = context.getSharedPreferences("CurrentRoleLevel", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("currentLevel", currentRoleLevel);
        // commit() writes synchronously and reports success. The String overload below replaces an
        // int stored earlier under the same key, and the int overload replaces a String.
        return edit.commit();
    }

    public static boolean setCurrentRoleLevel(Context context, String currentRoleLevel) {
        SharedPreferences sp = context.getSharedPreferences("CurrentRoleLevel", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("currentLevel", currentRoleLevel);
        return edit.commit();
    }

    /**
     * 判断返回的字符串是否是json格式的
     *
     * @param result
     * @return true/false
     */
    public static boolean isLegalJson(RestResponse result) {
        try {
            // Only a JSON object counts: a JSON array or plain text returns false. The parsed
            // object is discarded.
            JSONObject jo = new JSONObject(result.getContent());
            return true;
        } catch (JSONException e) {

            return false;
        }
    }

    /**
     * 判断是否拥有角色
     *
     * @param position    点击的子项
     * @param qibao       控制器
     * @param serversList 全部服务器集合
     * @param lognedList  登陆过的服务器集合
     * @return true:存在角色
     */
    public static boolean hasRole(int position, Qibao qibao, List<QibaoServer> serversList,
                                  List<QibaoServer> lognedList) {
        int criticalNum = 0;
        // 判断是否登陆过该服务器
        boolean isLogin = isLogined(position, serversList, lognedList);
        // A server whose name is already in the logged-in list answers true with no request.
        // Otherwise the result is whatever getRolesAnsy reports for that server code and the
        // current access token.
        if (isLogin) { // 该服务器已有角色
            return true;
        } else { // 该服务器没有角色
            criticalNum = serversList.get(position).getServerCode();
            String tok = qibao.getAccessToken().getAccessToken();
            return qibao.getRolesAnsy(criticalNum, tok);
        }
    }

    /**
     * 是否保存为最近的服务器
     *
     * @param position
     * @param qibao
     * @param serversList
     * @return
     */
    public static boolean isSaveServer(int position, Qibao qibao, List<QibaoServer> serversList) {
        String token = qibao.getAccessToken().getAccessToken();
        return qibao.saveRecentServer(serversList.get(position).getServerCode(), token);
    }

    /**
     * 得知该区服是否登陆过
     *
     * @param position    点击的子项
     * @param serversList 全部服务器集合
     * @param lognedList  拥有角色服务器集合
     * @return true:拥有
     */
    private static boolean isLogined(int position, List<QibaoServer> serversList,
                                     List<QibaoServer> lognedList) {
        boolean f = false;
        // Matching is by server name only, and the first hit ends the search. An out-of-range
        // position throws here, before the list is checked.
        String name = serversList.get(position).getName();
        // A null or empty logged-in list means not logged in.
        if (lognedList != null && lognedList.size() != 0) {
            for (int i = 0; i < lognedList.size(); i++) {
                if (name.equals(lognedList.get(i).getName())) {
                    f = true;
                    break;
                }
            }
            return f;
        } else {
            return false;
        }
    }

    public static QibaoCheckState checkPhoneLock(Qibao qibao) {
        String tokens = qibao.getAccessToken().getAccessToken();
        return qibao.getAccountState(tokens);
    }

    /**
     * 获取手机wifi信息
     *
     * @param context
     * @return
     */
    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);// 获得WifiManager
        WifiInfo info = wifi.getConnectionInfo();
        // 如果没有info.如打开WIFI获得info
        if (info == null) {
            wifi.setWifiEnabled(true);
            info = wifi.getConnectionInfo();
            wifi.setWifiEnabled(false);
        }
        return info;
    }

    /**
     * 判断该用户是否登陆过
     *
     * @param qibao
     * @return
     */
    public static boolean isAccountLogin(Qibao qibao) {
        // Any scope other than exactly "guest" counts as logged in; a null scope throws
        // NullPointerException.
        return !qibao.getAccessToken().getScope().equals("guest");
    }

    /**
     * 返回GPAY订单号
     *
     * @param order
     * @param payStyle
     * @return
     */
    public static String getGpayOrder(String order, String payStyle) {
        String gpayOrder = order;
        // The "wdqb" prefix plus a suffix chosen by payStyle: for example, order "123" with "预订"
        // gives "wdqb123_assure". An unrecognised style returns the order unchanged, without the
        // prefix.
        if (payStyle.equals("普通")) {
            gpayOrder = "wdqb" + order;
        } else if (payStyle.equals("预订")) {
            gpayOrder = "wdqb" + order + "_assure";
        } else if (payStyle.equals("免公示")) {
            gpayOrder = "wdqb" + order + "_freeshow";
        }

        return gpayOrder;
    }

    public static String extractTips(String tips) {
        return extractTips(tips,"网络连接失败，请检查网络！");
    }

    /**
     * The three known server codes become readable messages, and any other non-null text passes
     * through unchanged. A null tip gives defaultTips, or the built-in network message when that
     * is also null.
     */
    public static String extractTips(String tips, String defaultTips) {
        String simpleTips = null;
        if(tips!=null){
            if (tips.equals("order_error")) {// GO购订单非待支付状态

                simpleTips = "GO购订单不是待支付状态";

            } else if (tips.equals("order_timeout")) {// 超时未支付，交易取消

                simpleTips = "您未在15分钟支付该商品，交易已取消";

            } else if (tips.equals("token_error")) {// 登录状态已过期，请重新登录

                simpleTips = "您的登录状态已过期，请重新登录";
            }
            return simpleTips != null ? simpleTips : tips;
        }else {
            return defaultTips == null ? "网络连接失败，请检查网络！" : defaultTips;
        }

    }

    public static void showToast(Activity activity, String tips) {
        // Nothing is shown for a null activity or empty text, so callers need not check first.
        if (activity != null && !TextUtils.isEmpty(tips)) {
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通过ServerDetailListAdapter集合中具体的对象获取当前fragment返回上一Fragment的Key
     * @param item 当前子项对象
     * @return
     */
    public static String getFragmentFrom(Object item){
        // Returns the MainActivity.fragmentStack key to go back to: QibaoItem objects came from
        // "Category", and everything else, including null, goes to "User".
        if (item instanceof QibaoItem){
            return "Category";
        }else {
            return "User";
        }
    }

    public static JSONObject string2JSON(String src){

        JSONObject json = null;

        try {

            json = new JSONObject(src);

        } catch (JSONException e) {

            e.printStackTrace();

            // Parse failures return an empty object rather than null, so "{}" and bad input look
            // the same to callers.
            return new JSONObject();

        }

        return json;
    }
    public static boolean doCheck(String content, String sign, String privateKey) {

        // The signed text is content, then "&key=", then the key. Its MD5 over UTF-8 bytes is
        // lower-case hex and is compared case-sensitively, so an upper-case sign never matches.
        String signSrc = content + "&key=" +privateKey;

        try {

            return md5Digest(signSrc.getBytes("UTF-8")).equals(sign);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return false;

    }
    /**
     * 时间戳
     *
     * @return
     */
    public static String timetampLlpay() {
        // A 14-digit local timestamp "yyyyMMddHHmmss"; timetampLipay below produces the same
        // value.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the phone-state permission this call throws SecurityException; a null or empty
        // id becomes "".
        String imei = tm.getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        return imei;
    }

    public static String md5Digest(byte[] str) {
        final String ALGORITHM_MD5 = "MD5";
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest
                    .getInstance(ALGORITHM_MD5);
        } catch (NoSuchAlgorithmException e) {
            // null is returned only when the platform lacks MD5; otherwise the result is always 32
            // lower-case hex characters.
            return null;
        }
        byte[] hash = messageDigest.digest(str);
        return byteArrayToHexString(hash);
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255. For example, byte -16
        // becomes 240, which splits into d1=15 and d2=0 and gives "f0". Every byte yields exactly
        // two characters.
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * Lower-case hex digits, indexed by nibble value 0–15.
     */
    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};


    /**
     * 财富通支付
     *
     * @param msg
     */
    public static void useCFTPaySdk(Message msg, String orderName, Activity activity) {
        // 如果是财富通，自己有一种处理方式。
        String token_id = (String) msg.obj;
        // msg.obj must be a String token id or the cast throws ClassCastException. "privatedata"
        // is sent as a fixed literal value.
        Intent in = new Intent();
        in.setClass(activity, GyyxCftPayActivity.class);
        in.putExtra("tokenId", token_id);
        in.putExtra("order", orderName);
        in.putExtra("privatedata", "privatedata");
        activity.startActivity(in);
    }

    /**
     * 连连支付
     *
     * @param msg
     */
    public static void useLLPaySdk(BigDecimal bd,Message msg,String orderName,
                                   Activity activity){
        // 连连支付
        Map map = (Map) msg.obj;
        // 获取支付附带信息
        // 订单号
        String RechargeOrderId = (String) map.get("RechargeOrderId");
        // 异步回调地址
        String Notify_url = (String) map.get("Notify_url");
        // msg.obj must be a Map whose "RechargeOrderId" and "Notify_url" values are Strings.
        // These, with the amount and order name, become the JSON that is logged and handed to
        // pay().
        String json = LlPayHelper.getInstance().toJSONString(RechargeOrderId,bd,
                Notify_url,orderName,activity);
        Log.i("QBZ", json);
        LlPayHelper.getInstance().pay(json, activity, false);
    }
    /**
     * 时间戳
     *
     * @return
     */
    public static String timetampLipay() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

    public static BitmapDrawable setDrawablegrey(Drawable drawable) {
        Drawable mDrawable = drawable;
        // The drawable must be a BitmapDrawable or this cast throws ClassCastException. The source
        // bitmap is only read, never changed.
        Bitmap bitmap = ((BitmapDrawable) mDrawable).getBitmap();
        Bitmap bitmapout;
        int iColorSize = bitmap.getWidth();
        int iRowSize = bitmap.getHeight();
        // 得到图片的长和宽
        bitmapout = Bitmap.createBitmap(iColorSize, iRowSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapout);
        Paint paint = new Paint();
        ColorMatrix saturationMatrix = new ColorMatrix();
        // 创建颜色矩阵
        saturationMatrix.setSaturation(0F);
        // 0-饱合度最低，变成黑白(grey)这里0-1，区间值越小，饱合度越低
        paint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
        // Drawing through a saturation-0 matrix turns every pixel grey while keeping its alpha,
        // onto a new ARGB_8888 bitmap of the same size.
        canvas.drawBitmap(bitmap, 0F, 0F, paint);
        // 把bitmapout弄成是灰色

        BitmapDrawable drawable2 = new BitmapDrawable(bitmapout);
        // 让灰色background是一个drawable类

        return drawable2;
    }
    /**
     * 银联in-app支付
     *
     * @param msg
     * @param activity 调用银联支付客户端控件的窗口
     */
    public static void userUnionPaySdk(Message msg,
                                       Activity activity) {
        // 银联in-app支付
        JSONObject unionPay = (JSONObject) msg.obj;

        /*************************************************
         * 步骤2：通过银联工具类启动支付插件
         ************************************************/
        String tn = "test";
        // 解析返回数据获取的订单号
        String Message = unionPay.optString("Message");
        // msg.obj must be a JSONObject. The plug-in starts only when "Message" equals "success",
        // and the order id becomes the transaction number.
        String orderId = unionPay.optString("RechargeOrderId");
        Log.i("gj", "message : " + Message + "  ,orderId : " + orderId);
        if (Message.equals("success")) {
            if (orderId != null) {
                tn = orderId;
                UPPayAssistEx.startPay(activity, null, null, tn, "00");
            }

        }
    }

    /**
     * 获取当前系统时间
     *
     * @return
     */
    public static String getDateTime(String form) {
        Calendar cal = Calendar.getInstance();
        // The pattern comes from the caller; an invalid pattern throws IllegalArgumentException.
        String date = new SimpleDateFormat(form, Locale.getDefault()).format(cal.getTime());
        return date;
    }


    /**
     * 获取MD5 加密
     * @param s
     * @return
     */
    public static String getMD5(String s) {
        String MD5 = "";
        try {
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");

            // 计算后获得字节数组
            byte[] bytes = md.digest(s.getBytes("UTF-8"));//utf-8

            // 把数组每一字节换成16进制连成md5字符串
            StringBuffer sbd = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // A single hex digit is padded with "0", so 0x0a becomes "0a". The output matches
                // md5Digest applied to the UTF-8 bytes, and an exception leaves the result as "".
                if(Integer.toHexString(0xFF & bytes[i]).length()==1){
                    sbd.append("0");
                    sbd.append(Integer.toHexString(0xFF & bytes[i]));
                }else{
                    sbd.append(Integer.toHexString(0xFF & bytes[i]));
                }
            }
            MD5 = sbd.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(MD5==null){
            MD5 = "";
        }
        return MD5;
    }
    /**
     * 对double数据进行取舍取两位小数，这里是在元为单位的 前提下得到的
     * @param m
     * @return
     */
    public static BigDecimal getBigDecimal(double m) {
        // "0.00" rounds half-even to two places: 1.5 gives "1.50" and 2.125 gives "2.12". The
        // BigDecimal therefore has scale 2.
        String str = new DecimalFormat("0.00").format(m);
        BigDecimal data = new BigDecimal(str);
        return data;
    }

    /**
     * 返回支付金额时，所需要的bigdecimal 的字符串形式
     * @param n
     * @return
     */
    public static String getStrDecimal(BigDecimal n){
        // Always two decimal places, with no grouping: 5 gives "5.00".
        return new DecimalFormat("0.00").format(n);
    }
    public static byte[] getUTF8toGBKString(String x){
        int sLength = x.length();
        // Three bytes per character is the most any character needs below, so the buffer cannot
        // overflow.
        byte[] dBname = new byte[sLength * 3];
        int count = 0;
        for (int j = 0; j < sLength; j++) {
            char c = x.charAt(j);
            // ASCII characters take one byte. Every other character is written as a three-byte
            // UTF-8 pattern of its 16 bits: '中' (U+4E2D) gives E4 B8 AD.
            if (c < 0x80 && c >= 0x00) {
                dBname[count] = (byte) c;
                count++;
            } else {
                dBname[count] = (byte) (0xe0 | (c >> 12));
                count++;
                dBname[count] = (byte) (0x80 | ((c >> 6) & 0x3f));
                count++;
                dBname[count] = (byte) (0x80 | (c & 0x3f));
                count++;
            }
        }
        // Trimming happens only when some single-byte characters left spare room. An all-non-ASCII
        // string returns the buffer as is, and an empty string returns an empty array.
        if(count < dBname.length){
            byte[] real_dBname = new byte[count];
            System.arraycopy(dBname,0,real_dBname,0,count);
            return real_dBname;
        }else {
            return dBname;
        }

    }
    /**
     * 获取不同字体颜色的resid
     * @param buynum 字数的长度
     * @param context  此时的activity
     * @return
     */
    public static int getWhichColor(int buynum , Context context){
        int color = context.getResources().getColor(R.color.money_white);
        // The branches cover every int: 5 or less is white, 6 green, 7 pink, 8 golden, 9 red, and
        // 10 or more cyan.
        if (buynum <= 5){
            color = context.getResources().getColor(R.color.money_white);
        }else if (buynum == 6){
            color = context.getResources().getColor(R.color.money_green);
        }else if (buynum == 7){
            color = context.getResources().getColor(R.color.money_pink);
        }else if (buynum == 8){
            color = context.getResources().getColor(R.color.money_golden);
        }else if (buynum == 9){
            color = context.getResources().getColor(R.color.money_red);
        }else if (buynum >= 10){
            color = context.getResources().getColor(R.color.money_cyan);
        }
        return color;
    }

    /**
     * Same conversion as getSpell, except that a rejected format is also printed as a stack trace.
     */
    public static String getPinYin(String str) {
        char[] hz = str.toCharArray();
        String[] pinyin = new String[hz.length];
        HanyuPinyinOutputFormat hpf = new HanyuPinyinOutputFormat();
        hpf.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 小写
        hpf.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 没有声调
        hpf.setVCharType(HanyuPinyinVCharType.WITH_V);// u:的声音用v来表示
        String rc = "";
        try {
            // 拆分录入的汉字
            for (char h : hz) {
                // 如果是中文
                if (Character.toString(h).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(h, hpf);
                    // 取拼音中的第一个,得到一个字的拼音
                    String py = pinyin[0];
                    rc += py;
                } else {// 非中文原样返回
                    rc += Character.toString(h);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * 删除缓存下的已存在的银行logo
     * @param sPath 文件路径
     */
    public static void DeleteFolder(String sPath) {
        File file = new File(sPath);
        // 判断文件是否存在
        if (file.exists()) {
            // 判断是否是文件
            if (file.isFile()) {
                file.delete();
            }
        }
    }
    /**
     * 判断是否是两个小数价格  是不是合格 小数
     * @param strPrise
     * @return
     */
    public static Double customPraseDouble(String strPrise){
        // Thousands separators are removed first, so "1,234.5" becomes "1234.5", passes
        // isLessTwoDecimal, and is all digits once the dot is dropped, giving 1234.5.
        strPrise = strPrise.replace(",","");
        if(Util.isLessTwoDecimal(strPrise)){
            String strzheng = strPrise.replace(".", "");
            // Signs, letters and extra dots fail this test: "-5" and "12.345" both return 0.0, so
            // 0.0 also means rejected. A null argument throws NullPointerException.
            if(strzheng.matches("\\d{1,}")) {
                double prisePrise = Double.parseDouble(strPrise);
                return prisePrise;
            }else {
                return 0.0;
            }
        }
        return 0.0;
    }

    // 显示字段包装
    public static String packString(String str,Context context){

        // Null or empty text is replaced by the network-check string resource, or by a literal
        // when no context is given.
        if(str==null||str.length()==0){

            if(context!=null){
                str = context.getResources().getString(R.string.check_internet);
            }else {
                str = "请检查您的网络";
            }

        }
        return str;
    }


    /**
     * 跳转
     *
     * @param transaction
     * @param fragment
     * @param arguments
     * @param from
     */
    public static void fragmentJump(FragmentTransaction transaction, Fragment fragment, Bundle arguments, Object from) {
        // The fragment is pushed onto the stack for key `from`, and the stack's current entry is
        // then what is shown. The arguments are set on it before the transaction is committed.
        MainActivity.fragmentStack.get(from).pushActivity(fragment);
        Fragment now = MainActivity.fragmentStack.get(from).currentActivity();
        now.setArguments(arguments);
        transaction.replace(R.id.fl_main, now);
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.addToBackStack(null);
        // The page replaces the content of R.id.fl_main and is added to the back stack. commit()
        // throws IllegalStateException if the activity has already saved its state.
        transaction.commit();
    }

    public static void fragmentJump(FragmentTransaction transaction, Fragment fragment,Object from) {
        MainActivity.fragmentStack.get(from).pushActivity(fragment);
        Fragment now = MainActivity.fragmentStack.get(from).currentActivity();
        transaction.replace(R.id.fl_main, now);
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 判断某字符串是否为空
     * @param Str
     * @return
     */
    public static boolean isNotNull(String Str){
        // Only null and "" count as empty; whitespace-only text returns true.
        if(Str==null||Str.length()==0){
            return false;
        }else {
            return true;
        }
    }
    public static int getBankResourceId(String bankName){

        // Null and unrecognised names both fall back to the jiaotong drawable. Otherwise the first
        // name the bank string contains, in the order listed, decides the result.
        int resourceId = R.drawable.jiaotong;
        if(bankName==null){
            return R.drawable.jiaotong;
        }
        if (bankName.contains("交通银行")){
            resourceId = R.drawable.jiaotong;
        }else if (bankName.contains("中国建设银行")) {
            resourceId = R.drawable.jianshe;
        }else if (bankName.contains("广东发展银行")) {
            resourceId = R.drawable.guangfa;
        }else if (bankName.contains("中国农业银行")) {
            resourceId = R.drawable.nongye;
        }else if (bankName.contains("招商银行")) {
            resourceId = R.drawable.zhaoshang;
        }else if (bankName.contains("兴业银行")) {
            resourceId = R.drawable.xingye;
        }else if (bankName.contains("中国民生银行")) {
            resourceId = R.drawable.minsheng;
        }else if (bankName.contains("中国工商银行")) {
            resourceId = R.drawable.gongshang;
        }else if (bankName.contains("上海浦东发展银行")) {
            resourceId = R.drawable.pufa;
        }else if (bankName.contains("平安银行")) {
            resourceId = R.drawable.pingan;
        }else if (bankName.contains("中国银行")) {
            resourceId = R.drawable.zhongguo_yh;
        }else if (bankName.contains("中信银行")) {
            resourceId = R.drawable.zhongxin_yh;
        }else if (bankName.contains("杭州银行")) {
            resourceId = R.drawable.hangzhou_yh;
        }else if (bankName.contains("中国邮政储蓄银行")) {
            resourceId = R.drawable.youzheng_yh;
        }else if (bankName.contains("宁波银行")) {
            resourceId = R.drawable.ningbo_yh;
        }else if (bankName.contains("城市商业银行")) {
            resourceId = R.drawable.chengshishangye_yh;
        }else if (bankName.contains("光大银行")) {
            resourceId = R.drawable.zhongguoguangda_yh;
        }
        return resourceId;
    }

    /**
     * 判断价格的小数是否小于2位数
     * @param price
     * @return
     */
    public static boolean isLessTwoDecimal(String price){
        // Text without a dot passes, including "" and non-numeric text. A leading dot fails, and
        // so does "12." because split drops the empty trailing part and leaves one piece. "1.2.3"
        // yields three pieces and fails, "12.3" passes, and "12.345" fails. Only the length of the
        // fraction is checked, so "ab.cd" also passes.
        if(!price.contains(".")){
            return true;
        }else {
            if(price.indexOf('.') == 0){
                return false;
            }
            String[] splitPrice = price.split("\\.");
            if(splitPrice.length ==1){
                return false;
            }else {
                    if(splitPrice.length == 2){
                        if(splitPrice[1].length()>2){
                            return false;
                        }else {
                            return true;
                        }
                    }else {
                        return false;
                    }
            }
        }
    }

    /**
     * 判断搜索的时候是否包含英文或者拼音
     * @param bandName
     * @return
     */
    public static boolean isContainPinyin(String bandName){
        // True as soon as any ASCII letter appears, lower-case a–z (97–122) checked first, then
        // upper-case A–Z (65–90). Digits and full-width letters do not count.
        for (int i = 97; i <= 122; i++) {
            if(bandName.contains((char)i+"")){
                return true;
            }
        }
        for (int i = 65; i <= 90; i++) {
            if(bandName.contains((char)i+"")){
                return true;
            }
        }
        return false;
    }

    /**
     * 将普通转化为ISO-8859-1
     * @param s
     * @param enc
     * @return
     * @throws UnsupportedEncodingException
     */

    public static String encode(String s, String enc)
            throws UnsupportedEncodingException {
        // The text's bytes in enc, or in the platform default when enc is null or empty, are
        // reread one byte per char as ISO-8859-1, so each char holds one byte value 0–255. For
        // example, "中" in UTF-8 becomes three chars. getBytes("ISO-8859-1") recovers the original
        // bytes.
        if(enc==null||enc.length()==0){
            return new String(s.getBytes(), "ISO-8859-1");
        }else {
            return new String(s.getBytes(enc), "ISO-8859-1");
        }
    }

    /**
     * 判断状态
     *0寄售期1免公示2可预订3公示期4拍卖期-1状态为空
     * @param CurrentStateName
     * @return
     */
    public static int gettype(String CurrentStateName){
        // Comparison is exact, so null and unrecognised names both give -1.
        int type=-1;
        if (CurrentStateName==null){
            return -1;
        }else if (CurrentStateName.equals("寄售期")) {
            type = 0;
        }else if (CurrentStateName.equals("免公示")) {
            type = 1;
        }else if (CurrentStateName.equals("可预订")){
            type = 2;
        }else if (CurrentStateName.equals("公示期")) {
            type = 3;
        }else if (CurrentStateName.equals("拍卖期")){
            type = 4;
        }else{
            type = -1;
        }
        return type;
    }

    /**
     * 根据物品分类获取物品类型id
     * @param first 物品一级分类
     * @param second 物品二级分类
     * @return 物品类型id
     */
    public static int getGoodTypeId(String first,String second){

        // With no first-level category, only "道具" (401) and "宠物" (301) are recognised; anything
        // else gives 0.
        if(TextUtils.isEmpty(first)){//装备大分类里面的同时有两个小分类 在这里直接赋值不转化
            if("道具".equals(second)){
                return 401;
            }else if("宠物".equals(second)){
                return 301;
            }
            return 0;
        }
        switch (first){
            case "武器":
                return 201;
            case "装备":
            // Within 装备, jewellery, treasure and doll give 205 and every other second-level name
            // gives 201: ("装备","法宝") gives 205. A null second throws NullPointerException here. An
            // unknown first category falls through to 0.
            switch (second){
                    case "首饰":
                    case "法宝":
                    case "娃娃":
                    return 205;
                    default:
                    return 201;
            }
            case "宠物":
                return 301;
            case "套装":
                return 209;
            case "首饰套装":
                return 211;
            case "角色":
                return 502;
            case "道具":
                return 401;
        }

        return 0;
    }
    public static boolean hasAppInPhone(String pkName,Context context){
        // A linear scan of installed packages by exact package name; flags 0 requests no extra
        // package details.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        for(PackageInfo pi:packageInfoList){
            if(pi.packageName.equals(pkName)){
                return true;
            }
        }
        return false;
    }

    public static int getVersionNumberForPackager(Context context,String pkName){
        // Returns the versionCode of the named package, or -1 when it is not found.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        for(PackageInfo pi:packageInfoList){
            if(pi.packageName.equals(pkName)){
                return pi.versionCode;
            }
        }
        return -1;
    }
}
