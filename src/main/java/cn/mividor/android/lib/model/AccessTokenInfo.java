/*
 * Mutable holder for an access token string and its scope, with plain getters and setters and no
 * validation.
 */
package cn.mividor.android.lib.model;

public class AccessTokenInfo {
	private String accessToken;
	private String scope;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
}
