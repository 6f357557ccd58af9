/*
 * Shows a paged, pull-to-refresh list of messages requested with type "change" and lets the user
 * mark and remove messages from it. Pull-down calls notifyMessage and pull-up calls loadMoreMsg;
 * both go through getMessageByTypeAndIndex with the shared adapterRefresh callback. That callback
 * replaces the list for page 1 or appends later pages, then passes the list to the static
 * MessageAdapter. An item click toggles a delete mark when MessageFragment.type is 1 and the
 * confirm bar is visible; otherwise it opens the detail screen. The confirm button broadcasts the
 * unread count of the marked messages and removes them from the list, and a receiver keeps read
 * state in step by message code.
 */
package cn.mividor.android.qibao.context.fragment.messagechild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.lib.widget.refreshlist.RefreshListView;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MessageDetaiActivity;
import cn.mividor.android.qibao.model.QibaoMessage;
import cn.mividor.android.qibao.utils.JsonStatisManager;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.QibaoDB;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.MessageAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The view fields below stay null until onCreateView binds them.
 */
public class MessageChargeFragment extends Fragment
{
    private RefreshListView       relvAllMessage;
    /**
     * Messages marked in delete mode. It is created on the first mark, matched by getCode, and
     * emptied after the confirm button runs.
     */
    private List<QibaoMessage>    delMessages;
    /**
     * Static, so every instance of this class shares it. Whether it is visible decides if an item
     * click marks the message or opens it.
     */
    public static RelativeLayout  relDelSure;
    private TextView              tvDelSure;
    private TextView              tvMessageTip;

    /**
     * Starts as an empty list in onCreate. It is replaced by a page-1 result, grows with later
     * pages, and is edited in place by marking and deletion.
     */
    private List<QibaoMessage>    messages;
    /**
     * Static and replaced each time initData runs, so it refers to the adapter of the newest view.
     */
    public static MessageAdapter  adapter;

    private QibaoDB               db;
    private Qibao                 qibao;
    /**
     * Saved through JsonStatisManager in onDestroy only when it holds at least one entry.
     */
    private JSONArray              array;
    /**
     * One-based page number for requests. Refresh sets it to 1, load-more raises it first, and a
     * failed later page lowers it back.
     */
    private int                   currentPageIndex = 1;
    /**
     * Page size sent with every request.
     */
    private int                   length           = 10;

    /**
     * Makes setUserVisibleHint skip the reload on the first visible hint, since initData already
     * asks for page 1.
     */
    private boolean               isFirst          = true;

    /**
     * Shared by refresh and load-more. It checks currentPageIndex when the result arrives to
     * choose between appending and replacing.
     */
    private LongTimeTaskAdapter<List<QibaoMessage>> adapterRefresh = new LongTimeTaskAdapter<List<QibaoMessage>>()
                                                                   {

                                                                       @Override
                                                                       public void OnComplete(
                                                                               List<QibaoMessage>... result)
                                                                       {
                                                                           LogUtils
                                                                                   .LogE(
                                                                                           "-----view-----   messageAll OnComplete");
                                                                           // Both indicators are stopped because either gesture
                                                                           // may have started this request.
                                                                           relvAllMessage
                                                                                   .stopRefresh();
                                                                           relvAllMessage
                                                                                   .stopLoadMore();
                                                                           // An index above 1 marks a load-more result. For
                                                                           // example, at index 2 an empty or null page shows
                                                                           // the no-more-data toast and returns, leaving the
                                                                           // list and the index unchanged.
                                                                           if (currentPageIndex > 1)
                                                                           {
                                                                               if (result[0] == null
                                                                                       || result[0]
                                                                                               .size() == 0)
                                                                               {
                                                                                   Toast
                                                                                           .makeText(
                                                                                                   getActivity(),
                                                                                                   "没有更多数据了！",
                                                                                                   Toast.LENGTH_SHORT)
                                                                                           .show();

                                                                                   return;
                                                                               } else
                                                                               {
                                                                                   messages
                                                                                           .addAll(result[0]);
                                                                               }
                                                                           } else
                                                                           {
                                                                               // Page 1 replaces the whole list, discarding pages
                                                                               // appended before the refresh.
                                                                               messages = result[0];
                                                                           }

                                                                           // Passes false here. delCacheMessage passes true
                                                                           // only when no messages remain.
                                                                           adapter
                                                                                   .setMessages(
                                                                                           messages,
                                                                                           false);

                                                                       }

                                                                       @Override
                                                                       public void OnError(
                                                                               String info)
                                                                       {
                                                                           LogUtils
                                                                                   .LogE(
                                                                                           "-----view-----   messageAll  OnError");
                                                                           relvAllMessage
                                                                                   .stopRefresh();
                                                                           relvAllMessage
                                                                                   .stopLoadMore();
                                                                           // Any failed request shows a load-failed toast,
                                                                           // whether it was a refresh or a load-more.
                                                                           Toast
                                                                                   .makeText(
                                                                                           getActivity(),
                                                                                           "加载失败！",
                                                                                           Toast.LENGTH_SHORT)
                                                                                   .show();
                                                                           // Stepping back lets the next pull-up request the
                                                                           // same page again. For example, a failure at 3 sets
                                                                           // the index to 2, so the next load-more asks for 3.
                                                                           // Page 1 stays at 1.
                                                                           if (currentPageIndex > 1)
                                                                           {
                                                                               currentPageIndex -= 1;
                                                                           }
                                                                       }
                                                                   };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Starting with an empty list means the list is never null, even before the first result
        // arrives.
        messages = new ArrayList<QibaoMessage>();
        db = new QibaoDB(getActivity());
        // Needed by notifyMessage, which initData calls during onCreateView.
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        array = new JSONArray();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setDisplayHomeAsUpEnabled(false);
        View root = inflater.inflate(R.layout.fragment_message_list, null);
        // Must run before initData, which uses the views found here.
        init(root);
        initData();
        return root;
    }

    private void initData()
    {
        relvAllMessage.setPullLoadEnable(true);
        adapter = new MessageAdapter(getActivity());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_read_state");
        // Registered here and unregistered in onDestroy. Each change_read_state broadcast updates
        // one item by its code.
        getActivity().registerReceiver(receiver, intentFilter);

        // The adapter must be attached before notifyMessage so the first result has a list to show
        // in.
        relvAllMessage.setAdapter(adapter);
        notifyMessage();

        relvAllMessage
                .setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener()
                {

                    @Override
                    public void onRefresh()
                    {
                        notifyMessage();
                    }

                    @Override
                    public void loadMore()
                    {
                        LogUtils.LogE("loadMore............");
                        loadMoreMsg();

                    }
                });
        relvAllMessage.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 0 is skipped, and every other position is reduced by one to index the
                // adapter and messages. For example, position 1 maps to item 0.
                if (position == 0)
                    return;
                QibaoMessage message =
                        (QibaoMessage) adapter.getItem(position - 1);
                LogUtils.LogE("点击了 position=" + position + ".....isRead="
                        + message.isRead());
                // Selection mode for this tab: type is 1 and the confirm bar is on screen.
                if (MessageFragment.type == 1 && relDelSure.isShown())
                {
                    if (delMessages == null && relDelSure.isShown())
                    {
                        delMessages = new ArrayList<QibaoMessage>();
                    }
                    // A marked item is unmarked, and the first selection entry with the same code
                    // is dropped.
                    if (message.isDel())
                    {
                        messages.get(position - 1).setDel(false);
                        for (int i = 0; i < delMessages.size(); i++)
                        {
                            if (message.getCode() == delMessages.get(i)
                                    .getCode())
                            {
                                delMessages.remove(i);
                                break;
                            }
                        }
                    }
                    else
                    {
                        // An unmarked item joins the selection and is flagged, so the adapter can
                        // show it as marked.
                        delMessages.add(message);
                        messages.get(position - 1).setDel(true);
                    }
                    adapter.setMessages(messages, false);
                    // Clicks in selection mode stop here and never open the detail screen.
                    return;
                }
                else if (MessageFragment.type == 1 && !relDelSure.isShown())
                {
                    // Outside selection mode, a stale mark on the clicked item is cleared before
                    // it opens.
                    if (message.isDel())
                    {
                        messages.get(position - 1).setDel(false);
                        for (int i = 0; i < delMessages.size(); i++)
                        {
                            if (message.getCode() == delMessages.get(i)
                                    .getCode())
                            {
                                delMessages.remove(i);
                                break;
                            }
                        }
                    }
                    adapter.setMessages(messages, false);
                }
                // Only notices (getIsNotice equal to "true", ignoring letter case) are checked for
                // expiry. An expired one gets a toast and is not opened.
                if (message.getIsNotice().equalsIgnoreCase("true")
                        && message.isExpired())
                {
                    Toast.makeText(getActivity(), "该消息已过期！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(),
                        MessageDetaiActivity.class);
                // Passing the message object as an extra requires QibaoMessage to be Serializable
                // or Parcelable.
                intent.putExtra("message", message);
                startActivity(intent);
            }

        });
        tvDelSure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Pressing confirm with nothing selected only shows a toast.
                if (delMessages == null || delMessages.size() == 0)
                {
                    Util.showToast(getActivity(), "你未选中任何数据");
                    return;
                }
                // Both of the next two calls read delMessages, so they have to come before clear.
                // Otherwise nothing is counted or removed.
                updateReadMessageTag();
                delCacheMessage();// 删除缓存的消息
                delMessages.clear();
                // 隐藏删除确定按钮
                relDelSure.setVisibility(View.GONE);
                // Resetting type to -1 ends selection mode, so the next click opens a message.
                MessageFragment.type = -1;
            }
        });
    }

    /**
     * Counts the unread messages in the selection, ignoring expired notices. For example, four
     * selected with two read and one an expired unread notice give 1.
     */
    private void updateReadMessageTag()
    {
        int readCount = 0;
        for (int i = 0; i < delMessages.size(); i++)
        {
            // 过期消息不考虑
            if(delMessages.get(i).getIsNotice().equalsIgnoreCase("true")){
                if(delMessages.get(i).isExpired())continue;
            }
            if (!delMessages.get(i).isRead())
            {
                readCount++;
            }
        }
        LogUtils.LogI("readCount : " + readCount);
        if (readCount != 0)
        {
            // Sends a change_num broadcast with the count as message_number. Nothing is sent when
            // the count is 0.
            Intent intent = new Intent("change_num");
            intent.putExtra("message_number", readCount);
            getActivity().sendBroadcast(intent);
        }
    }
    /*
     * 1、删除缓存的消息数据
     * 2、更新界面
     */
    private void delCacheMessage()
    {
        // Drops each message whose code equals any selected code. The i-- keeps the element that
        // slides into slot i from being skipped. For example, codes [4,6] with both selected: 4 is
        // removed, i goes back to 0, then 6 is removed.
        for (int i = 0; i < messages.size(); i++)
        {
            for (int j = 0; j < delMessages.size(); j++)
            {
                if (delMessages.get(j)
                        .getCode() == messages.get(i)
                        .getCode())
                {
                    messages.remove(i);
                    i--;
                    break;
                }
            }
        }
        // An empty result list is passed with the flag set to true; otherwise the flag is false.
        if (messages != null && messages.size() != 0)
        {
            adapter.setMessages(messages, false);
        } else
        {
            adapter.setMessages(messages, true);
        }
    }

    private void init(View root)
    {
        // Every view is looked up in the fragment_message_list layout inflated in onCreateView.
        relvAllMessage =
                (RefreshListView) root
                        .findViewById(R.id.lv_message_refresh_list);
        relDelSure = (RelativeLayout) root.findViewById(R.id.rel_message_sure);
        tvDelSure = (TextView) root.findViewById(R.id.tv_delmessage_sure);
        tvMessageTip = (TextView) root.findViewById(R.id.tv_message_tips);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver()
                                       {
                                           @Override
                                           public void onReceive(
                                                   Context context,
                                                   Intent intent)
                                           {
                                               // Takes the code, which is 0 when the extra is
                                               // missing, and has the adapter mark that item as
                                               // read.
                                               if (intent
                                                       .getAction()
                                                       .equals("change_read_state"))
                                               {
                                                   int code =
                                                           intent
                                                                   .getIntExtra(
                                                                           "change_read_state_CODE",
                                                                           0);
                                                   LogUtils.LogE("-----view-----   BroadcastReceiver  BROADCAST_ACTION_CHANGE_READ_STATE " + code);
                                                   adapter.updateItemReadByCode(code);
                                               }
                                           }
                                       };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (receiver != null)
        {
            // Balances the registerReceiver call in initData.
            getActivity().unregisterReceiver(receiver);
        }
        // Writes the array, named by the current time in milliseconds, only when it has entries.
        if (array != null && array.length() != 0)
        {
            JsonStatisManager
                    .saveFile(getActivity(), System.currentTimeMillis(), array);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        LogUtils.LogI("isVisibleToUser=====charege " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // After the first time, becoming visible reloads page 1. The first true hint just clears
        // isFirst, and false hints change nothing.
        if (!isFirst && isVisibleToUser)
        {
            notifyMessage();
        }
        if (isFirst && isVisibleToUser)
        {
            isFirst = false;
        }
    }

    public void notifyMessage()
    {
        // Page 1 makes the callback replace the list instead of appending to it.
        currentPageIndex = 1;

        qibao.getMessageByTypeAndIndex("change", currentPageIndex, length,
                adapterRefresh).execute();
    }

    public void loadMoreMsg()
    {

        // Raising the index before sending makes the callback append. OnError undoes the increase
        // on failure.
        currentPageIndex += 1;
        qibao.getMessageByTypeAndIndex("change", currentPageIndex, length,
                adapterRefresh).execute();
    }
}
