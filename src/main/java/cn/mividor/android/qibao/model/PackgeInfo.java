/*
 * Holds two public strings, appname and pname, each also readable through a getter.
 */
package cn.mividor.android.qibao.model;

/** 已安装应用 */
public class PackgeInfo {
	public String appname;
	public String pname;

	public String getAppname() {
		return appname;
	}

	public String getPname() {
		return pname;
	}
}
