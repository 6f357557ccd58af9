/*
 * Read-only pair of authorization status and data strings; it has no setters.
 */
package cn.mividor.android.qibao.bean;

public class RechargeAuthorizationStatusBean {
	private String AuthStatus;
	private String Data;

	public String getAuthStatus() {
		return AuthStatus;
	}

	public String getData() {
		return Data;
	}
}
