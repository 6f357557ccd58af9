/*
 * Container fragment for the category tab. onCreate registers a FragmentActiivtyStack built on
 * this fragment's child manager under "Category" in MainActivity.fragmentStack, works out the
 * login type and token from Qibao's access token, and starts a background install-count report.
 * onCreateView pushes a CategoryFragment into fl_main only when that stack is still empty. The
 * report callbacks post messages 2 on success and 1 on error to handler; only success calls
 * qibao.setisAppInstall.
 */
package cn.mividor.android.qibao.context.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.QibaoRemote;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.fragment.categorychild.CategoryFragment;
import cn.mividor.android.qibao.context.fragment.servantchild.AdviseFragment;
import cn.mividor.android.qibao.utils.FragmentActiivtyStack;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

/**
 * 分类导航Fragment的容器Fragment
 */
public class CategoryMainFragment extends Fragment {
    
    FragmentManager fm;
    private Qibao qibao;   
    private String login_type;
    private String token;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:                  
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the child manager, so the tab's inner fragments live inside this container and not
        // in the activity's manager.
        fm = getChildFragmentManager();
        MainActivity.fragmentStack.put("Category",new FragmentActiivtyStack(fm));   
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        // A missing token counts as anonymous, and so does the scope "guest"; any other scope
        // gives "normallogin".
        if (qibao.getAccessToken() != null
                && !qibao.getAccessToken().getScope().equals("guest")) {
            login_type = "normallogin";
        } else {
            login_type = "anonymouslogin";
        }
        // Without an access token the report is sent with an empty token.
        if (qibao.getAccessToken() != null) {
            token = qibao.getAccessToken().getAccessToken();
        } else {
            token = "";
        }
        LogUtils.LogI("token loaded");
        // Called last because the report thread reads token and login_type.
        InstallCount();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Reuses the fragment_servant_main layout, which must contain fl_main.
        View view = inflater.inflate(R.layout.fragment_servant_main, null);
        ((QibaoActionBarActivity)getActivity()).getSupportActionBar().setTitle("类目导航");     
        // Only an empty stack gets a new CategoryFragment, so recreating the view does not push a
        // second one.
        if(MainActivity.fragmentStack.get("Category").isEmpty()){        
            FragmentTransaction transaction = fm.beginTransaction();
            MainActivity.fragmentStack.get("Category").pushActivity(new CategoryFragment());
            transaction.add(R.id.fl_main, MainActivity.fragmentStack.get("Category").currentActivity());
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.addToBackStack(null);
            // Does not throw if the activity's state has already been saved.
            transaction.commitAllowingStateLoss();
        }
        return view;
    }

    /**
     * 上报应用安装统计
     */
    private void InstallCount() {
        // The network report runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The device identifier is the MAC address followed directly by the IMEI.
                QibaoRemote.AppInstallCount(qibao.getServerCode(), token,
                        login_type, "qbz", "", "login", QibaoConstant.MacAddress+QibaoConstant.Imei,
                        new AdviseFragment.AdviseCallback() {
                            @Override
                            public void OnComplete(int result) {
                                Message msg = new Message();
                                msg.what = 2;
                                handler.sendMessage(msg);
    							// Marked only on success, so after an error the install is not
    							// recorded as reported.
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
