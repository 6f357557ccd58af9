/*
 * Three-tab message pager (all, trade, notice) with a delete mode per page. Tab taps switch pages,
 * and any page change leaves delete mode and recolours the tabs. The delete button toggles the
 * current page's relDelSure bar, read from static fields of the child fragments, and records the
 * page in the static type so leaveDelete can later hide that bar and reset that page's adapter.
 */
package cn.mividor.android.qibao.context.fragment.messagechild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.widget.MessageAdapter;

/**
 * 消息中心：全部 / 交易 / 公告 三个分页，及删除模式的开关
 */
public class MessageFragment extends Fragment {
	/** 处于删除模式的分页：0全部 1交易 2公告，-1无 */
	public static int type = -1;
	private ViewPager pager;
	private TextView[] tabs = new TextView[3];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_pager, null);
		tabs[0] = (TextView) view.findViewById(R.id.tv_message_tab_all);
		tabs[1] = (TextView) view.findViewById(R.id.tv_message_tab_charge);
		tabs[2] = (TextView) view.findViewById(R.id.tv_message_tab_notice);
		pager = (ViewPager) view.findViewById(R.id.vp_message);
		// A limit of 2 keeps all three pages alive from any position, so each page's static bar
		// and adapter stay set while another page is shown.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new MessageAllFragment()
						: position == 1 ? new MessageChargeFragment() : new MessageNoticeFragment();
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				leaveDelete();
				selectTab(position);
			}
		});
		for (int i = 0; i < 3; i++) {
			final int page = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
		}
		view.findViewById(R.id.tv_message_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int page = pager.getCurrentItem();
				RelativeLayout bar = delBar(page);
				// The bar is null until that page's fragment has set it, in which case the tap
				// does nothing.
				if (bar == null) {
					return;
				}
				if (bar.isShown()) {
					leaveDelete();
				} else {
					type = page;
					bar.setVisibility(View.VISIBLE);
				}
			}
		});
		// Reset because type is static and may still hold a page from an earlier view.
		type = -1;
		selectTab(pager.getCurrentItem());
		return view;
	}

	private void selectTab(int page) {
		for (int i = 0; i < 3; i++) {
			tabs[i].setTextColor(i == page ? 0xff37bcb2 : 0xff666666);
		}
	}

	private static RelativeLayout delBar(int page) {
		return page == 0 ? MessageAllFragment.relDelSure
				: page == 1 ? MessageChargeFragment.relDelSure : MessageNoticeFragment.relDelSure;
	}

	/** 退出删除模式，清除选中标记 */
	private void leaveDelete() {
		// Example: with type 1, swiping to page 2 hides the trade page's bar, calls
		// updateDeleteStatus on its adapter and sets type back to -1.
		if (type < 0) {
			return;
		}
		RelativeLayout bar = delBar(type);
		MessageAdapter adapter = type == 0 ? MessageAllFragment.adapter
				: type == 1 ? MessageChargeFragment.adapter : MessageNoticeFragment.adapter;
		if (bar != null) {
			bar.setVisibility(View.GONE);
		}
		if (adapter != null) {
			adapter.updateDeleteStatus();
		}
		type = -1;
	}
}
