/*
 * Pulls single string fields out of JSON object text; every helper delegates to getStringByJson,
 * which returns an empty string when the text does not parse as an object or the key is absent.
 */
package cn.mividor.android.lib.web;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static String getStringByJson(String json, String name) {
        String token = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            token = jsonObject.getString(name);

        } catch (JSONException e) {

        }

        return token;
    }

    public static String getIDTypeByJson(String json) {
        String idTime = getStringByJson(json, "IDType");
        return idTime;

    }

    public static String getUserIDByJson(String json) {
        return getStringByJson(json, "userId");
    }

    public static String getTokenByJson(String json) {
        return getStringByJson(json, "token");
    }

    public static String getPhoneMaskByJson(String json) {
        return getStringByJson(json, "phone");
    }

    public static String getAccountMaskByJson(String json) {
        return getStringByJson(json, "account");
    }

    /**
     * Nested lookup: the data field is read back as JSON text and parsed again, so
     * {"data":{"gyyxOrderNo":"7"}} gives "7", while a missing data field yields "" and the inner
     * parse fails, also giving "".
     */
    public static String getOrderNo(String json) {
        return getStringByJson(getStringByJson(json, "data"), "gyyxOrderNo");
    }

    public static String getCallBackUrl(String json) {
        return getStringByJson(getStringByJson(json, "data"), "callBackUrl");
    }
}
