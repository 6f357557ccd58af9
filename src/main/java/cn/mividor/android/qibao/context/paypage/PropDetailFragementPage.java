/*
 * Shows a read-only detail page for one prop listing passed in the fragment arguments
 * ("itemDetail" item, "cType" category). onCreate builds the image loader once per fragment
 * instance, and onCreateView reads the arguments before init, because init already needs the item
 * to configure the QBXMLWebView. The item's full details come from that web view, keyed by info
 * code and type id, so the progress bar is hidden from the start. The summary fields are filled
 * synchronously in initData, and the countdown title and value go into two separate labels.
 */
package cn.mividor.android.qibao.context.paypage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import net.tsz.afinal.FinalBitmap;

public class PropDetailFragementPage extends Fragment {

	private TextView tv_detail_proplevel, tv_propdetail_id, tv_prop_time, tv_propdetail_rmb, tv_prop_endtime,
			tvRemainTitle;
	private ImageView tv_detail_propicon;
	private QibaoItem qibaoItem;
	private FinalBitmap bitmap;
	private Qibao qibao;
	private ProgressBar progressBar;
	private String propdescription;
	private int type;
	private QBXMLWebView xmlView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate rather than onCreateView, so a recreated view reuses the same
		// loader.
		bitmap = FinalBitmap.create(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		// Must be read before init, which passes the item's code and type id to the web view.
		qibaoItem = (QibaoItem) getArguments().getSerializable("itemDetail");
		type = getArguments().getInt("cType");
		View view = inflater.inflate(R.layout.fragment_prop_detail, null);
		init(view, inflater);
		initData();
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("物品信息");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		return view;
	}

	// 初始化控件
	private void init(View view, LayoutInflater inflater) {
		tv_detail_proplevel = (TextView) view.findViewById(R.id.tv_detail_proplevel);
		tv_prop_endtime = (TextView) view.findViewById(R.id.tv_prop_endtime);
		tv_prop_time = (TextView) view.findViewById(R.id.tv_prop_time);
		tv_propdetail_id = (TextView) view.findViewById(R.id.tv_propdetail_id);
		tv_propdetail_rmb = (TextView) view.findViewById(R.id.tv_propdetail_rmb);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		tv_detail_propicon = (ImageView) view.findViewById(R.id.tv_detail_propicon);
		tvRemainTitle = (TextView) view.findViewById(R.id.tv_prop_enditem);
		Button btnFragmentBuy = (Button) view.findViewById(R.id.btn_fragment_buy);
		// Display-only page, so the buy button is hidden.
		btnFragmentBuy.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		xmlView = (QBXMLWebView) view.findViewById(R.id.xml_view);
		xmlView.setWebInfo(qibaoItem.getItemInfoCode(), qibaoItem.getItemTypeId());
	}

	// 向fragment添加数据
	private void initData() {
		showRemin();
		// Name and level are joined by four spaces, e.g. name "X" at level 5 gives "X    5级";
		// rebirth is not considered here.
		tv_detail_proplevel.setText(qibaoItem.getItemName() + "    " + qibaoItem.getItemLevel() + "级");
		// A null end date shows as empty; otherwise the "T" in the date string becomes a space.
		tv_prop_time.setText(qibaoItem.getBusinessEndDate() == null ? "" : qibaoItem.getBusinessEndDate().replace("T", " "));
		tv_propdetail_id.setText(qibaoItem.getItemInfoCode()+"");
		tv_propdetail_rmb.setText("￥"+qibaoItem.getCurrentItemPrice());
		// This page loads the small image variant.
		bitmap.display(tv_detail_propicon, Util.getSmallImgUrl(qibaoItem.getItemImage()));
	}

	/**
	 * Type 0 or 1 counts down to the business end date as a sale, 2 or 3 to the public end date as
	 * a publicity period, and 4 to the business end date as an auction. Other types, or an item
	 * without a business end date, clear both labels.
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
				// A null time difference still shows the title, with "0" as its value.
				tv_prop_endtime.setText("0");
			} else {
				tv_prop_endtime.setText(remainDate);
			}
		} else {
			tv_prop_endtime.setText("");
			tvRemainTitle.setText("");
		}
	}
}
