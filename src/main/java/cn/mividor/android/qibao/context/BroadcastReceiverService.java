/*
 * Background service that reports an "installation" statistic once it is created. onCreate reads
 * the stored access token, builds a device string and starts the report on a new thread. On
 * success it posts message 2 and marks the install in Qibao; on error it posts message 1. Binding
 * is not supported, so onBind returns null.
 */
package cn.mividor.android.qibao.context;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoRemote;
import cn.mividor.android.qibao.context.fragment.servantchild.AdviseFragment;
import cn.mividor.android.qibao.utils.DeviceUtil;

public class BroadcastReceiverService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Qibao qibao;
    /**
     * Created while the service object is constructed, so the Handler is bound to the looper of
     * the thread that creates the service.
     */
    private Handler handler = new Handler();
    private String token;
    String macAndImei;

    @Override
    public void onCreate() {
        super.onCreate();
        qibao = new Qibao((HandledApplication) getApplication());
        // With no saved token, the report is sent with an empty token.
        if (qibao.getAccessToken() != null)
            token = qibao.getAccessToken().getAccessToken();
        else
            token = "";
        // MAC and IMEI are joined with no separator between them.
        macAndImei = DeviceUtil.getMac()+DeviceUtil.getImei(this);
        InstallCount();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 上报installation安装统计
     */
    private void InstallCount() {
        // Runs the remote call off the calling thread. The callbacks use handler and qibao, which
        // are set before this is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QibaoRemote.AppInstallCount(0, token,
                        "", "", "", "installation", macAndImei,new AdviseFragment.AdviseCallback() {
                            @Override
                            public void OnComplete(int res) {
                                Message msg = new Message();
                                msg.what = 2;
                                handler.sendMessage(msg);
                                // The install flag is set only on success; after OnError it is
                                // left unchanged.
                                qibao.setisAppInstall();
                            }

                            @Override
                            public void OnError() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        });
            }
        }).start();
    }

}
