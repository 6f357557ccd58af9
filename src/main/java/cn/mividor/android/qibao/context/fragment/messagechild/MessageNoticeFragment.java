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
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.MessageAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告消息列表（MessageFragment 的第3页，删除模式 type==2）
 */
public class MessageNoticeFragment extends Fragment {
	private RefreshListView relvAllMessage;
	private List<QibaoMessage> delMessages;
	public static RelativeLayout relDelSure;
	private TextView tvDelSure;
	private List<QibaoMessage> messages;
	public static MessageAdapter adapter;
	private Qibao qibao;
	private int currentPageIndex = 1;
	private int length = 10;
	private boolean isFirst = true;

	private LongTimeTaskAdapter<List<QibaoMessage>> adapterRefresh = new LongTimeTaskAdapter<List<QibaoMessage>>() {
		@Override
		public void OnComplete(List<QibaoMessage>... result) {
			relvAllMessage.stopRefresh();
			relvAllMessage.stopLoadMore();
			if (currentPageIndex > 1) {
				if (result[0] == null || result[0].size() == 0) {
					Toast.makeText(getActivity(), "没有更多数据了！", Toast.LENGTH_SHORT).show();
					return;
				}
				messages.addAll(result[0]);
			} else {
				messages = result[0];
			}
			adapter.setMessages(messages, false);
		}

		@Override
		public void OnError(String info) {
			LogUtils.LogE("-----view-----   messageNotice  OnError");
			relvAllMessage.stopRefresh();
			relvAllMessage.stopLoadMore();
			if (currentPageIndex > 1) {
				currentPageIndex -= 1;
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		// MainActivity 缓存的本地公告，先显示，再刷新
		List<QibaoMessage> cached = (List<QibaoMessage>) CacheManager.get("temp", "notice_message");
		messages = cached == null ? new ArrayList<QibaoMessage>() : new ArrayList<QibaoMessage>(cached);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		View root = inflater.inflate(R.layout.fragment_message_list, null);
		relvAllMessage = (RefreshListView) root.findViewById(R.id.lv_message_refresh_list);
		relDelSure = (RelativeLayout) root.findViewById(R.id.rel_message_sure);
		tvDelSure = (TextView) root.findViewById(R.id.tv_delmessage_sure);
		initData();
		return root;
	}

	private void initData() {
		relvAllMessage.setPullLoadEnable(true);
		adapter = new MessageAdapter(getActivity());
		getActivity().registerReceiver(receiver, new IntentFilter("change_read_state"));
		relvAllMessage.setAdapter(adapter);
		adapter.setMessages(messages, false);
		notifyMessage();
		relvAllMessage.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {
			@Override
			public void onRefresh() {
				notifyMessage();
			}

			@Override
			public void loadMore() {
				currentPageIndex += 1;
				qibao.getMessageByTypeAndIndex("notice", currentPageIndex, length, adapterRefresh).execute();
			}
		});
		relvAllMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0)
					return;
				QibaoMessage message = (QibaoMessage) adapter.getItem(position - 1);
				if (MessageFragment.type == 2) {
					if (relDelSure.isShown()) {
						if (delMessages == null) {
							delMessages = new ArrayList<QibaoMessage>();
						}
						if (message.isDel()) {
							messages.get(position - 1).setDel(false);
							removeDel(message);
						} else {
							delMessages.add(message);
							messages.get(position - 1).setDel(true);
						}
						adapter.setMessages(messages, false);
						return;
					}
					if (message.isDel()) {
						messages.get(position - 1).setDel(false);
						removeDel(message);
					}
					adapter.setMessages(messages, false);
				}
				if (message.getIsNotice().equalsIgnoreCase("true") && message.isExpired()) {
					Toast.makeText(getActivity(), "该消息已过期！", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(getActivity(), MessageDetaiActivity.class);
				intent.putExtra("message", message);
				startActivity(intent);
			}
		});
		tvDelSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delMessages == null || delMessages.size() == 0) {
					Util.showToast(getActivity(), "你未选中任何数据");
					return;
				}
				updateReadMessageTag();
				delCacheMessage();
				delMessages.clear();
				relDelSure.setVisibility(View.GONE);
				MessageFragment.type = -1;
			}
		});
	}

	private void removeDel(QibaoMessage message) {
		for (int i = 0; i < delMessages.size(); i++) {
			if (message.getCode() == delMessages.get(i).getCode()) {
				delMessages.remove(i);
				break;
			}
		}
	}

	/** 未读且未过期的被删消息减少角标 */
	private void updateReadMessageTag() {
		int readCount = 0;
		for (QibaoMessage m : delMessages) {
			if (m.getIsNotice().equalsIgnoreCase("true") && m.isExpired())
				continue;
			if (!m.isRead())
				readCount++;
		}
		if (readCount != 0) {
			Intent intent = new Intent("change_num");
			intent.putExtra("message_number", readCount);
			getActivity().sendBroadcast(intent);
		}
	}

	private void delCacheMessage() {
		for (int i = 0; i < messages.size(); i++) {
			for (QibaoMessage d : delMessages) {
				if (d.getCode() == messages.get(i).getCode()) {
					messages.remove(i);
					i--;
					break;
				}
			}
		}
		adapter.setMessages(messages, messages.size() == 0);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("change_read_state")) {
				adapter.updateItemReadByCode(intent.getIntExtra("change_read_state_CODE", 0));
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isFirst && isVisibleToUser) {
			notifyMessage();
		}
		if (isFirst && isVisibleToUser) {
			isFirst = false;
		}
	}

	public void notifyMessage() {
		currentPageIndex = 1;
		qibao.getMessageByTypeAndIndex("notice", currentPageIndex, length, adapterRefresh).execute();
	}
}
