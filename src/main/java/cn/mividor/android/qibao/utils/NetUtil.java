/*
 * Classifies the device's current connection as 0 for none, 1 for wifi and 2 for any other
 * network, reading the active network from the system connectivity service.
 */
package cn.mividor.android.qibao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    private Context context;
    public NetUtil(Context context) {
        this.context = context;
    }

    /*
     * 获取当前网络类型
     */
    public int getNettype()
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = manager.getActiveNetworkInfo();
        NetworkInfo wifiNetInfo = manager.getActiveNetworkInfo();
        // Both variables come from the same getActiveNetworkInfo call, so either being null means
        // there is no active connection. An active but unavailable network falls through to 0.
        if (mobNetInfo == null || wifiNetInfo == null)
        {
            //无网络
            return 0;
        }
        if ((mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI) && (wifiNetInfo.isAvailable()))
        {
            //wifi网络
            return 1;
        }
        else if ((mobNetInfo.getType() != ConnectivityManager.TYPE_WIFI) && (wifiNetInfo.isAvailable()))
        {
            //手机网络
            return 2;
        }
        return 0;
    }

}
