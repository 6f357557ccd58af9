/*
 * Checked exception whose message is the given string name, optionally carrying an extra param
 * string; getParam returns null after the one-argument constructor.
 */
package cn.mividor.android.lib.web;

public class GyNetworkException extends Exception {

    private static final long serialVersionUID = -7976583462287441932L;
    private String param;

    public GyNetworkException(String stringName) {
        super(stringName);
    }


    public GyNetworkException(String stringName, String param) {
        super(stringName);
        this.param = param;
    }

    public String getParam() {
        return param;
    }


}
