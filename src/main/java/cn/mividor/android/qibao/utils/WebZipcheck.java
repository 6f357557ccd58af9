/*
 * Fetches JSON from a given URL in the background and tells a callback whether a legal JSON object
 * came back.
 */
package cn.mividor.android.qibao.utils;

import android.content.Context;

import cn.mividor.android.lib.OnCompleteListener;
import cn.mividor.android.lib.ResultAsyncTask;
import cn.mividor.android.lib.web.RestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class WebZipcheck{
	private Context context;
	
	public interface CheckOnCompleteListener {
		public void onComplete(boolean newVersion,JSONObject resultData);
	}
	
	public WebZipcheck(Context context) {
		this.context = context;
	}
	
	/**
	 * The newVersion flag is true exactly when the fetched body is a legal JSON object. No version
	 * value is compared here.
	 */
	public void check(final CheckOnCompleteListener onCompleteListener,final String jsonversion) {
		new ResultAsyncTask<JSONObject>() {

			@Override
			protected JSONObject doInBackground(Void... params) {
				RestResponse response = cn.mividor.android.lib.Util.get(jsonversion);
			    if(response == null)
			    	return null;
			    
			 if(Util.isLegalJson(response)){
						try {
							return response.getJsonContent();
						} catch (JSONException e) {
							cn.mividor.android.lib.Util.exception(e);
						}
			    	 
			     }

			    // Null is returned for a missing response, for content failing Util.isLegalJson,
			    // or after a JSONException. All three reach the listener as newVersion false with
			    // null data.
			    return null;
			
			}
	
       }.execute(new OnCompleteListener<JSONObject>() {
			
			@Override
			public void onComplete(JSONObject result) {
				if(result == null){
					onCompleteListener.onComplete(false, result);//请求失败或返回内容不是合法的json
				}else{
					onCompleteListener.onComplete(true, result);
				}
			}
		});
	}

	

}
