/*
 * Lets the user pick a game role on the server passed in the "selected" extra, then applies that
 * choice across the app. The role list loads asynchronously into a RoleAdapter. Tapping a role
 * whose login status is "1" first asks for confirmation, then selectRole saves the role id on a
 * background thread. On success the main thread stores the server and role and clears cached data.
 * After a 300 ms delay a "change_state" broadcast goes out, MainActivity may be started, and the
 * activities tracked in CacheManager are closed. initBefore registers this activity with
 * CacheManager and adds a Home-press receiver; onDestroy reverses both.
 */
package cn.mividor.android.qibao.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoServer;
import cn.mividor.android.qibao.model.RoleInfo;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.CustomerDialog;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.RoleAdapter;

import java.util.List;

public class RoleActivity extends QibaoActionBarActivity {

  private Qibao qibao;
  private Handler handler;
  private QibaoServer server;
  private RoleAdapter adapter;
  private ListView lv;
  private ProgressBar progressBar;
  private TextView tvTips;
  private RoleInfo roleInfo;
  private List<RoleInfo> roleInfos;
  /**
   * Taken from the "change" extra; when it equals "login", MainActivity is started after a role is
   * chosen.
   */
  private String change;

  private TextView hint;

  /**
   * Holds the "paied" extra (default false) and passes it on to MainActivity under the same key.
   */
  private boolean from;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_role);
    initBefore();
    initView();
    initEvent();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Reverses the CacheManager registration and receiver registration made in initBefore.
    CacheManager.activities.remove(this);
    if (homePressReceiver != null) {
      unregisterReceiver(homePressReceiver);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item == null) {
      finish();
      overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      return true;
    }
    return false;
  }

  private void initBefore() {
    CacheManager.activities.add(this);
    // Created on the main thread, so everything posted to it from the background thread in
    // selectRole runs on the UI thread.
    handler = new Handler();
    server = getIntent().getParcelableExtra("selected");

    change = getIntent().getStringExtra("change");
    qibao = new Qibao((HandledApplication) getApplication());
    from=getIntent().getBooleanExtra("paied" , false);
    IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    registerReceiver(homePressReceiver, homeFilter);
  }

  private void initView() {
    getSupportActionBar().setTitle("选择角色");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    lv = (ListView) findViewById(R.id.act_role_lv);
    progressBar = (ProgressBar) findViewById(R.id.act_role_bar);
    tvTips = (TextView) findViewById(R.id.act_role_tv);
    hint = (TextView) findViewById(R.id.act_role_hint);
  }

  private void initEvent() {
    hint.setText("近三个月未登录游戏的角色只可在游戏内购买奇宝斋商品，请确认好购买商品的角色。");

    adapter = new RoleAdapter(this, qibao);
    lv.setAdapter(adapter);
    lv.setOnItemClickListener((parent, view, position, id) -> {
      // Stores the tapped role in a field, because selectRole and saveRoleId read it later on
      // another thread.
      roleInfo = ((RoleInfo)adapter.getItem(position));
      adapter.setSelectRole(position);
      // Login status "1" marks a role not logged in for three months. Confirming still calls
      // selectRole; cancelling only logs and leaves the selection highlighted.
      if(roleInfo.getLoginStatus().equals("1")){
        new CustomerDialog(RoleActivity.this, "该角色近三个月未登录游戏，烦请前往游戏内购买商品或使用其它角色购买。", "确定", "取消", view2 -> {
          selectRole();
        }, view1 -> Log.i("----->", "cancel")).showDialog();
      } else{
        selectRole();
      }
    });

    String token = qibao.getAccessToken().getAccessToken();
    int serverCode = server.getServerCode();
    progressBar.setVisibility(View.VISIBLE);
    // adapterRole is a field initializer, so it already exists when onCreate reaches this call.
    qibao.getRoleAsync(token, serverCode,adapterRole).execute();
  }

  private LongTimeTaskAdapter<List<RoleInfo>> adapterRole = new LongTimeTaskAdapter<List<RoleInfo>>() {
    // There are three outcomes: no result array shows the tips text, a null or empty list shows
    // the tips text, and anything else fills the list.
    @Override public void OnComplete(List<RoleInfo>... roleInfos) {
      progressBar.setVisibility(View.GONE);
      if (roleInfos == null || roleInfos.length == 0) {
        tvTips.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);
      } else {
        RoleActivity.this.roleInfos = roleInfos[0];
        if (RoleActivity.this.roleInfos == null || RoleActivity.this.roleInfos.size() == 0) {
          tvTips.setVisibility(View.VISIBLE);
          lv.setVisibility(View.GONE);
        } else {
          tvTips.setVisibility(View.GONE);
          lv.setVisibility(View.VISIBLE);
          adapter.setRoles(RoleActivity.this.roleInfos);
        }
      }
    }

    // A load error is shown the same way as an empty result.
    @Override public void OnError(String e) {
      super.OnError(e);
      progressBar.setVisibility(View.GONE);
      lv.setVisibility(View.GONE);
      tvTips.setVisibility(View.VISIBLE);
    }
  };

  private void selectRole() {
    // saveRoleId returns the server's answer synchronously, so it runs off the main thread and any
    // UI work is posted back through the handler.
    new Thread(() -> {
      if (saveRoleId()) {
        handler.post(() -> {
          // Disabling the list blocks a second selection while the change is applied.
          lv.setEnabled(false);
          qibao.setServer(server);
          qibao.setRole(roleInfo);

          CacheManager.clearAllCache();   //选择角色后清除原有数据
        });
        // Runs on the background thread right after the post above. updateShowSerRol delays its
        // own work by 300 ms, so it runs after the posted runnable has set the server and role.
        Util.setCurrentRoleLevel(RoleActivity.this, roleInfo.getLevel());  //设置当前角色等级
        RoleActivity.this.updateShowSerRol(roleInfo);
      } else {
        handler.post(() -> Util.showToast(RoleActivity.this, "网络原因，角色选择失败"));
      }
    }).start();
  }

  /**
   * 广播选中的区服与角色，并关闭相关页面
   *
   * @param roleInfo 要选择的角色
   */
  private void updateShowSerRol(final RoleInfo roleInfo) {
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        Intent intent = new Intent("change_state");
        // For example, area "A" and name "B" give "A-B".
        intent.putExtra("server", server.getAreaName() + "-" + server.getName());
        intent.putExtra("role", "角色：" + roleInfo.getRoleName());
        sendBroadcast(intent);
        if(change.equals("login")){
          Intent i = new Intent(RoleActivity.this,MainActivity.class);
          i.putExtra("paied",from);
          startActivity(i);
        }
        // Runs last, after the broadcast and the optional MainActivity start, so they happen
        // before the tracked pages close.
        CacheManager.closeActivies();
      }
    }, 300L);
  }

  /**
   * 保存角色到服务器
   */
  private boolean saveRoleId() {
    // Called from the worker thread in selectRole; it uses the roleInfo set by the most recent
    // tap.
    String token = qibao.getAccessToken().getAccessToken();
    String roleId = roleInfo.getRoleId();
    return qibao.saveRoleId(roleId, token);
  }

  // 监听系统对话框关闭广播，按下Home键时关闭本页面
  private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
    // The system's close-dialogs broadcast carries this "reason" extra, and "homekey" tells a Home
    // press apart from other reasons for closing dialogs.
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
          finish();
        }
      }
    }
  };
}
