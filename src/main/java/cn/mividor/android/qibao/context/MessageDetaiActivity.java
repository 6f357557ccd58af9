/*
 * Shows one message received through the "message" intent extra and, if it is still unread, marks
 * it read on the server. onCreate runs initBefore, initView and initEvent in that order, because
 * initEvent needs the message and the Qibao client from initBefore and the text views from
 * initView. For an unread message, a blocking loading dialog stays up while changeMessageState
 * runs. On success it sends two broadcasts announcing the change; on error it only dismisses the
 * dialog.
 */
package cn.mividor.android.qibao.context;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoMessage;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.QibaoDB;
import cn.mividor.android.qibao.widget.CustomProgressDialog;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

public class MessageDetaiActivity extends QibaoActionBarActivity {

  private QibaoMessage expandMessage;
  private TextView     tvMessageTitle;
  private TextView     tvMessageSource;
  private TextView     tvMessageTime;
  private TextView     tvMessageContent;
  private Dialog mDialog;
  private Qibao qibao;
  private QibaoDB db;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_message_detail);
    initBefore();
    initView();
    initEvent();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The activity finishes only when the item is null; any real item returns false, so other
    // handlers deal with it.
    if (item == null) {
      finish();
      return true;
    }
    return false;
  }

  private void initBefore() {
    getSupportActionBar().setTitle("详细消息");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    qibao = new Qibao((HandledApplication) getApplication());
    db=new QibaoDB(MessageDetaiActivity.this);
    Intent intent        = getIntent();
    expandMessage = (QibaoMessage) intent.getSerializableExtra("message");

  }

  private void initView() {
    tvMessageTitle = (TextView) findViewById(R.id.tv_detail_message_title);
    tvMessageSource = (TextView) findViewById(R.id.tv_detail_message_source);
    tvMessageTime = (TextView) findViewById(R.id.tv_detail_message_time);
    tvMessageContent = (TextView) findViewById(R.id.tv_detail_message_content);
  }

  private void initEvent() {
    tvMessageTitle.setText(expandMessage.getMailTitle());
    tvMessageSource.setText("来源：问道交易");
    // The notice flag is a string, matched case-insensitively against "true"; any other value
    // keeps the trade source label set just above.
    if (expandMessage.getIsNotice().equalsIgnoreCase("true")) {
      tvMessageSource.setText("来源：问道公告");
    }
    // Turns an ISO-style timestamp such as "YYYY-MM-DDThh:mm" into "YYYY-MM-DD hh:mm" for display.
    tvMessageTime.setText(expandMessage.getStartDate().replace("T", " "));

    // CRLF pairs become <br> first because Html.fromHtml treats raw line breaks as plain
    // whitespace; toString then drops styling but keeps those breaks as newlines.
    String source = expandMessage.getMailNote().replace("\r\n", "<br>").trim();
    String htmlString = Html.fromHtml(source).toString();

    tvMessageContent.setText(htmlString);

    boolean isRead = expandMessage.isRead();
    // Messages already read skip the dialog, the server call and both broadcasts.
    if(isRead){
      return;
    }

    mDialog = CustomProgressDialog.createLoadingDialog(MessageDetaiActivity.this,"正在加载中...");
    // Not cancelable, so the dialog can only be closed by the OnComplete or OnError callback.
    mDialog.setCancelable(false);
    mDialog.show();

    LogUtils.LogI("isRead : "+isRead);
    String token = qibao.getAccessToken().getAccessToken();
    LogUtils.LogI("expandMessage.getCode() : "+expandMessage.getCode());
    qibao.changeMessageState(token, String.valueOf(expandMessage.getCode()),
        new LongTimeTaskAdapter<Boolean>() {
          @Override
          public void OnComplete(Boolean... booleans) {
            LogUtils.LogI("OnComplete : "+booleans);
            if(mDialog!=null) {
              mDialog.cancel();
            }

            Intent intent = new Intent("change_num");
            // The count of 1 says one message changed state.
            intent.putExtra("message_number" , 1);
            sendBroadcast(intent);
            // Only this in-memory copy is updated; the server state was changed by the completed
            // task.
            expandMessage.setRead(true);

            Intent intentNum = new Intent("change_read_state");
            intentNum.putExtra("change_read_state_CODE",
                expandMessage.getCode());
            sendBroadcast(intentNum);
          }

          // On failure the message stays unread locally and no broadcast is sent.
          @Override public void OnError(String e) {
            super.OnError(e);

            if(mDialog!=null) {
              mDialog.cancel();
            }

          }
        }).execute();

  }

  private String getUserName () {
    SharedPreferences spr = getSharedPreferences("user", Context.MODE_PRIVATE);
    return spr.getString("user", "unknow");
  }

}
