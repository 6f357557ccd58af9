/*
 * Converts between Java objects and JSON through one shared Gson instance, plus a single org.json
 * key lookup. The to* methods serialize an object to text. For the JsonObject and JsonArray forms,
 * they then parse that same text back into a Gson tree. The from* methods deserialize text or a
 * tree into a fixed model type, using a TypeToken so that list element types survive erasure.
 */
package cn.mividor.android.qibao.utils;

import cn.mividor.android.qibao.bean.RechargeAuthorizationStatusBean;
import cn.mividor.android.qibao.model.BankCardInfo;
import cn.mividor.android.qibao.model.BindingBankPack;
import cn.mividor.android.qibao.model.CanBindPack;
import cn.mividor.android.qibao.model.QiBaoShop;
import cn.mividor.android.qibao.model.QibaoCheckRoleSaleState;
import cn.mividor.android.qibao.model.QibaoCheckState;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.model.QibaoMessage;
import cn.mividor.android.qibao.model.QibaoPay;
import cn.mividor.android.qibao.model.QibaoPayItem;
import cn.mividor.android.qibao.model.QibaoPaymentModeItem;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.model.QibaoWithdrawalRecord;
import cn.mividor.android.qibao.model.RecommendApp;
import cn.mividor.android.qibao.model.RoleInfo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Created once at class load and reused by every conversion below.
     */
    private static Gson gson = new Gson();

    /**
     * Returns the key's value from JSON object text, or an empty string when the text does not
     * parse or the key is absent, since both raise JSONException and the catch swallows it.
     */
    public static String getStringByJson(String jsonStr,String key){
        String res="";
        try {
            res=new JSONObject(jsonStr).getString(key);
        }catch (JSONException e){
        }
        return  res;
    }


    /**
     * Gson escapes a backslash in a string value as two backslashes; the replace collapses each
     * such pair back to one, so a value a\b serializes with a single backslash inside the quotes.
     */
    public static String toJsonString(Object o) {
        return gson.toJson(o).replace("\\\\", "\\");
    }

    /**
     * Chosen over the Object overload whenever the argument's static type is a List, and unlike
     * it, this overload leaves Gson's escaping untouched.
     */
    public static <T> String toJsonString(List<T> objs) {
        return gson.toJson(objs); // 将 List<T> 转为 jsonArray(String 类型)
    }

    /**
     * Parses the Object-overload text, so getAsJsonObject throws IllegalStateException when the
     * object serializes to anything but a JSON object, such as a list.
     */
    public static JsonObject toJsonObject(Object o) {
        return new JsonParser().parse(toJsonString(o)).getAsJsonObject();
    }

    public static JsonArray toJsonArray(Object o) {
        return new JsonParser().parse(toJsonString(o)).getAsJsonArray();
    }

    /**
     * Uses the List overload, so a List argument reaches this method when declared as a List and
     * reaches the Object toJsonArray when declared as Object.
     */
    public static <T> JsonArray toJsonArray(List<T> objs) {
        return new JsonParser().parse(toJsonString(objs)).getAsJsonArray();
    }

    /**
     * Round-trips through JSON text into a map with string keys. With Object as the value type,
     * Gson turns numbers into Double, so a field 3 comes back as 3.0. The initial empty map is
     * replaced by the parsed one.
     */
    public static HashMap toHashMap(Object o) {
        HashMap temp = new HashMap<>();
        Type type = new TypeToken<HashMap<String, Object>>() {}.getType(); // 匹配 HashMap<String,
                                                                           // Object> 类型
        temp = gson.fromJson(toJsonString(o), type); // 将 JsonString 转为 HashMap<String, Object>

        return temp;
    }


    /**
     * Gson returns null for a null json string and throws JsonSyntaxException on malformed text;
     * the same holds for the typed helpers below.
     */
    public static <T> T fromJsonString(String json, Class<T>  clss) {
        return gson.fromJson(json, clss);
    }

    public static <T> T fromJsonObject(JsonObject json, Class<T>  clss) {
        return gson.fromJson(json, clss);
    }

    public static <T> ArrayList<RecommendApp> fromJsonList(String jsonStr) {
        // The TypeToken captures ArrayList<RecommendApp>, so each array entry becomes a
        // RecommendApp rather than a map; the list helpers below follow this pattern for their own
        // element types.
        Type type = new TypeToken<ArrayList<RecommendApp>>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static <T> ArrayList<QiBaoShop> fromJsonListQiBaoShop(String jsonStr) {
        Type type = new TypeToken<ArrayList<QiBaoShop>>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static <T> ArrayList<QibaoItem> fromJsonListQiBaoItem(String jsonStr) {
        Type type = new TypeToken<ArrayList<QibaoItem>>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }
    public static <T> ArrayList<QibaoMessage> fromJsonListMessageListItem(String jsonStr) {
        Type type = new TypeToken<ArrayList<QibaoMessage>>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static <T> CanBindPack fromJsonCanBindPack(String jsonStr) {
        // Single-object helpers like this one expect a JSON object at the top level, not an array.
        Type type = new TypeToken<CanBindPack>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static <T> BindingBankPack fromJsonBindingBankPack(String jsonStr) {
        Type type = new TypeToken<BindingBankPack>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static <T> QibaoPay fromJsonListQiBaoOnsaleItem(String jsonStr) {
        // Despite the list-style name, this parses one QibaoPay object.
        Type type = new TypeToken<QibaoPay>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }


    public  static <T> List<QibaoSaleSu> fromJsonListQiBaosaledItem(String jsonStr) {
        // Declared to return List, but built as an ArrayList by the TypeToken.
        Type type = new TypeToken<ArrayList<QibaoSaleSu>>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static <T> List<QibaoUnPayItem> fromJsonListQiBaoUnPayItem(String jsonStr) {
        Type type = new TypeToken<ArrayList<QibaoUnPayItem>>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static <T> List<QibaoPaymentModeItem> fromJsonListQibaoPaymentModeItem(String jsonStr) {
        Type type = new TypeToken<ArrayList<QibaoPaymentModeItem>>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }
    public static <T> List<QibaoWithdrawalRecord> fromJsonListQibaoWithdrawalRecordItem(String jsonStr) {
        Type type = new TypeToken<ArrayList<QibaoWithdrawalRecord>>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }
    public static <T> List<BankCardInfo> fromJsonListQibaoBankCardItem(String jsonStr) {
        Type type = new TypeToken<ArrayList<BankCardInfo>>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static <T> List<RoleInfo> fromJsonListRole(String jsonStr) {
        Type type = new TypeToken<ArrayList<RoleInfo>>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static <T> QibaoCheckState fromJsonQibaoCheckState(String jsonStr) {
        Type type = new TypeToken<QibaoCheckState>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }


    public static <T> List<QibaoPayItem> fromJsonListQiBaoPayItem(String jsonStr) {
        Type type = new TypeToken<ArrayList<QibaoPayItem>>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static <T> List<QibaoMessage> fromJsonListQiBaoMessage(String jsonStr) {
        Type type = new TypeToken<ArrayList<QibaoMessage>>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static <T> QibaoCheckRoleSaleState fromJsonQibaoCheckSaleLockState(String jsonStr) {
        Type type = new TypeToken<QibaoCheckRoleSaleState>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static <T> RechargeAuthorizationStatusBean fromJsonAuthorizationState(String jsonStr) {
        Type type = new TypeToken<RechargeAuthorizationStatusBean>() {}.getType();
        return gson.fromJson(jsonStr, type);
    }

}
