/*
 * Backs a message list. Each row shows the title, the time since the message started, a type label
 * and icon, and an unread dot. The messages are copied into the adapter's own list. Rows are built
 * with a view holder kept in each row view's tag. Besides replacing the list, callers can clear
 * every delete flag or mark one message read by its code, and each change refreshes the list.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoMessage;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<QibaoMessage> messages;

	public MessageAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		messages = new ArrayList<QibaoMessage>();
	}

	/**
	 * There are four cases. An empty or null list with isdel true clears the rows, and with isdel
	 * false it changes nothing. A non-empty list with isdel false replaces the rows, and with
	 * isdel true it is ignored.
	 */
	public void setMessages(List<QibaoMessage> messages,boolean isdel) {
		if(messages==null ||  messages.size()==0){
			if(isdel){
				this.messages.clear();
				notifyDataSetChanged();
			}
		}else{
			if(!isdel){
				LogUtils.LogI("messages----------------------- : " + messages.size());
				this.messages.clear();
				this.messages.addAll(messages);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it already carries a holder in its tag, so a fresh
		// inflate is always followed by building the holder below.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.fragment_message_adapter,
					null);
		}
		LayoutHolder layoutHolder = (LayoutHolder) convertView.getTag();
		if (layoutHolder == null) {
			layoutHolder = new LayoutHolder();
			layoutHolder.imagMessageTypeIcon = (ImageView) convertView.findViewById(R.id.imag_mesagetype_icon);
			layoutHolder.tvMessageTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
			layoutHolder.tvMessageTime = (TextView) convertView.findViewById(R.id.tv_message_time);
			layoutHolder.tvMessageType = (TextView) convertView.findViewById(R.id.tv_message_type);
			layoutHolder.ivPoint = (ImageView) convertView.findViewById(R.id.iv_point);
			convertView.setTag(layoutHolder);
		}
		QibaoMessage message = messages.get(position);
		layoutHolder.tvMessageTitle.setText(message.getMailTitle());

		// The current time and the message start date go to Util.getTimeDifference, and the suffix
		// "前" is added to its result.
		layoutHolder.tvMessageTime
				.setText(Util.getTimeDifference(
						(System.currentTimeMillis()), message.getStartDate())
						+ "前");

		// An unread ordinary message always shows the dot. An unread notice shows it only while it
		// has not expired. A read message hides it.
		if(!message.isRead()){
			if(message.getIsNotice().equalsIgnoreCase("true")==false){
				layoutHolder.ivPoint.setVisibility(View.VISIBLE);
			}
			if (message.getIsNotice().equalsIgnoreCase("true")== true&&!message.isExpired()){
				layoutHolder.ivPoint.setVisibility(View.VISIBLE);
			}
        }else{
			layoutHolder.ivPoint.setVisibility(View.GONE);
		}
		// The icon is set on every bind, so a recycled row never keeps the previous message's
		// icon. A message flagged as deleted shows the delete tip icon whatever its type.
		layoutHolder.imagMessageTypeIcon.setImageResource(R.drawable.charge_message);

		if(message.isDel()){
			layoutHolder.imagMessageTypeIcon.setImageResource(R.drawable.message_del_tip);
		}
		layoutHolder.tvMessageType.setText("交易消息");
		// A notice is detected by a case-insensitive "true" in getIsNotice, and it then overrides
		// the default trade icon and label.
		if(message.getIsNotice().equalsIgnoreCase("true")){
			layoutHolder.imagMessageTypeIcon.setImageResource(R.drawable.notice_message);
			if(message.isDel()){
				layoutHolder.imagMessageTypeIcon.setImageResource(R.drawable.message_del_tip);
			}
			layoutHolder.tvMessageType.setText("公告消息");
		}
		return convertView;
	}

	/**
	 * Clears the delete flag on every message, which brings back their type icons on the next
	 * bind.
	 */
	public void updateDeleteStatus() {
		if (messages == null || messages.isEmpty()) {
			return;
		}
		for (QibaoMessage messagebean : messages) {
			messagebean.setDel(false);
		}
		notifyDataSetChanged();
	}
	/**
	 * Only the first message with a matching code is marked read. The list is refreshed even when
	 * no code matches.
	 */
	public void updateItemReadByCode(int code) {
		for (QibaoMessage obj : messages) {
			if (obj.getCode() == code) {
				obj.setRead(true);
				break;
			}
		}
		notifyDataSetChanged();
	}
	class LayoutHolder {
		private TextView tvMessageTitle, tvMessageTime, tvMessageType;
		private ImageView imagMessageTypeIcon,ivPoint;
	
	}

}
