/*
 * Fetches score tip data and delivers the parsed ScoreTipResponse, or an error, through the
 * handler stored by requestScoreTip.
 */
package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.RequestFactory;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.ScoreTipResponse;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

public class ScoreTipRequest extends BaseRequest {

    public ScoreTipRequest(Context context) {
        super(context);
    }

    @Override
    public void onCacheFailed(int id, CacheRequest request, CacheException e) {
        // Failures go to the base class first; only unconsumed ones produce the generic error
        // below.
        if (super.handleFailure(id, request, e)) {
            return;
        }
        sendError(-57345, id, e.getErrorCode(), e.getLocalizedMessage());
    }

    @Override
    public void onCacheSuccess(int id, CacheRequest request, Object obj) {
        /*
         * Json解析出现异常
         */
        ScoreTipResponse resp = null;
        try {
            // A JSONException is printed and leaves resp null, which leads to sendErrorMessage
            // instead of a result.
            resp = JsonUtil.fromJson((String) obj, ScoreTipResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (resp != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_pay_result", resp);
            sendResult(-57344, id, bundle);
        } else {
            sendErrorMessage(-57348, id, "");
        }
    }

    public void requestScoreTip(Handler handler) {
        // The handler is set first, then the request is sent with only the parameters
        // RequestFactory builds, since the caller supplies none.
        this.handler = handler;
        NetworkRequester.sendRequest(41010, RequestFactory.buildScoreTipParams(), this);
    }
}
