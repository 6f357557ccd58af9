/*
 * List adapter that shows recommended apps, each row with name and description text and an install
 * area that shows a toast when tapped. Data enters through setDatas, which replaces the contents
 * of the adapter's own list. getView reads that list and reuses row views through a holder stored
 * as the view tag.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.RecommendApp;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AppListAdapter extends BaseAdapter {

	private List<RecommendApp> appList;
	private LayoutInflater inflater;
	private Context context;

	public AppListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		appList = new ArrayList<RecommendApp>();

		FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the RecommendApp at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A recycled view without a tag is replaced by a fresh inflation. Each view used below
		// therefore either carries a holder already or gets one built next.
		if (view == null || view.getTag() == null) {
			view = inflater.inflate(R.layout.widget_app_item, null);
		}

		AppItemLayout items = (AppItemLayout) view.getTag();
		if (items == null) {
			items = new AppItemLayout();
			items.tvGameName = (TextView) view.findViewById(R.id.tv_game_name);
			items.tvGameContent = (TextView) view
					.findViewById(R.id.tv_game_content);
			items.ivGameImg = (ImageView) view.findViewById(R.id.img_game);
			items.installButton = (LinearLayout) view
					.findViewById(R.id.ll_game_install);

			view.setTag(items);
		}

		RecommendApp recommendApp = appList.get(position);
		// The name text comes from the app's summary, and the content text from its description.
		items.tvGameName.setText(recommendApp.getSummary());
		items.tvGameContent.setText(recommendApp.getDescription());

		// A new listener is attached on each bind, replacing the one left from the row's previous
		// use.
		items.installButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 处理安装点击
				Toast.makeText(context, "点击了安装", Toast.LENGTH_SHORT).show();
			}
		});

		return view;
	}

	class AppItemLayout {
		TextView tvGameName;
		ImageView ivGameImg;
		TextView tvGameContent;
		LinearLayout installButton;
	}

	/**
	 * A null list is ignored and the current rows stay. Otherwise the items are copied, so later
	 * changes to the caller's list do not show until setDatas is called again.
	 */
	public void setDatas(List<RecommendApp> datas) {
		if (datas == null)
			return;
		this.appList.clear();
		this.appList.addAll(datas);

		notifyDataSetChanged();
	}

}
