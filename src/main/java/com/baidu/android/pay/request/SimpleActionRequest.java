/*
 * Sends a single action request and reports the outcome to an ActionListener instead of a Handler.
 * A transport failure passes the exception message to onFailure. A reply that parses with ret 0
 * calls onSuccess, a nonzero ret passes the server message, and an unparseable reply passes an
 * empty message.
 */
package com.baidu.android.pay.request;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pay.api.RequestFactory;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.BaseResponse;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

public class SimpleActionRequest extends BaseRequest {
    /**
     * May be null; each callback checks it before use, so a null listener silently discards the
     * outcome.
     */
    private ActionListener listener;

    public SimpleActionRequest(Context context, ActionListener listener) {
        super(context);
        this.listener = listener;
    }

    public void requestAction(String extraInfo, String sign, String errorMsg,
            String freeze) {
        // No handler is stored here; results go only to the listener given at construction.
        NetworkRequester.sendRequest(40997, RequestFactory.buildActionParams(extraInfo,
                sign, errorMsg, freeze), this);
    }

    @Override
    public void onCacheFailed(int id, CacheRequest request, CacheException e) {
        // Unlike the other request classes, failures skip handleFailure and go straight to the
        // listener.
        Log.v("dbg", "onCacheFailed-error:" + e);
        if (null != listener) {
            listener.onFailure(e.getMessage());
        }
    }

    @Override
    public void onCacheSuccess(int id, CacheRequest request, Object obj) {
        Log.v("dbg", "onCacheSuccess-response:" + obj);
        // Replies for any other id are ignored and the listener is not called.
        if (id == 40997) {
            /*
             * Json解析出现异常
             */
            BaseResponse resp = null;
            try {
                resp = JsonUtil.fromJson((String) obj, BaseResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (null != listener) {
                // A parse failure leaves resp null and is reported with an empty message, so
                // listeners cannot rely on a non-empty failure text.
                if (resp == null) {
                    listener.onFailure("");
                } else if (resp.ret == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(resp.msg);
                }
            }
        }
    }
}
