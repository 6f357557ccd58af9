/*
 * Holds a status code and response text as given; getJsonContent parses the text into a new
 * JSONObject on each call, throwing JSONException when it isn't a JSON object.
 */
package cn.mividor.android.lib.web;

import org.json.JSONException;
import org.json.JSONObject;

public class RestResponse {
	private int statusCode;
	private String content;

	public RestResponse(int statusCode, String content) {
		this.statusCode = statusCode;
		this.content = content;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getContent() {
		return content;
	}

	public JSONObject getJsonContent() throws JSONException {
		return new JSONObject(content);
	}
}
