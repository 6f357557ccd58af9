/*
 * Shows a read-only detail page for one role listing passed in the fragment arguments
 * ("itemDetail" item, "cType" category). onCreateView reads the arguments and creates the service
 * and image loader before init, because init configures the QBXMLWebView with the item's info code
 * and type id. That web view supplies the full role details, while initData fills the summary
 * text, countdown and image. Order-state labels and the buy button are hidden, so the page only
 * displays.
 */
package cn.mividor.android.qibao.context.paypage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RoleDetailFragmentPage extends Fragment {
	private QibaoItem qibaoItem;
	private FinalBitmap fitmap;
	private ProgressBar progressBar;
	private TextView tv_roledetail_name, tv_roledetail_level, tv_roledetail_id, tv_roledetail_rmb, tv_role_endtime,
			tv_role_time, tvOrderStateTitle, tvOrderState, tvRemainTitle;
	private int type;
	private ImageView iv_role;
	private Qibao qibao;
	private QBXMLWebView xmlView;
	/**
	 * Slides the view out downward by its own height over 300 ms; built in init.
	 */
	private Animation hideAction;
	/**
	 * Slides the view in from one own height below to its place over 300 ms; built in init.
	 */
	private Animation showAction;
	private static final Log log = LogFactory.getLog(RoleDetailFragmentPage.class);
	/**
	 * Static, so a single value is shared by every instance of this page and outlives any one
	 * fragment.
	 */
	public static QibaoRoleInfo roleInfo = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_role_detail, null);

		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		qibaoItem = (QibaoItem) getArguments().getSerializable("itemDetail");
		type = getArguments().getInt("cType");
		// Created on each view creation, so a recreated view gets a new loader.
		fitmap = FinalBitmap.create(getActivity());
		init(view, inflater);
		initData();

		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("角色信息");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		return view;
	}

	// 初始化控件
	private void init(View view, LayoutInflater inflater) {
		iv_role = (ImageView) view.findViewById(R.id.iv_role);
		tv_roledetail_name = (TextView) view.findViewById(R.id.tv_roledetail_name);
		tv_roledetail_level = (TextView) view.findViewById(R.id.tv_roledetail_level);
		tv_role_endtime = (TextView) view.findViewById(R.id.tv_role_endtime);
		tv_role_time = (TextView) view.findViewById(R.id.tv_role_time);
		tv_roledetail_id = (TextView) view.findViewById(R.id.tv_roledetail_id);
		tv_roledetail_rmb = (TextView) view.findViewById(R.id.tv_roledetail_rmb);
		progressBar = (ProgressBar) view.findViewById(R.id.roleinfo_progressBar);
		// Hidden from the start; the web view handles loading the details.
		progressBar.setVisibility(View.GONE);
		xmlView = (QBXMLWebView) view.findViewById(R.id.xml_view);
		xmlView.setWebInfo(qibaoItem.getItemInfoCode(), qibaoItem.getItemTypeId());
		// Y goes from 1 to 0 of the view's own height, so the view rises from just below into
		// place.
		showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		showAction.setDuration(300);
		// The reverse of showAction: Y goes from 0 to 1 of its own height.
		hideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		hideAction.setDuration(300);

		// 订单状态
		tvOrderStateTitle = (TextView) view.findViewById(R.id.tv_statename);
		// Order-state title and value are hidden on this page.
		tvOrderStateTitle.setVisibility(View.GONE);
		tvOrderState = (TextView) view.findViewById(R.id.tv_state);
		tvOrderState.setVisibility(View.GONE);
		
		tvRemainTitle = (TextView)view.findViewById(R.id.tv_role_enditem);
		
		Button btnFragmentBuy = (Button) view.findViewById(R.id.btn_fragment_buy);
		btnFragmentBuy.setVisibility(View.GONE);
	}

	// 向fragment添加数据
	private void initData() {
		String rebirthLevel;
		// A reborn role shows its rebirth level, e.g. rebirthLevel 30 gives "转生30级"; otherwise
		// itemLevel 50 gives "50级".
		if (qibaoItem.getRebirthTimes() > 0) {
			rebirthLevel = "转生" + qibaoItem.getRebirthLevel() + "级";
		} else {
			rebirthLevel = qibaoItem.getItemLevel() + "级";
		}
		tv_roledetail_name.setText(qibaoItem.getItemName());
		tv_roledetail_level.setText(rebirthLevel);
		showRemin();
		// A null end date shows as empty; otherwise the "T" in the date string is replaced by a
		// space.
		tv_role_time.setText(qibaoItem.getBusinessEndDate() == null ? "" : qibaoItem.getBusinessEndDate().replace("T", " "));
		tv_roledetail_rmb.setText("￥"+qibaoItem.getCurrentItemPrice());
		// Appending "" makes the code a String so setText shows it as text.
		tv_roledetail_id.setText(qibaoItem.getItemInfoCode()+"");
		fitmap.display(iv_role, Util.getImgUrl(qibaoItem.getItemImage()));
	}

	/**
	 * Type 0 or 1 counts down to the business end date as a sale, 2 or 3 to the public end date as
	 * a publicity period, and 4 to the business end date as an auction. Any other type, or an item
	 * without a business end date, clears both the title and value labels.
	 */
	private void showRemin() {
		String title = null;
		String endDate = null;
		switch (type) {
		case 0:
		case 1:
			title = "剩余出售时间：";
			endDate = qibaoItem.getBusinessEndDate();
			break;
		case 2:
		case 3:
			title = "剩余公示时间：";
			endDate = qibaoItem.getPublicEndDate();
			break;
		case 4:
			title = "剩余拍卖时间：";
			endDate = qibaoItem.getBusinessEndDate();
			break;
		}
		String remainDate = null;
		if (title != null && qibaoItem.getBusinessEndDate() != null) {
			remainDate = Util.getTimeDifference(endDate, System.currentTimeMillis());
			tvRemainTitle.setText(title);
			if (remainDate == null) {
				// When Util.getTimeDifference returns null the title stays and the value reads
				// "0".
				tv_role_endtime.setText("0");
			} else {
				tv_role_endtime.setText(remainDate);
			}
		} else {
			tv_role_endtime.setText("");
			tvRemainTitle.setText("");
		}
	}
}
