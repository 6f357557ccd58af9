/*
 * Base activity that replaces the support action bar with a custom layout, wraps it in
 * QibaoSupportActionBar and registers a web callback that reacts to token errors. onCreate
 * configures the bar through super, so the wrapper is only built on the first unqualified
 * getSupportActionBar call. Each onCreate overwrites WebHelper.webCallBackListener, so the last
 * created activity's callback is the one stored. onPrepareOptionsMenu later shifts part of the
 * custom view according to the menu size.
 */
package cn.mividor.android.qibao.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.mividor.android.lib.UIThreadUtil;
import cn.mividor.android.lib.web.JsonUtil;
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.LoginForWebActivity;
import cn.mividor.android.qibao.netmanager.WebHelper;

public class QibaoActionBarActivity extends ActionBarActivity {
    private QibaoSupportActionBar supportActionBar;

    private boolean isDoubleBack = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        super.getSupportActionBar().setCustomView(R.layout.widget_action_bar);
        getSupportActionBar().setTitle(getTitle());
        // Zeroing the insets lets the custom view span the full toolbar width; the cast requires
        // the custom view's parent to be a Toolbar.
        Toolbar parent=(Toolbar)super.getSupportActionBar().getCustomView().getParent(); parent.setContentInsetsAbsolute(0,0) ;
        View backBtn=super.getSupportActionBar().getCustomView().findViewById(R.id.up);
        backBtn.setClickable(true);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu item passed is null, so any override of onOptionsItemSelected must
                // handle a null item.
                QibaoActionBarActivity.this.onOptionsItemSelected(null);
                getSupportActionBar().setTitle("类目导航");
            }
        });
        WebHelper.WebCallBack callBack = new WebHelper.WebCallBack() {

            @Override
            public void onSuccess(int code, String message) {
                Log.i("HandledApplication", "code is "+code+" message is "+message);
                Log.i("HandledApplication", "QibaoActionBarActivity.class is "+QibaoActionBarActivity.this.getClass().toString());
                if("token_error".equals(JsonUtil.getStringByJson(message, "error_type"))){
                    // The shared flag lets only the first token error show the toast and open the
                    // login screen; later ones return early, and nothing here resets it.
                    if(QibaoConstant.isDisposeTokenExpire)return;
                    QibaoConstant.isDisposeTokenExpire = true;
                    String errorMessage = JsonUtil.getStringByJson(message, "error_message");
                    UIThreadUtil.showToast(QibaoActionBarActivity.this, errorMessage);
                    Intent intent = new Intent();
                    intent.setClass(QibaoActionBarActivity.this, LoginForWebActivity.class);
                    startActivity(intent);
                    QibaoActionBarActivity.this.finish();
                }
            }
        };
        WebHelper.webCallBackListener = callBack;
    }
    @Override
    public ActionBar getSupportActionBar(){
        // The wrapper is created once and reused by every later call.
        if(supportActionBar==null){
            supportActionBar = new QibaoSupportActionBar(super.getSupportActionBar());
        }
        return supportActionBar;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean bool = super.onPrepareOptionsMenu(menu);
        // Child index 1 of the custom view must use RelativeLayout params, or the cast below
        // fails.
        View layout = ((ViewGroup) super.getSupportActionBar().getCustomView()).getChildAt(1);
        RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        int s = menu.size();
        // The margin is 32 raw pixels per menu item, so three items give a left margin of 96.
        lparam.leftMargin=s*32;

        return bool;
    }

    public void setIsDoubleClick(boolean b){
        this.isDoubleBack=b;
    }
}
