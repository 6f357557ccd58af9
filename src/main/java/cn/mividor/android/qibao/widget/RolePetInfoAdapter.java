/*
 * Shows a list of sky-book (天书) entries, one row per QibaoPropDayBook. The constructor turns each
 * entry's attribute array into one HTML string and stores it in godBookAttribute at the same index
 * as that entry in data. getView inflates or reuses a row, keeps its TextViews in a MyHolder tag,
 * fills the name, description and labelled numbers through ViewUtil, and renders the stored HTML.
 * Both lists must stay the same length, so data should not change size after construction.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoPropDayBook;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 灵兽图鉴详情天书适配器
 * 
 */
public class RolePetInfoAdapter extends BaseAdapter {
	List<QibaoPropDayBook> data;
	private Context context;
	private LayoutInflater inflater;

	String startHtmlStr = "<font color='";
	String endHtmlStr = "</font><br/>";
	/**
	 * One HTML string per entry, in the same order as data. Entries without attributes hold the
	 * marker "NO" instead.
	 */
	List<String> godBookAttribute = new ArrayList<String>();

	public RolePetInfoAdapter(Context context, List<QibaoPropDayBook> data) {
		this.context = context;
		LogUtils.LogI("RolePetInfoAdapter 外层adapter构造函数");
		inflater = LayoutInflater.from(context);

		this.data = data;
		// 初始化 天书属性
		for (int i = 0; i < data.size(); i++) {
			String attributes = "";
			if (data.get(i).getAttributeArray() != null
					&& data.get(i).getAttributeArray().size() > 0
					){

				for (int j = 0; j < data.get(i).getAttributeArray().size(); j++) {

					// Each attribute becomes a colored font span ending in a line break, so an
					// entry with two attributes shows them on two lines.
					attributes += startHtmlStr
							+ ViewUtil.stringToParseColor(data.get(i)
									.getAttributeArray().get(j).color) + "'>"
							+ ViewUtil.stringReplaceMark(data.get(i).getAttributeArray().get(j).type,data.get(i).getAttributeArray().get(j).value)
							+ endHtmlStr;

				}
			} else {
				// A null or empty attribute array gets the marker, which getView shows as empty
				// text.
				attributes = "NO";
			}
			godBookAttribute.add(attributes);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the entry, so callers that need the entry must read
	 * it from data.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		QibaoPropDayBook propDayBook = data.get(position);
		MyHolder pepHolder = null;

		// A view without a tag is inflated again, so only views that carry a MyHolder are reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.weight_role_pet_info, null);
		}
		// The row's TextViews are looked up only once per view and reused through the tag after
		// that.
		pepHolder = (MyHolder) convertView.getTag();
		if (pepHolder == null) {
			pepHolder = new MyHolder();
			pepHolder.tv_day_book_name = (TextView) convertView
					.findViewById(R.id.tv_prop_detail_day_book_name);
			pepHolder.tv_day_book_desc = (TextView) convertView
					.findViewById(R.id.tv_prop_detail_day_book_desc);
			pepHolder.tv_day_book_level = (TextView) convertView
					.findViewById(R.id.tv_prop_detail_day_book_level);
			pepHolder.tv_day_book_req_level = (TextView) convertView
					.findViewById(R.id.tv_prop_detail_day_book_req_level);
			pepHolder.tv_day_book_nimbus = (TextView) convertView
					.findViewById(R.id.tv_prop_detail_day_book_nimbus);
			pepHolder.tv_day_book_attributes = (TextView) convertView
					.findViewById(R.id.tv_day_book_attributes);
			convertView.setTag(pepHolder);
		}

		LogUtils.LogI("外层 posiition =" + position + "..获取到的天书数据  当前position="
				+ position + ". = " + propDayBook.toString());

		ViewUtil.setTextViewTextAndReplaceMarkAndColor(pepHolder.tv_day_book_name,
				propDayBook.getName(), propDayBook.getColor());
		ViewUtil.setTextViewText(pepHolder.tv_day_book_desc,
				propDayBook.getProp_desc());
		// TODO 还要替换颜色 这里未做处理
		ViewUtil.setTextViewText(
				pepHolder.tv_day_book_level,
				propDayBook.getLevel() == null ? null : "等级:"
						+ propDayBook.getLevel());
		// Each number is shown with its label only when it is present; a null value passes null
		// text to ViewUtil.
		ViewUtil.setTextViewText(
				pepHolder.tv_day_book_req_level,
				propDayBook.getReq_level() == null ? null : "携带等级:"
						+ propDayBook.getReq_level());
		ViewUtil.setTextViewText(
				pepHolder.tv_day_book_nimbus,
				propDayBook.getNimbus() == null ? null : "灵气:"
						+ propDayBook.getNimbus());

		// The "NO" marker is turned into an empty string, so rows without attributes show nothing
		// here.
		pepHolder.tv_day_book_attributes
				.setText(Html
						.fromHtml(godBookAttribute.get(position) == "NO" ? ""
								: godBookAttribute.get(position)));

		return convertView;
	}

	/**
	 * Holds a row's child views so that findViewById runs only when a view is first set up.
	 */
	class MyHolder {
		TextView tv_day_book_name;
		TextView tv_day_book_desc;
		TextView tv_day_book_level;
		TextView tv_day_book_req_level;
		TextView tv_day_book_nimbus;
		public TextView tv_day_book_attributes;

		ListView lv_daybook_list;
	}
}
