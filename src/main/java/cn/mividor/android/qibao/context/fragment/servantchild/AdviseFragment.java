/*
 * Collects feedback text and sends it to the server on a background thread, with a five-second
 * click guard and a limit of five sends per calendar day. onCreateView reads the username from the
 * "user_info" preferences and picks a login type from the access token. onClick compares today's
 * formatted date with the last send date stored by Qibao to decide whether to reset the count and
 * send, send, or refuse. The remote callback runs off the main thread, so it posts a message code
 * to the handler, which shows the result toast.
 */
package cn.mividor.android.qibao.context.fragment.servantchild;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.QibaoRemote;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用户意见反馈
 */
public class AdviseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {


    private Button bt_advise;
    private EditText ed_advise;
    //当前用户名
    private String username;
    //反馈内容
    private String content;
    private Qibao qibao;
    private String olddate;

    private Thread thread;
    private String login_type;
    private long lastClickTime =0;

    /**
     * A Handler built without a looper binds to the looper of the thread that creates the
     * fragment; code 1 shows the failure toast and code 2 the success toast.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Util.showToast(getActivity(), "发送失败");
                    break;
                case 2:
                    Util.showToast(getActivity(), "发送成功，感谢您的建议。");
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advise, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("意见反馈");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initview(view);
        SharedPreferences sp = getActivity().getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		username = sp.getString("username", null);
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		// A missing token or a token whose scope is "guest" is reported as anonymous; any other
		// token is reported as a normal login.
		if(qibao.getAccessToken()==null || qibao.getAccessToken().getScope().equals("guest")) {
    		login_type ="anonymouslogin";
    	}else{
    		login_type ="normallogin";
    	}
        return view;
    }

    private void initview(View view) {
    	
        ed_advise = (EditText) view.findViewById(R.id.ed_advise);
        bt_advise = (Button) view.findViewById(R.id.bt_advise);
        bt_advise.setOnClickListener(this);
        bt_advise.setOnTouchListener(this);
    }


    @Override
    public void onClick(View v) {
    	// olddate is the date string of the last recorded send, in the same format getNowtime
    	// produces, so the two can be compared with equals.
    	olddate = qibao.getolddate();
    	if(!isFastDoubleClick()) {
    		content = ed_advise.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Util.showToast(getActivity(), "内容为空");
            } else {
                thread =  new Thread(new Runnable() {
                    @Override
                    public void run() {
                    	
                        // With no access token a null token is sent; content is read from the
                        // field assigned just before the thread was created.
                        QibaoRemote.sendAdvise(qibao.getServerCode(), qibao.getAccessToken() == null ? null : qibao.getAccessToken().getAccessToken(), "".equals(QibaoConstant.MacAddress) ? "gyyx" :QibaoConstant.MacAddress, login_type, content, new AdviseCallback() {
                            @Override
                            public void OnComplete(int errorCode) {
                            	
                            	if (qibao.getAdviseCount(username) == 0) {
                            		qibao.setAdviseCount(username, 0);
                            	} else {
                                    qibao.setAdviseCount(username, qibao.getAdviseCount(username));
                            	}
                                
                                // Stores today's date as the last send date, so later clicks today
                                // take the same-day branch below.
                                qibao.setolddate(getNowtime());
                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);

                            }

                            @Override
                            public void OnError() {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        });

                    }
                });
                
                // Example: stored date is today and count is 3, so the request is sent; stored
                // date is yesterday, so the count resets to 0, today is stored and the request is
                // sent; stored date is today and count is 5 or more, so the limit toast is shown.
                if(qibao.getAdviseCount(username)<5&&getNowtime().equals(olddate)) {
                	thread.start();
                } else if(!getNowtime().equals(olddate)) {
                	qibao.setAdviseCount(username, 0);
                	qibao.setolddate(getNowtime());
                	thread.start();
                } else {
                	Util.showToast(getActivity(), "您今日建议反馈次数已用完");
                }
            }
    	}
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the click listener still fires after the
        // colour changes.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.bt_advise) {
                    bt_advise.setBackgroundColor(Color.parseColor("#48D1CC"));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.bt_advise) {
                    bt_advise.setBackgroundColor(Color.parseColor("#878787"));
                }
                break;
        }
        return false;
    }


    /**
     * 防止反复点击
     * @return
     */
    public boolean isFastDoubleClick() {
        // Example: clicks at 1000 ms and 3000 ms give timeD 2000, rejected without updating
        // lastClickTime; a click at 6500 ms gives 5500 and is accepted. The first click passes
        // because lastClickTime starts at 0, and a zero or negative gap also passes.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0L < timeD && timeD < 5000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    
  //获取日期格式
    public String getNowtime() {
    	String pattern = "yyyy年MM月dd日";
    	// Uses the device's default locale and time zone, so the daily limit resets at local
    	// midnight.
    	SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        String nowtime = dateFormat.format(new Date(System.currentTimeMillis()));
        return nowtime;
    }

    public static interface  AdviseCallback {
        /**
         * errorCode is passed through but not inspected by the handler here.
         */
        public abstract void OnComplete(int errorCode);

        public abstract void OnError();
    }
}
