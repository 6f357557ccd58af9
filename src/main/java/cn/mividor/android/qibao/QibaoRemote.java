/*
 * Wraps the app's HTTP endpoints as static calls that run on the calling thread. Each method joins
 * a base URL, path segments and query parameters, signs most URLs with WebHelper.gyyxSign and
 * SIGN_KEY, and sends them through WebHelper. The RestResponse becomes a JSON value, a model
 * object, a string map, a boolean, a callback or a Handler message. Many methods treat status 0 as
 * a failed request and throw GyNetworkException with the response content, parse only 200 (for
 * several order and payment calls also 400), and return null, false or -1 otherwise. Most values
 * go into URLs unencoded, so callers must pass URL-safe text.
 */
package cn.mividor.android.qibao;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.mividor.android.lib.model.CaptchaInfo;
import cn.mividor.android.lib.web.GyNetworkException;
import cn.mividor.android.lib.web.RestResponse;
import cn.mividor.android.qibao.bean.RechargeAuthorizationStatusBean;
import cn.mividor.android.qibao.context.fragment.servantchild.AdviseFragment;
import cn.mividor.android.qibao.model.BindingBankPack;
import cn.mividor.android.qibao.model.CanBindPack;
import cn.mividor.android.qibao.model.MessageListInfo;
import cn.mividor.android.qibao.model.PackPayListItem;
import cn.mividor.android.qibao.model.QibaoCheckRoleSaleState;
import cn.mividor.android.qibao.model.QibaoCheckState;
import cn.mividor.android.qibao.model.QibaoPaymentModeItem;
import cn.mividor.android.qibao.model.RecommendApp;
import cn.mividor.android.qibao.model.RoleInfo;
import cn.mividor.android.qibao.model.SaleGoodsMoneyInfo;
import cn.mividor.android.qibao.netmanager.WebHelper;
import cn.mividor.android.qibao.utils.DeviceUtil;
import cn.mividor.android.qibao.utils.JsonUtil;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.utils.WebZipcheck;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a namespace of static request methods; nothing is instantiated, and the constants
 * below are the only values shared between calls, so the methods can be called in any order.
 */
public class QibaoRemote {
    /**
     * Base for the market endpoints: captcha creation, login, servers, items, own orders, roles,
     * notices, favourites, feedback, statistics and update checks all append their paths to it.
     */
    private static final String BASE_URI = "http://api.market.example"; //接口地址

    /**
     * Host used only by getPropInfo.
     */
    private static final String BASE_URI2 = "http://market.example"; //接口地址

    /**
     * Base for the payment-side endpoints: payment ways, balance, channel pre-orders, SMS codes,
     * bank cards, withdrawals and the sale-lock check.
     */
    private static final String BASE_GPAYURI = "http://api.pay.example"; //接口地址
    /**
     * Host used only by getAppList.
     */
    private static final String BASE_MOBILEURI = "http://api.apps.example"; //接口地址

    //请求签名密钥
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";


    /**
     * Fetches the captcha-type description and returns the first JSON object found in its body;
     * status 0 throws, and any status other than 0 or 200 returns null.
     */
    public static JSONObject getCaptChaType() throws JSONException, GyNetworkException {
        // The random long in the r parameter gives each request a distinct URL, so a cached
        // earlier response is not reused.
        String captchaTypeUrl = "http://captcha.example/captcha-route.js?r=" + new Random().nextLong();//获取验证码类型URL
        Uri target = Uri.parse(captchaTypeUrl);
        LogUtils.LogI("captchaTypeUrl ： " + target.toString());

        // The code treats status 0 as a failed request and passes the response content on as the
        // exception message; every method below that throws GyNetworkException follows the same
        // rule.
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        } else if (r.getStatusCode() == HttpStatus.SC_OK) {
            String tempData = r.getContent();
            // The body is not pure JSON, so parsing starts at the first '{'. A body with no '{'
            // makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException
            // rather than returning null.
            JSONObject j = new JSONObject(tempData.substring(tempData.indexOf("{")));
            return j;
        }
        return null;
    }

    /**
     * Downloads a captcha over a raw HttpURLConnection so that both a response header and the body
     * stream are reachable; returns a CaptchaInfo pairing the decoded bitmap with a value taken
     * from Set-Cookie, or null after an IOException.
     */
    public static CaptchaInfo getCaptcha() {
        HttpURLConnection connection = null;
        try {
            Uri target = Uri.parse(BASE_URI + "/captcha/create/");
            Log.e("QBZ", target + "");
            // The unsigned URI is logged first, then replaced by its signed form before the
            // connection is opened.
            target = Uri.parse(WebHelper.gyyxSign(target, SIGN_KEY));
            connection = (HttpURLConnection) new URL(target.toString()).openConnection();
            connection.connect();
            Log.e("QBZ", "captcha res = " + connection.getContent());

            String cookie = connection.getHeaderField("Set-Cookie");
            // Only the first cookie attribute is used: for a header "k=v123; Path=/" splitting on
            // ';' gives "k=v123", and splitting that on '=' gives "v123" at index 1.
            String[] cookieArray = cookie.split(";");
            String encryptcookievalue = cookieArray[0].split("=")[1];
            Log.e("QBZ", "captcha res = " + encryptcookievalue);
            // BitmapFactory.decodeStream returns null for a body it cannot decode, so the
            // CaptchaInfo can hold a null bitmap while still carrying the cookie value.
            return new CaptchaInfo(BitmapFactory.decodeStream(connection.getInputStream()), encryptcookievalue);
        } catch (IOException e) {
        } finally {
            // The connection is released on every path, including the return inside the try block.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only after an IOException, which is swallowed, so callers see null with no cause
        // attached.
        return null;
    }

    /**
     * Same download-and-cookie flow as getCaptcha, but against the captcha image route with the
     * caller's value as the cid query parameter; that value is inserted as is, so it must already
     * be URL-safe.
     */
    public static CaptchaInfo getCaptchaImage(String captchaVerifyData) {
        HttpURLConnection connection = null;

        try {
            Uri target = Uri.parse("http://captcha3.example/captcha/image?bid=qbzphonelg&cid=" + captchaVerifyData);
            Log.e("QBZ", target + "");
            target = Uri.parse(WebHelper.gyyxSign(target, SIGN_KEY));
            connection = (HttpURLConnection) new URL(target.toString()).openConnection();
            connection.connect();
            Log.e("QBZ", "captcha res = " + connection.getContent());

            // Cookie value extraction matches getCaptcha: the first segment before ';', then the
            // part after the first '='.
            String cookie = connection.getHeaderField("Set-Cookie");
            String[] cookieArray = cookie.split(";");
            String encryptcookievalue = cookieArray[0].split("=")[1];
            Log.e("QBZ", "captcha res = " + encryptcookievalue);
            return new CaptchaInfo(BitmapFactory.decodeStream(connection.getInputStream()), encryptcookievalue);
        } catch (IOException e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Posts the credentials and returns the server's JSON reply for every non-zero status, so an
     * error body comes back as a JSONObject too and the caller must read its fields to tell
     * success from failure; null when the body is not JSON.
     */
    public static JSONObject login(String username, String password, String encryptCode, String encryptCookieValue, String validateType) throws GyNetworkException {
        Uri target = null;
        try {
            // Username and password are URL-encoded; WebHelper.nullableParam supplies the optional
            // captcha and cookie parameters, and Qibao.createOAuthParam appends the requested
            // scopes together with the caller's validate type.
            target = Uri.parse(BASE_URI + "/login/"
                    + "?username=" + URLEncoder.encode(username, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8")
                    + "&validate_type=true"
                    + WebHelper.nullableParam("captcha", encryptCode)
                    + WebHelper.nullableParam("encryptcookievalue", encryptCookieValue)
                    + Qibao.createOAuthParam("guest|userinfo.basic|userinfo.trade", validateType));
            LogUtils.LogI("loginUrl : " + target.getPath());
        } catch (UnsupportedEncodingException e) {
        }

        RestResponse r = WebHelper.request("POST", WebHelper
                .gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        LogUtils.LogI("statusCode : " + r.getStatusCode());
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        } else {
            LogUtils.LogI("content : " + r.getContent());
            try {
                return new JSONObject(r.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Guest variant of login asking only for the guest scope; as in login, any non-zero status is
     * parsed as JSON, and a parse failure is logged and turned into null.
     */
    public static JSONObject guestLogin(String validateType) throws GyNetworkException {
        Uri target =
                Uri.parse(BASE_URI + "/login/guest?" + Qibao.createOAuthParam("guest", validateType));
        RestResponse r = WebHelper.request("POST", WebHelper
                .gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        try {
            return new JSONObject(r.getContent());
        } catch (JSONException e) {
            Log.wtf("QBZ", e);
        }
        return null;
    }

    /**
     * Returns the server list as a raw JSONArray; the token is placed in the query as is. Non-200
     * statuses and bodies that are not a JSON array both give null.
     */
    public static JSONArray getServers(String token) throws GyNetworkException {
        Uri target = Uri.parse(BASE_URI + "/server/" + "?token=" + token);
        Log.i("----->", target + "");
        RestResponse r = WebHelper.request("GET", WebHelper
                .gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            try {
                return new JSONArray(r.getContent());
            } catch (JSONException e) {
                Log.wtf("QBZ", e);
            }
        }
        return null;
    }

    /**
     * Fetches an item's description from a fixed URL without gyyxSign and returns the 200 body as
     * plain text, unparsed; other non-zero statuses give null.
     */
    public static String getItemXmlInfo(int item_id) throws GyNetworkException {
        String getInfoUrl = "http://market.example/buy/GetItemInfoXML/" + item_id;
        Log.i("GYYX_SDK", "getInfoUrl  : " + getInfoUrl);
        RestResponse r = WebHelper.request("GET", getInfoUrl, QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            String result = r.getContent();
            Log.e("QBZ", "itemxml= " + result);
            return result;
        }
        return null;
    }

    /**
     * Returns a page of notices, with pageIndex and pageSize passed straight through. The body is
     * parsed as JSON before the status is checked, so even an error reply needs a JSON body, or
     * JSONException propagates.
     */
    public static MessageListInfo getMsgList(String noticeType, int index, int pageSize, String token) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/notice/List/" + token + "?noticeType=" + noticeType + "&pageIndex=" + index + "&pageSize=" + pageSize);
        Log.i("QBZ", "GY_URL : " + WebHelper
                .gyyxSign(target, SIGN_KEY));


        RestResponse r = WebHelper.request("GET", WebHelper
                .gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        Log.i("QBZ", "statusCode : " + r.getStatusCode() + "content ：" + r.getContent());
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        } else {
            MessageListInfo m = new MessageListInfo();
            JSONObject j = new JSONObject(r.getContent());
            // 200 fills DataList and marks success; 400 copies error_message; any other status
            // returns the object with neither setter called.
            if (r.getStatusCode() == 200) {
                m.setDataList(JsonUtil.fromJsonListMessageListItem(j.getString("DataList")));
                m.setSuccess(true);
            } else if (r.getStatusCode() == 400) {
                m.setErrorMessage(j.getString("error_message"));
            }
            return m;
        }
    }


    //所有区服的物品列表
    public static PackPayListItem getItemList(QibaoConstant.ItemState itemState, int server_id, int itemTypeId, int start, int count,
                                              String orderBy, boolean isDesc, String token) throws GyNetworkException, JSONException {
        // itemState is concatenated, so its toString() becomes a path segment, and isDesc is
        // written as "true" or "false". orderBy and token are not encoded and must already be
        // URL-safe.
        Uri target = Uri.parse(BASE_URI + "/item/" + itemState + "/list?server_id=" + server_id + "&item_type_id=" + itemTypeId + "&start=" + start + "&count=" + count + "&order_by=" + orderBy + "&is_desc=" + isDesc + "&token=" + token);

        Log.i("QBZ", "GY_URL : " + WebHelper
                .gyyxSign(target, SIGN_KEY));
        RestResponse r = WebHelper.request("GET", WebHelper
                .gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        Log.i("QBZ", "statusCode : " + r.getStatusCode() + "content ：" + r.getContent());
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        } else {
            PackPayListItem p = new PackPayListItem();
            // On 200 the whole body is a JSON list of items; on 400 it is an object whose error
            // text is copied; any other non-zero status returns an empty PackPayListItem.
            if (r.getStatusCode() == 200) {
                p.setQibaoItems(JsonUtil.fromJsonListQiBaoItem(r.getContent()));
            } else if (r.getStatusCode() == 400) {
                JSONObject j = new JSONObject(r.getContent());
                p.setErrorMessage(j.getString("error_messge"));
            }
            return p;
        }
    }


    //改价接口
    public static SaleGoodsMoneyInfo setSaleGoodsMoney(int itemCode, String newPrice, String repeatSubmit, String token) {
        Uri target = Uri.parse(BASE_URI + "/api/item/MakePrice?itemCode=" + itemCode + "&newPrice=" + newPrice + "&repeatSubmit=" + repeatSubmit + "&token=" + token);
        RestResponse r = WebHelper.request("POST", WebHelper
                .gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        SaleGoodsMoneyInfo s = null;
        if (r.getStatusCode() == HttpStatus.SC_OK || r.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
            s = new Gson().fromJson(r.getContent(), SaleGoodsMoneyInfo.class);
        } else if (r.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
            s = new SaleGoodsMoneyInfo();
            s.setSuccess(false);
            s.setMessage("签名错误");
        } else {
            s = new SaleGoodsMoneyInfo();
            s.setSuccess(false);
            s.setMessage("服务器错误");
        }
        return s;
    }

    //在售订单列表
    public static PackPayListItem getOnsaleItemList(String itemState, String token, String orderType, int serverId, String roleId, int start, int count, int pageFlag) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/ownorder/" + itemState + "/" + serverId + "/" + token + "/" + roleId + "/" + orderType + "/" + pageFlag + "/?start=" + start + "&count=" + count + "&version=" + QibaoConstant.AppVersionCode + "&osType=android");

        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject j = new JSONObject(r.getContent());
            if (j.getBoolean("is_success")) {
                PackPayListItem p = new PackPayListItem();
                // list_count is stored as the pack's length, separately from the decoded items of
                // this page.
                p.setLength(j.getInt("list_count"));
                p.setSaleItems(JsonUtil.fromJsonListQiBaosaledItem(j.getJSONArray("list").toString()));
                return p;
            } else {
                return null;
            }
        }
        return null;
    }

    //获取我的收藏集合
    public static PackPayListItem getCollectedList(int serverId, int count, int start, String token) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/item/CollectionList/" + serverId + "/" + token + "/?start=" + start + "&count=" + count + "&version=" + QibaoConstant.AppVersionCode + "&osType=android");
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }

        if (r.getStatusCode() == HttpStatus.SC_OK) {
            Log.e("gj", "---我的收藏集合数据---" + r.getContent());
            JSONObject j = new JSONObject(r.getContent());
            if (j.getBoolean("IsSuccess")) {
                PackPayListItem p = new PackPayListItem();
                p.setLength(j.getInt("List_Count"));
                p.setSaleItems(JsonUtil.fromJsonListQiBaosaledItem(j.getJSONArray("List").toString()));
                return p;
            } else {
                return null;
            }
        }
        return null;
    }

    //意见反馈
    public static void sendAdvise(int server_id, String token, String device_mark, String login_type, String suggest_content, AdviseFragment.AdviseCallback mActivity) {
        String url = null;
        try {
            url = BASE_URI + "/suggest/feedback/" + server_id + "/" + token + "/?device_mark=" + device_mark + "&login_type=" + login_type + "&content=" + URLEncoder.encode(suggest_content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.LogI("url : " + url);
        RestResponse r = WebHelper.request("POST", url, QibaoConstant.AppVersionCode);

        if (r.getStatusCode() != 200) {
            mActivity.OnError();
        } else {
            mActivity.OnComplete(r.getStatusCode());
        }
    }

    //统计应用安装
    public static void AppInstallCount(int server_id, String token, String login_type, String game_code, String operator_type, String statistics_type,
                                       String device_mark, AdviseFragment.AdviseCallback mActivity) {
        Uri target = Uri.parse(BASE_URI + "/statistics/operatorrecord?server_id=" + server_id + "&token=" + token + "&device_mark=" + device_mark + "&login_type="
                + login_type + "&operator_type=" + operator_type + "&statistics_type=" + statistics_type + "&app_name=" + game_code + "&os_version=" + DeviceUtil.getOsVersion()
                + "&os_type=android&app_version=" + QibaoConstant.AppVersionName + "&device_name=" + DeviceUtil.getDeviceModel());

        LogUtils.LogI("统计URL ： " + target.toString());
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        LogUtils.LogI("统计接口返回=" + r.getStatusCode() + "------------------------");
        if (r.getStatusCode() != HttpStatus.SC_OK) {
            mActivity.OnError();
        } else {
            mActivity.OnComplete(r.getStatusCode());
        }
    }

    //未付款
    public static PackPayListItem getUnPayItemList(int serverId, String token, String roleId, String orderType, int start, int count)
            throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/ownorder/unpaymentorders/" + serverId + "/" + token + "/" + roleId + "/" + orderType + "/?start=" + start + "&count=" + count + "&version=" + QibaoConstant.AppVersionCode + "&osType=android");
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject j = new JSONObject(r.getContent());
            if (j.getBoolean("is_success")) {
                PackPayListItem p = new PackPayListItem();
                p.setLength(j.getInt("list_count"));
                p.setUnPayItems(JsonUtil.fromJsonListQiBaoUnPayItem(j.getJSONArray("list").toString()));
                return p;
            } else {
                return null;
            }
        }
        return null;
    }


    //已完成，已失败，销售成功
    public static PackPayListItem getSaleSuccessfullItemList(String itemState, String token, String orderType, String roleId, int start, int count, int serverId) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/ownorder/" + itemState + "/" + serverId + "/" + token + "/" + roleId + "/?start=" + start + "&count=" + count + "&version=" + QibaoConstant.AppVersionCode + "&osType=android");

        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject j = new JSONObject(r.getContent());
            if (j.getBoolean("is_success")) {
                PackPayListItem p = new PackPayListItem();
                p.setLength(j.getInt("list_count"));
                p.setSaleItems(JsonUtil.fromJsonListQiBaosaledItem(j.getJSONArray("list").toString()));
                return p;
            } else {
                return null;
            }
        }
        return null;
    }

    //已付款
    public static PackPayListItem getPayItemList(int serverId, String token, String roleId, String orderType, int start, int count) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/ownorder/paidorders/" + serverId + "/" + token + "/" + roleId + "/" + orderType + "/?start=" + start + "&count=" + count + "&version=" + QibaoConstant.AppVersionCode + "&osType=android");
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject j = new JSONObject(r.getContent());
            if (j.getBoolean("is_success")) {
                PackPayListItem p = new PackPayListItem();
                p.setLength(j.getInt("list_count"));
                p.setPayItems(JsonUtil.fromJsonListQiBaoPayItem(j.getJSONArray("list").toString()));
                return p;
            } else {
                return null;
            }
        }
        return null;
    }

    //支付中
    public static PackPayListItem getOnPayItemList(String token, String orderType, String roleId, int start, int count, int serverId) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/ownorder/payingorders/" + serverId + "/" + token + "/" + roleId + "/" + orderType + "/?start=" + start + "&count=" + count + "&version=" + QibaoConstant.AppVersionCode + "&osType=android");
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject j = new JSONObject(r.getContent());
            if (j.getBoolean("is_success")) {
                PackPayListItem p = new PackPayListItem();
                p.setLength(j.getInt("list_count"));
                p.setSaleItems(JsonUtil.fromJsonListQiBaosaledItem(j.getJSONArray("list").toString()));
                return p;
            } else {
                return null;
            }
        }
        return null;
    }


    //提现记录列表
    public static PackPayListItem getWithdrawalRecordList(String token,int Start,int Count) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_GPAYURI + "/DrawCash/DrawCashList/" + token + "/?start=" + Start + "&count=" + Count + "&");
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject j = new JSONObject(r.getContent());
            if (j.getBoolean("IsSuccess")) {
                PackPayListItem p = new PackPayListItem();
                p.setWithdrawalrecordItems(JsonUtil.fromJsonListQibaoWithdrawalRecordItem(j.getJSONArray("Data").toString()));
                return p;
            } else {
                return null;
            }
        }
        return null;
    }


    //银行卡列表
    public static PackPayListItem getBankCardList(String token) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_GPAYURI + "/BankInfo/BindedCardList/" + token + "/?");
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject j = new JSONObject(r.getContent());
            if (j.getBoolean("IsSuccess")) {
                PackPayListItem p = new PackPayListItem();

                p.setBankCardInfoTtems(JsonUtil.fromJsonListQibaoBankCardItem(j.getJSONArray("Data").toString()));

                return p;
            } else {
                return null;
            }
        }
        return null;
    }

    //判断是否要强制更新
    public static void getForceUpdate(int versionCode, WebZipcheck.CheckOnCompleteListener checkOnCompleteListener) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/Update/Force/?version=" + versionCode);
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        Log.e("gj", "获取是否强制更新的res=" + r.getContent());
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject json = new JSONObject(r.getContent());
            checkOnCompleteListener.onComplete(true, json);
        }
    }


    //判断是否要强制更新    ps：这种方式的接口传了deviceFlag
    public static void getForceUpdateByDeviceFlag(int versionCode, String deviceFlag, WebZipcheck.CheckOnCompleteListener checkOnCompleteListener) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/Update/ForceVersion/?version=" + versionCode + "&osType=android&deviceMark=" +deviceFlag);
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        Log.e("gj", "获取是否强制更新的res=" + r.getContent());
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject json = new JSONObject(r.getContent());
            checkOnCompleteListener.onComplete(true, json);
        }
    }


    //取消提现申请
    public static boolean getCancelDrawBack(String token, String url) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(url + token);
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject j = new JSONObject(r.getContent());
            return j.getBoolean("IsSuccess");
        }
        return false;
    }

    //解绑银行卡
    public static boolean getBankCardUnbind(String token, String bankAccount) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_GPAYURI + "/BankInfo/UnbindBankCard/" + token + "/?BankAccount=" + bankAccount);
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject j = new JSONObject(r.getContent());
            return j.getBoolean("IsSuccess");
        }
        return false;
    }


    //支付方式
    public static List<QibaoPaymentModeItem> getPaymnetModeItem(String gpayOrderId, BigDecimal itemPrice) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_GPAYURI + "/MobilePayment/PaymentWayList/" + gpayOrderId + "/?itemPrice=" + itemPrice);
        Log.e("GYYX_QBZ", "支付方式列表数据。gpayOrderId" + gpayOrderId + "..bd=" + itemPrice);
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        // Failure paths return null rather than this empty list, so callers must handle null.
        List<QibaoPaymentModeItem> enterAmountItems = new ArrayList<QibaoPaymentModeItem>();
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject j = new JSONObject(r.getContent());
            Log.e("GYYX_QBZ", "支付方式列表res=" + j.toString());
            if (j.getBoolean("IsSuccess")) {
                String getData = j.getJSONArray("List").toString();
                LogUtils.LogI("支付方式：" + getData);
                enterAmountItems = JsonUtil.fromJsonListQibaoPaymentModeItem(getData);
                return enterAmountItems;
            }
        }
        return null;
    }

    //获取GO币余额
    public static Double getGobalance(String token) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_GPAYURI + "/MobilePayment/UserBanlance/" + token + "/?");
        RestResponse r = WebHelper.request("GET", WebHelper
                .gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject j = new JSONObject(r.getContent());
            return j.getDouble("Balance");
        }
        return null;
    }

    //各支付渠道预下单，结果通过handler返回
    public static void getWXitem(String client_id, String gpay_order_id, String token, String device_code, BigDecimal rmb,
                                 String password, String validate_method, String validate_code, String common_param, String sourcetype, Handler handler, String channel) throws JSONException {
        // The sourcetype query value is the literal GpayBalancePayment, while the sourcetype
        // argument is sent as os_type.
        Uri target = Uri.parse(BASE_GPAYURI + "/" + channel + "/CreateOrder/?client_id=" + client_id + "&token=" + token + "&sourcetype=GpayBalancePayment&gpay_order_id=" + gpay_order_id + "&device_code=" + device_code + "&rmb=" + rmb + "&password=" + password
                + "&validate_method=" + validate_method + "&validate_code=" + validate_code + "&common_param=" + common_param + "&os_type=" + sourcetype + "&app_version=" + QibaoConstant.AppVersionCode);
        Log.i("gj", "url : " + target.getPath());
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        Log.i("gj", "code : " + r.getStatusCode());
        if (r.getStatusCode() == 200) {
            Log.i("gj", "content : " + r.getContent());
            JSONObject j = new JSONObject(r.getContent());
            Message message = new Message();
            //微信支付宝白付宝回调标志
            if (channel.contains("AlipayYuePayment")) {
                message.what = 68;
            } else if (channel.contains("WeiXinPayment")) {
                message.what = 64;
            } else if (channel.contains("BaiFu")) {
                message.what = 76;
            } else if (channel.contains("unionpay")) {
                message.what = 83;
            }
            message.obj = j;
            // sendMessage queues the message for the handler's looper, so the result is handled on
            // that handler's thread rather than the one running this request.
            handler.sendMessage(message);
        } else if (r.getStatusCode() == 400) {
            Message message = new Message();
            JSONObject jso = new JSONObject(r.getContent());
            String messageTip = null;
            // One channel's error body uses the lower-case key message and the others Message; for
            // an unmatched channel obj stays null.
            if (channel.contains("AlipayYuePayment")) {
                messageTip = jso.getString("Message");
            } else if (channel.contains("WeiXinPayment")) {
                messageTip = jso.getString("message");
            } else if (channel.contains("BaiFu")) {
                messageTip = jso.getString("Message");
            } else if (channel.contains("unionpay")) {
                messageTip = jso.getString("Message");
            }
            message.what = 73;  //错误未付成功
            message.obj = messageTip;
            handler.sendMessage(message);
        } else if (r.getStatusCode() == 0) {
            Message message = new Message();
            message.what = 74;  //获取返回流出现异常
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 70;//网络异常无数据返回
            handler.sendMessage(message);
        }
    }

    //获取消息
    public static String getMessages(String token, int serverId) {
        LogUtils.LogI(".....getMessages.........");
        Uri target = Uri.parse(BASE_URI + "/notice/noread/" + token + "/?");
        RestResponse r = WebHelper.request("GET", WebHelper
                .gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            return r.getContent();
        }
        return null;
    }

    //指定交易
    public static PackPayListItem getAssignItemList(int serverId, String token, String roleId, String orderState, int start, int count) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/ownorder/appointorders/" + serverId + "/" + token + "/" + roleId + "/" + orderState + "/?start=" + start + "&count=" + count + "&version=" + QibaoConstant.AppVersionCode + "&osType=android");

        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {

            JSONObject j = new JSONObject(r.getContent());
            if (j.getBoolean("is_success")) {
                PackPayListItem p = new PackPayListItem();
                p.setLength(j.getInt("list_count"));
                p.setUnPayItems(JsonUtil.fromJsonListQiBaoUnPayItem(j.getJSONArray("list").toString()));
                return p;
            } else {
                return null;
            }
        }
        return null;
    }

    //获取角色数量，失败返回-1
    public static int getRoleMessage(int serverid, String token) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/Role/RoleList/" + serverid + "/" + token + "?");
        Log.i("----->1", target + "");

        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        } else if (r.getStatusCode() == HttpStatus.SC_OK) {
            if (Util.isLegalJson(r)) {
                JSONObject j = new JSONObject(r.getContent());
                Log.i("----->", j + "");
                return j.getInt("list_count");
            }
        }
        return -1;
    }

    //获取角色列表
    public static List<RoleInfo> getRoleList(int serverid, String token) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/Role/RoleList/" + serverid + "/" + token + "?");
        Log.i("----->2", target + "");

        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        } else if (r.getStatusCode() == HttpStatus.SC_OK) {
            if (Util.isLegalJson(r)) {
                JSONObject j = new JSONObject(r.getContent());
                String json = j.getJSONArray("list").toString();
                Log.i("----->2", json);
                return JsonUtil.fromJsonListRole(json);
            }
        }
        return null;
    }


    //验证用户是否处于出售角色的一天锁定时间内
    public static QibaoCheckRoleSaleState getSaleRoleState(String token, String ilventory) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_GPAYURI + "/GoPay/CheckUserPayment/" + token + "/" + ilventory + "?");
        LogUtils.LogI(ilventory);
        LogUtils.LogI("url" + WebHelper.gyyxSign(target, SIGN_KEY));
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        LogUtils.LogI("验证用户是否处于出售角色的一天锁定时间内" + r.getStatusCode());
        LogUtils.LogI("验证用户是否处于出售角色的一天锁定时间内" + r.getContent().toString());
        if (r.getStatusCode() == 0) {
            QibaoCheckRoleSaleState q = new QibaoCheckRoleSaleState();
            q.setCode(r.getStatusCode());
            return q;
        } else {
            JSONObject j = new JSONObject(r.getContent());
            LogUtils.LogI("验证用户是否处于出售角色的一天锁定时间内" + j.getString("Message"));
            if (r.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
                return JsonUtil.fromJsonQibaoCheckSaleLockState(r.getContent());
            } else if (r.getStatusCode() == HttpStatus.SC_OK) {
                if (Util.isLegalJson(r)) {
                    LogUtils.LogI("验证用户是否处于出售角色的一天锁定时间内" + r.getContent());
                    return JsonUtil.fromJsonQibaoCheckSaleLockState(r.getContent());
                } else {
                    return null;
                }
            }
        }
        return null;
    }


    //账户验证
    public static QibaoCheckState getAccountState(String token) throws GyNetworkException {
        Uri target = Uri.parse(BASE_GPAYURI + "/MobilePayment/UserValidation/" + token + "?");
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        LogUtils.LogI("statusCode : " + r.getStatusCode());
        if (r.getStatusCode() == 0) {
            QibaoCheckState q = new QibaoCheckState();
            q.setCode(r.getStatusCode());
            return q;
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            if (Util.isLegalJson(r)) {
                LogUtils.LogI("content : " + r.getContent());
                return JsonUtil.fromJsonQibaoCheckState(r.getContent());
            } else {
                return null;
            }
        }
        return null;
    }

    //预下单
    public static Map<String, String> orderUnpaied(int itemId, String token, int isPay, boolean isVerification, String encryptCode, String encryptCookieValue, int isAuth) throws GyNetworkException, JSONException {
        Uri target;
        if (isVerification) {
            target = Uri.parse(BASE_URI + "/Buy/Order/" + token + "/" + itemId + "?captcha=" + encryptCode + "&captchaCookie=" + encryptCookieValue + "&isAuth=" + isAuth + "&appVersion=" + QibaoConstant.AppVersionCode);
        } else {
            //不需要验证码的走这条路
            target = Uri.parse(BASE_URI + "/Buy/Order/" + token + "/" + itemId + "?isAuth=" + isAuth + "&appVersion=" + QibaoConstant.AppVersionCode);
        }
        RestResponse r = WebHelper.longRequest("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        if (r.getStatusCode() == 0) {
            LogUtils.LogI("下订单，，，，结果码00000");
            throw new GyNetworkException(r.getContent());
        } else if (r.getStatusCode() == HttpStatus.SC_OK || r.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
            if (Util.isLegalJson(r)) {
                LogUtils.LogI("下订单，，，，结果码200或者400");
                JSONObject json = new JSONObject(r.getContent());
                Map<String, String> map = new HashMap<>();
                String prefix = "";
                // isPay selects the label passed to Util.getGpayOrder along with the order id: 2
                // gives 预订, 1 gives 免公示, and any other value, such as 0, gives 普通.
                if (isPay == 2) {
                    prefix = "预订";
                } else if (isPay == 1) {
                    prefix = "免公示";
                } else {
                    prefix = "普通";
                }
                // All five keys must be present in a 200 or 400 body; a missing one throws
                // JSONException and no map is returned.
                map.put("gpayOrderId", Util.getGpayOrder(json.getString("gpayOrderId"), prefix));
                map.put("message", json.getString("message"));
                map.put("status", "" + r.getStatusCode());
                map.put("isShowMsg", json.getString("isShowMsg"));
                map.put("isLessGoBalance", json.getString("isLessGoBalance"));
                return map;
            }
        } else if (r.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
            LogUtils.LogI("下订单，，，，结果码500");
            Map<String, String> map = new HashMap<>();
            map.put("status", "" + r.getStatusCode());
            return map;
        }

        // Also reached when a 200 or 400 body fails Util.isLegalJson, and for every status other
        // than 0, 200, 400 and 500.
        return null;
    }

    //发送短信验证码
    public static Map<String, String> sendCode(String token, String sourceType, String VerifyCodeStr) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_GPAYURI + "/MobilePayment/SenderSms/" + token + "?sourcetype=" + sourceType + "&verifycode=" + VerifyCodeStr);
        LogUtils.LogI("sendCode target====> " + target.toString());
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        } else if (r.getStatusCode() == HttpStatus.SC_OK) {
            if (Util.isLegalJson(r)) {
                JSONObject j = new JSONObject(r.getContent());
                Map<String, String> map = new HashMap<>();
                map.put("IsSuccess", j.getString("IsSuccess"));
                map.put("Message", "发送成功，请注意查收短信");
                // The test is on the string form: a boolean false reads as "false" through
                // getString and switches to the daily-limit text, and any other value keeps the
                // success text set just above.
                if (j.getString("IsSuccess").equals("false")) {
                    map.put("Message", "今日短信次数已达上限 ");
                }
                return map;
            }
        } else if (r.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
            if (Util.isLegalJson(r)) {
                JSONObject j = new JSONObject(r.getContent());
                Map<String, String> map = new HashMap<>();
                map.put("IsSuccess", j.getString("IsSuccess"));
                map.put("Message", j.getString("Message"));
                return map;
            }
        }
        return null;
    }

    //GO币支付
    public static Map<String, String> onlyGoPay(String sourceType, String orderID, String token, String confPwd, String confPwdType, String VerifyCodeStr) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_GPAYURI + "/gopay/Recharge/" + token + "/" + orderID + "?password=" + confPwd + "&validate_method=" + confPwdType + "&validate_code=" + VerifyCodeStr + "&sourcetype=" + sourceType);

        LogUtils.LogI("Url is : " + target.getPath());
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode, 10000);

        LogUtils.LogI("调用支付接口，返回码：" + r.getStatusCode() + "结果：" + r.getContent().toString());
        if (r.getStatusCode() == 0) {
            LogUtils.LogI("返回码又是 00了  要抛出异常了");
            throw new GyNetworkException(r.getContent());
        } else {
            if (Util.isLegalJson(r)) {
                if (r.getStatusCode() == HttpStatus.SC_OK || r.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
                    JSONObject json = new JSONObject(r.getContent());
                    Map<String, String> map = new HashMap<>();
                    LogUtils.LogI("支付后，状态码为200或者400" + json.getString("Message"));
                    map.put("Message", json.getString("Message"));
                    map.put("status", "" + r.getStatusCode());
                    return map;
                } else {
                    LogUtils.LogI("支付订单状态码不是。200,400,0。。返回null");
                    return null;
                }
            } else {
                LogUtils.LogI("支付订单状态码不是。200,400,0。。返回null");
                return null;
            }
        }
    }

    //财付通支付
    public static Map<String, String> gyyxCftPay(String client_id, String gpay_order_id, String device_code, BigDecimal rmb,
                                                 String password, String validate_method, String validate_code, String common_param, String from_type, String os_type, String token) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_GPAYURI + "/TenPayment/CreateOrder?client_id=" + client_id + "&gpay_order_id=" + gpay_order_id + "&device_code=" + device_code + "&rmb=" + rmb +
                "&password=" + password + "&validate_method=" + validate_method + "&validate_code=" + validate_code + "&common_param=" + common_param + "&from_type=" + from_type + "&os_type=" + os_type + "&token=" + token);
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        } else {
            if (Util.isLegalJson(r)) {
                if (r.getStatusCode() == HttpStatus.SC_OK || r.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
                    JSONObject json = new JSONObject(r.getContent());
                    Map<String, String> map = new HashMap<>();
                    map.put("token_id", json.getString("token_id"));
                    map.put("message", json.getString("message"));
                    map.put("status", "" + r.getStatusCode());
                    map.put("result", json.getString("result"));
                    return map;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }


    //连连支付
    public static Map<String, String> gyyxLLPay(String client_id, String gpay_order_id, String token, String device_code, BigDecimal rmb,
                                                String password, String validate_method, String validate_code, String common_param, String os_type) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_GPAYURI + "/LianLianPayment/CreateOrder?client_id=" + client_id + "&gpay_order_id=" + gpay_order_id + "&token=" + token + "&device_code=" + device_code + "&rmb=" + rmb +
                "&password=" + password + "&validate_method=" + validate_method + "&validate_code=" + validate_code + "&common_param=" + common_param + "&os_type=" + os_type);
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        } else {
            if (Util.isLegalJson(r)) {
                if (r.getStatusCode() == HttpStatus.SC_OK || r.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
                    JSONObject json = new JSONObject(r.getContent());
                    Map<String, String> map = new HashMap<>();
                    map.put("RechargeOrderId", json.getString("RechargeOrderId"));
                    map.put("Result", json.getString("Result"));
                    map.put("Notify_url", json.getString("Notify_url"));
                    map.put("Message", json.getString("Message"));
                    map.put("status", "" + r.getStatusCode());
                    return map;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }


    //提现申请
    public static Map<String, String> excuteWithDrawal(String soruceType, String validateType, String validateValue, String bankAccountMd, BigDecimal price, String sourceOrderId, String loginPwd, String token) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_GPAYURI + "/DrawCash/CashDraw/" + token + "?validateType=" + validateType + "&sourcetype=" + soruceType + "&validateValue=" + validateValue + "&bankAccountMd="
                + bankAccountMd.replace("/", "_").replace("+", "-").replace("=", "")
                + "&cashDrawAmount=" + price + "&sourceOrderId=" + sourceOrderId + "&password=" + loginPwd);
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        } else {
            if (Util.isLegalJson(r)) {
                if (r.getStatusCode() == HttpStatus.SC_OK || r.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
                    JSONObject j = new JSONObject(r.getContent());
                    Map<String, String> map = new HashMap<>();

                    map.put("Message", j.getString("Message"));
                    map.put("IsSuccess", j.getString("IsSuccess"));
                    return map;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }


    //--进行银行卡请求
    public static BindingBankPack bindBankInternet(String token, String bankName, String bankProvince,
                                                   String bankCity, String bankBranchFull, String bankCardNum,
                                                   String bankCardNumAgin, String cardOwnedNmae, String ppFlag) throws JSONException, GyNetworkException, UnsupportedEncodingException {


        LogUtils.LogI("绑定银行卡清秋之前。。。");
        Uri target = Uri.parse(BASE_GPAYURI + "/BankInfo/AddBankCard/" + token + "?bankAccount=" + bankCardNum
                + "&bankAccountAgain=" + bankCardNumAgin + "&bankName=" + bankName + "&bankProvince=" + bankProvince + "&bankCity=" + bankCity + "&branchName=" + bankBranchFull +
                "&bankAccountName=" + cardOwnedNmae + "&ppFlag=" + ppFlag);
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        LogUtils.LogI("绑定银行卡的请求，结果吗" + r.getContent() + "结果码为：" + r.getStatusCode());
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        } else {
            if (Util.isLegalJson(r)) {
                if (r.getStatusCode() == HttpStatus.SC_OK || r.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
                    return JsonUtil.fromJsonBindingBankPack(r.getContent());
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    //银行列表
    public static CanBindPack getCanBind() throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_GPAYURI + "/BankInfo/BankList/");
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        } else {
            if (Util.isLegalJson(r)) {
                if (r.getStatusCode() == HttpStatus.SC_OK) {
                    return JsonUtil.fromJsonCanBindPack(r.getContent());
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    //还剩多少额度可以提出
    public static String getCashDraw(String token) throws JSONException, GyNetworkException {
        Uri target = Uri.parse(BASE_GPAYURI + "/DrawCash/DrawCashLimit/" + token + "?");
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);

        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        } else {
            if (Util.isLegalJson(r)) {
                if (r.getStatusCode() == HttpStatus.SC_OK) {
                    JSONObject j = new JSONObject(r.getContent());
                    return j.getString("Data");
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    //获取app列表
    public static ArrayList<RecommendApp> getAppList(int pageIndex, int pageSize) throws GyNetworkException {
        Uri target = Uri.parse(BASE_MOBILEURI + "/appmanage/showapplist/?start=" + pageIndex + "&count=" + pageSize);
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            return JsonUtil.fromJsonList(r.getContent());
        }
        return null;
    }

    //道具说明接口
    public static String getPropInfo(String prop_name) throws GyNetworkException, UnsupportedEncodingException {
        Uri target = Uri.parse(BASE_URI2 + "/buy/GetPropDescByPropName?propname=" + Util.encode(prop_name, "UTF-8"));
        RestResponse r = WebHelper.request("GET", WebHelper
                .gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            return r.getContent();
        }
        return null;
    }

    //获取商城类型
    public static JSONArray getShops(int serverCode, String token) throws GyNetworkException {
        Uri target = Uri.parse(BASE_URI + "/item/itemtypes/?token=" + token + "&serverCode=" + serverCode + "&version=" + QibaoConstant.AppVersionCode + "&osType=android");
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            try {
                LogUtils.LogI("所有shop信息++" + r.getContent());
                return new JSONArray(r.getContent());
            } catch (JSONException e) {

            }
        }
        return null;
    }

    //设置消息已读
    public static boolean getChangeMessageState(String token, String ids) {
        Uri target = Uri.parse(BASE_URI + "/notice/addreadlog/" + token + "/" + ids + "/?");
        LogUtils.LogI("eMessageState url : " + target.toString());
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            return true;
        } else {
            return false;
        }
    }

    //保存最近的服务器
    public static boolean getSaveRecentServer(int server_code, String token) {
        Uri target = Uri.parse(BASE_URI + "/Server/HistoryServer/" + token + "/" + server_code + "?");
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            if (Util.isLegalJson(r)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    //保存角色信息
    public static boolean saveRoleId(String id, String token) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/Role/ChooseRole/" + id + "/" + token + "?");
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            return true;
        } else {
            return false;
        }
    }

    //验证角色登录时间
    public static boolean roleLoginState(String token, String roleId, int serverId) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/Role/RoleLoginTimeStatus/" + token + "/" + roleId + "/" + serverId + "?");
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() != HttpStatus.SC_OK) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject j = new JSONObject(r.getContent());
            return j.getString("message").equals("1") ? true : false;
        }
        return false;
    }

    //获取激活过的服务器数据
    public static JSONArray getActivatedServer(String token) throws GyNetworkException {
        Uri target = Uri.parse(BASE_URI + "/server/activated/?token=" + token);
        RestResponse r = WebHelper.request("GET", WebHelper
                .gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            try {
                return new JSONArray(r.getContent());
            } catch (JSONException e) {
                Log.wtf("QBZ", e);
            }
        }
        return null;
    }

    //获取登录过的服务器数据
    public static JSONArray getLoginedServer(String token) throws GyNetworkException {
        Uri target = Uri.parse(BASE_URI + "/Server/HistoryServer/" + token + "?");
        RestResponse r = WebHelper.request("GET", WebHelper
                .gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            try {
                JSONObject j = new JSONObject(r.getContent());
                return new JSONArray(j.getString("list"));
            } catch (JSONException e) {
                Log.wtf("QBZ", e);
            }
        }
        return null;
    }

    //中文转为unicode转义输出
    public static String gbEncoding(final String gbString) {
        char[] utfBytes = gbString.toCharArray();
        String unicodeBytes = "";
        for (int i = 0; i < utfBytes.length; i++) {
            String hexB = Integer.toHexString(utfBytes[i]);
            if (hexB.length() <= 2) {
                hexB = "00" + hexB;
            }
            unicodeBytes = unicodeBytes + "\\u" + hexB;
        }
        return unicodeBytes;
    }

    //获取商品是否收藏
    public static boolean getGoogCllection(String token, int serverId, int itemId) throws GyNetworkException {
        Uri target = Uri.parse(BASE_URI + "/item/CollectCheck/" + serverId + "/" + token + "/" + itemId + "/?");
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            try {
                JSONObject json = new JSONObject(r.getContent());
                return json.getBoolean("CollectCheck") ? true : false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //收藏某件商品
    public static JSONObject CollectGood(String token, int serverId, int itemId) throws GyNetworkException {
        Uri target = Uri.parse(BASE_URI + "/item/Collect/" + serverId + "/" + token + "/" + itemId + "/?");
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            try {
                JSONObject json = new JSONObject(r.getContent());
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //取消收藏某件商品
    public static JSONObject CancelCollectGood(String token, int serverId, int itemId) throws GyNetworkException {
        Uri target = Uri.parse(BASE_URI + "/item/CancelCollect/" + serverId + "/" + token + "/" + itemId + "/?");
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            try {
                JSONObject json = new JSONObject(r.getContent());
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //添加商品到最近浏览
    public static JSONObject RecentBrowse(String token, int serverId, int itemId) throws GyNetworkException {
        Uri target = Uri.parse(BASE_URI + "/item/RecentBrowse/" + serverId + "/" + token + "/" + itemId + "/?" + "version=" + QibaoConstant.AppVersionCode + "&osType=android");
        RestResponse r = WebHelper.request("POST", WebHelper.gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            try {
                JSONObject json = new JSONObject(r.getContent());
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //最近浏览列表
    public static PackPayListItem getRecentBrowseList(int serverId, int count, int start, String token) throws GyNetworkException, JSONException {
        Uri target = Uri.parse(BASE_URI + "/item/RecentBrowseList/" + serverId + "/" + token + "/?start=" + start + "&count=" + count + "&version=" + QibaoConstant.AppVersionCode + "&osType=android&");
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target,
                SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            JSONObject j = new JSONObject(r.getContent());
            if (j.getBoolean("IsSuccess")) {
                PackPayListItem p = new PackPayListItem();
                p.setLength(j.getInt("List_Count"));
                p.setSaleItems(JsonUtil.fromJsonListQiBaosaledItem(j.getJSONArray("List").toString()));
                return p;
            } else {
                return null;
            }
        }
        return null;
    }

    //商品变更信息
    public static String getUpdateAttributeInfo(int itemCode, String token) {
        Uri target = Uri.parse(BASE_URI + "/Role/GameUpdateNotice/" + itemCode + "/" + token + "?");
        Log.i("----->4", target + "");
        RestResponse r = WebHelper.request("GET", WebHelper
                .gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            if (Util.isLegalJson(r)) {
                Log.i("----->4", r + "");
                return r.getContent();
            }
        }
        return null;
    }

    //APP获取订单授权状态
    public static RechargeAuthorizationStatusBean getAuthorizationStatus(String token, String gpayOrderId) throws GyNetworkException {
        Uri target = Uri.parse("http://api.pay.example/MobilePayment/AppAuth" + "?token=" + token + "&gpayOrderId=" + gpayOrderId);
        RestResponse r = WebHelper.request("POST", WebHelper
                .gyyxSign(target, SIGN_KEY), QibaoConstant.AppVersionCode);
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            if (Util.isLegalJson(r)) {
                return JsonUtil.fromJsonAuthorizationState(r.getContent());
            }
        }
        return null;
    }

    /**
     * Fetches a captcha id that arrives wrapped in a callback and returns the unwrapped text;
     * status 0 throws and other non-200 statuses give null.
     */
    public static String getCaptchaVerifyData() throws GyNetworkException, JSONException {
        Uri target = Uri.parse("http://captcha3.example/captcha/id?bid=qbzphonelg&callback=gyyx");
        LogUtils.LogI("VerifyDataUrl : " + target.toString());
        RestResponse r = WebHelper.request("GET", WebHelper.gyyxSign(target,
                SIGN_KEY), QibaoConstant.AppVersionCode);
        LogUtils.LogI("statusCode : " + r.getStatusCode());
        if (r.getStatusCode() == 0) {
            throw new GyNetworkException(r.getContent());
        }
        if (r.getStatusCode() == HttpStatus.SC_OK) {
            String content = r.getContent();
            // Unwrapping takes two steps: drop everything up to the first 'x', then keep what lies
            // between the next '(' and the last ')'. For a body gyyx("id1") the first step leaves
            // ("id1") and the second leaves "id1", quotes included.
            String result = content.substring(content.indexOf("x") + 1);
            result = result.substring(result.indexOf("(") + 1, result.lastIndexOf(")"));
            LogUtils.LogI("content  :  " + result);
            return result;
        }
        return null;
    }

    public static RestResponse getStatisticsResponse(File statisticsFile) {
        return null;
    }

    public static RestResponse getErrorResponse(File errorFile) {
        return null;
    }
}
