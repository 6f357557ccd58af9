/*
 * Shows the sub-servers of one area server, which arrives as the required "selected" extra, and
 * lets the user pick one of them. onCreate runs initBefore, initView and initEvent in that order,
 * because initEvent uses the progress bar and the server that the first two set up. initEvent
 * starts an asynchronous fetch by area code, and serverAdapter receives its result, fills the list
 * and installs the click handler. A tap from a non-guest scope goes through account, which checks
 * for a role off the main thread and then opens RoleActivity. A guest tap goes through anonymous,
 * which stores the server, broadcasts the change and calls CacheManager.closeActivies.
 * Search-click statistics collect in array and are saved in onDestroy.
 */
package cn.mividor.android.qibao.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoServer;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.JsonStatisManager;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.SelectServerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubServerActivity extends QibaoActionBarActivity {
    private Qibao qibao; // 跨应用对象，管理整个应用信息状态
    private QibaoServer server;
    private ArrayList<QibaoServer> subServers;
    private ProgressBar bar; // 展示请求服务器数据的时候的旋转进度条

    private ListView lvServer;
    private SelectServerAdapter adapter;
    /**
     * Created while the activity is being built on the main thread, so runnables posted from
     * account's worker thread run on the UI thread.
     */
    private Handler handler = new Handler(); // 实现延时启动Activity
    /**
     * May be rewritten from "forpay" to "login" when a chosen server differs from Qibao's current
     * server code, and it is forwarded to RoleActivity and the search screen.
     */
    private String change;
    /**
     * Holds the "paied" extra (default false) and is forwarded unchanged to every screen started
     * from here.
     */
    private boolean from;
    private JSONArray array;
    /**
     * Read from the intent only for non-guest scopes, so it stays null for guests.
     */
    private ArrayList<QibaoServer> loginedServers;

    // 接收异步请求数据并作处理的适配接口
    private LongTimeTaskAdapter<ArrayList<QibaoServer>> serverAdapter = new LongTimeTaskAdapter<ArrayList<QibaoServer>>() {
        @Override
        public void OnComplete(final ArrayList<QibaoServer>... servers) {
            bar.setVisibility(View.GONE); // 隐藏进度条
            // On an empty or null result no click listener is installed, so no row can be chosen.
            if (servers == null || servers.length == 0 || null == servers[0]) {
                return;
            }
            subServers = servers[0];
            adapter.setDatas(subServers);
            // The listener is set only once data exists, so positions always refer to the loaded
            // subServers.
            lvServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos,
                        long id) {
                    // Blocks repeated taps while the role check or the delayed start is pending;
                    // it is re-enabled by the failure toasts or in onResume.
                    lvServer.setEnabled(false);
                    //判断用户在当前区服是否有角色，若无角色提示用户重新选择区服
                    // 我们要求是当且仅当用户登录(normal)进来，才能够判断该用户在这个区服有没有角色
                    if(!qibao.getAccessToken().getScope().equals("guest")) {
                        account(pos);
                    } else {
                        anonymous(pos);
                    }
                }
            });
        }

        @Override
        public void OnError(String error) {
            bar.setVisibility(View.GONE); // 隐藏进度条
            super.OnError(error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_server);
        initBefore();
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the list that a tap disabled, for example after coming back from
        // RoleActivity.
        lvServer.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the add made in initBefore.
        CacheManager.activities.remove(this);
        if (homePressReceiver != null) {
            // Pairs with the registerReceiver call in initBefore.
            unregisterReceiver(homePressReceiver);
        }
        // Writes statistics only when at least one click was recorded, using the current time as
        // the key argument.
        if (array != null && array.length() != 0) {
            JsonStatisManager.saveFile(this, System.currentTimeMillis(), array);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        } else {
            return false;
        }
    }

    // 当子视图finish后，父视图接收子视图返回码的回调
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED from a child is passed upward and this screen
        // finishes too, so for example a child's result of 1 closes the whole chain of screens.
        if (resultCode != RESULT_CANCELED) {
            Log.i("wjw", "at onActivityResult of SubActivity");
            setResult(resultCode);
            finish();
        }
    }

    private void initBefore() {
        CacheManager.activities.add(this);
        qibao = new Qibao((HandledApplication) getApplication());
        Intent intent = getIntent();
        from = intent.getBooleanExtra("paied", false);
        // Only logged-in scopes carry the list of servers they have logged into, and account later
        // uses it for the role check.
        if (!qibao.getAccessToken().getScope().equals("guest")) {
            loginedServers = intent.getParcelableArrayListExtra("servers");
        }
        server = intent.getParcelableExtra("selected");
        change = intent.getStringExtra("change");
        // The system sends this broadcast when dialogs close, including on the home key;
        // homePressReceiver reacts only to the "homekey" reason.
        IntentFilter filter2 = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homePressReceiver, filter2);
        array = new JSONArray();
        // Requires the "selected" extra, because its area name becomes the title.
        getSupportActionBar().setTitle(server.getAreaName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initView() {
        // Each row shows the server's name.
        adapter = new SelectServerAdapter(this,
                new SelectServerAdapter.DisplaySelector() {
                    @Override
                    public String onDisplay(QibaoServer server) {
                        return server.getName();
                    }
                }, qibao);
        bar = (ProgressBar) findViewById(R.id.subserver_progress); // 获取进度条
        lvServer = (ListView) findViewById(R.id.lv_sub_server); // 获取ListView
        lvServer.setAdapter(adapter);
    }

    private void initEvent() {
        // The custom action bar view must contain up_right, which is revealed here as the search
        // button.
        View view = getSupportActionBar().getCustomView().findViewById(
                R.id.up_right);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object = JsonStatisManager.setJsonObject(qibao,
                        SubServerActivity.this, "SubServer_search_click",
                        "click");
                if (array == null) {
                    array = new JSONArray();
                }
                // The click is recorded before the throttle check, so even throttled taps are
                // counted.
                array.put(object);
                // 2秒内不进行多次请求
                SharedPreferences sp = getSharedPreferences("token_info",
                        MODE_PRIVATE);
                // Throttle: with lastTime 10000, a tap at 11500 gives a gap of 1500, which is
                // under 2000 and ignored; a tap at 12000 passes and stores 12000. The -1 default
                // means the first tap always passes.
                long lastTime = sp.getLong("lastTime", -1l);
                long curTime = System.currentTimeMillis();
                if (lastTime != -1 && curTime - lastTime < 2000) {
                    return;
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("lastTime", curTime);
                editor.commit();
                Intent intent = new Intent(SubServerActivity.this,
                        SearchServerActivty.class);
                intent.putExtra("from", "sub");
                intent.putExtra("paied", from);
                intent.putExtra("change", change);
                // Is null if the fetch has not completed yet.
                intent.putParcelableArrayListExtra("subservers", subServers);
                if (!"guest".equals(qibao.getAccessToken().getScope())) {
                    intent.putParcelableArrayListExtra("servers",
                            loginedServers);
                }
                startActivityForResult(intent, 0);
            }
        });
        // Stays visible until OnComplete or OnError hides it.
        bar.setVisibility(View.VISIBLE); // 显示进度条
        // 异步方式取得该区服下的子区服
        qibao.getServersAsync(server.getAreaCode(), serverAdapter).execute();
    }

    // 已登录用户选择区服
    private void account(final int position) {
        // 新开子线程进行相关操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 判断用户在该区服是否拥有角色
                if (!Util.hasRole(position, qibao, subServers, loginedServers)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Util.showToast(SubServerActivity.this,
                                    "您在该区服没有角色，请您重新选择区服！");
                            lvServer.setEnabled(true);
                        }
                    });
                } else if (!Util
                        .isSaveServer(position, qibao, adapter.getQibaoServers())) {
                    // 判断保存服务器是否成功
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Util.showToast(SubServerActivity.this,
                                    "保存服务器失败，请您重新选择区服！");
                            lvServer.setEnabled(true);
                        }
                    });
                } else {
                    // Called from the worker thread, but inSelectRole only posts to handler, so
                    // its work runs on the main thread.
                    inSelectRole(position);
                }
            }
        }).start();
    }

    private void inSelectRole(final int position) {
        // Highlights the row at once, then opens RoleActivity 300 ms later and removes the
        // highlight.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.selectServer(position);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SubServerActivity.this,
                        RoleActivity.class);
                QibaoServer server = (QibaoServer) adapter.getItem(position);
                intent.putExtra("selected", server);
                // Example: change "forpay", Qibao server code 5, chosen code 7 gives "login". The
                // field is overwritten, so later picks also see "login".
                if (change != null && change.equals("forpay")
                        && qibao.getServerCode() != server.getServerCode()) {
                    change = "login";
                }
                intent.putExtra("change", change);
                intent.putExtra("paied", from);
                startActivityForResult(intent, 0);
                adapter.unSelectServer(position);
            }
        }, 300);
    }

    // 游客选择区服后关闭选择界面
    private void anonymous(final int pos) {
        // The guest path runs on the main thread and has no role check.
        QibaoServer server = (QibaoServer) adapter.getItem(pos);
        if (change != null && change.equals("forpay")
                && qibao.getServerCode() != server.getServerCode()) {
            change = "login";
        }
        // 修改Qibao缓存中的区服信息
        qibao.setServer(server);
        LogUtils.LogE("ServerCode=" + server.getServerCode());
        LogUtils.LogE("ServerCode=" + server.toString());
        adapter.selectServer(pos);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 广播通知当前区服变更
                Intent intentchange = new Intent("change_state");
                // Reads the server that selectServer(pos) just marked, and sends "areaName-name",
                // for example "AreaA-S1".
                intentchange.putExtra("server",
                        adapter.getSelectedServer().getAreaName()
                                + "-"
                                + adapter.getSelectedServer()
                                        .getName());
                sendBroadcast(intentchange);
                // MainActivity is started only when change ended up as "login"; closeActivies runs
                // after it in every case.
                if ("login".equals(change)) {
                    Intent intent = new Intent(SubServerActivity.this,
                            MainActivity.class);
                    intent.putExtra("paied", from);
                    startActivity(intent);
                }
                CacheManager.closeActivies();
            }

        }, 300);
    }
    
    /**
     * On the home key it finishes with result 1. That is not RESULT_CANCELED (0), so the parent's
     * onActivityResult forwards it and finishes as well.
     */
    private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";

        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent
                    .getAction();
            if (action
                    .equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent
                        .getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Other close reasons, or a missing reason, are ignored.
                if (reason != null
                        && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    SubServerActivity.this.setResult(1);
                    finish();
                }
            }
        }
    };
}
