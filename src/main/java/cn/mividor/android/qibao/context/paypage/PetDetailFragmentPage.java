/*
 * Shows a read-only detail page for one pet listing, taken from the fragment arguments as a
 * QibaoItem under "itemDetail" and a listing category under "cType". onCreateView reads both
 * arguments, binds the views in init, then fills them in initData; init must run first because
 * initData writes through the fields it sets. Name, level, end time, price, code and image are set
 * at once, while the pet's full details are fetched as XML in the background. The progress bar
 * stays visible until that request either fills the PetInfoWidget or fails with a toast.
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

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.PetInfoWidget;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import net.tsz.afinal.FinalBitmap;

public class PetDetailFragmentPage extends Fragment {

	private FinalBitmap bitmap;
	private TextView tv_petdetailname, tv_petdetail_level, tv_petdetail_remains, tv_petdetail_deaditem, tv_petdetail_id,
			tv_petdetail_rmb;
	private QibaoItem qibaoItem;
	private PetInfoWidget petInfo;
	private ImageView iv_petdetail;
	private Qibao qibao;
	private ProgressBar progressBar;
	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pet_detail, null);
		// A missing arguments bundle or item makes this or the later item reads throw; a missing
		// "cType" reads as 0, which showRemin treats as a sale countdown.
		qibaoItem = (QibaoItem) getArguments().getSerializable("itemDetail");
		type = getArguments().getInt("cType");
		init(view, inflater);
		initData();
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("宠物信息");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		return view;
	}

	// 初始化控件
	private void init(View view, LayoutInflater inflater) {
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		tv_petdetailname = (TextView) view.findViewById(R.id.tv_petdetailname);
		tv_petdetail_level = (TextView) view.findViewById(R.id.tv_petdetail_level);
		tv_petdetail_remains = (TextView) view.findViewById(R.id.tv_petdetail_remains);
		tv_petdetail_deaditem = (TextView) view.findViewById(R.id.tv_petdetail_deaditem);
		tv_petdetail_id = (TextView) view.findViewById(R.id.tv_petdetail_id);
		tv_petdetail_rmb = (TextView) view.findViewById(R.id.tv_petdetail_rmb);
		petInfo = (PetInfoWidget) view.findViewById(R.id.pw_petfo);
		iv_petdetail = (ImageView) view.findViewById(R.id.iv_petdetail);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		bitmap = FinalBitmap.create(getActivity());
		Button btnFragmentBuy = (Button) view.findViewById(R.id.btn_fragment_buy);
		// The page only displays the listing, so the buy button from the shared layout is hidden.
		btnFragmentBuy.setVisibility(View.GONE);
	}

	// 向控件添加数据
	private void initData() {
		showRemin();
		tv_petdetailname.setText(qibaoItem.getItemName());
		// A reborn pet shows only the rebirth word with no level number; otherwise the plain level
		// is shown, e.g. item level 45 gives "45级".
		if (qibaoItem.getRebirthTimes() > 0) {
			tv_petdetail_level.setText("转生");
		} else {
			tv_petdetail_level.setText(qibaoItem.getItemLevel() + "级");
		}

		// The end date is shown with its "T" separator replaced by a space, e.g. "…T10:30:00"
		// becomes "… 10:30:00"; a null date leaves only the prefix.
		tv_petdetail_deaditem.setText("出售结束时间：" + (qibaoItem.getBusinessEndDate() == null ? "" : qibaoItem.getBusinessEndDate().replace("T", " ")));
		tv_petdetail_rmb.setText("￥"+qibaoItem.getCurrentItemPrice());
		// Appending "" makes the argument a String, so setText treats it as text rather than
		// taking a numeric overload.
		tv_petdetail_id.setText(qibaoItem.getItemInfoCode()+"");
		bitmap.display(iv_petdetail, Util.getImgUrl(qibaoItem.getItemImage()));
		// Shown before the request starts; both callbacks hide it again.
		progressBar.setVisibility(View.VISIBLE);
		qibao.getItemXml(qibaoItem.getItemInfoCode(), new LongTimeTaskAdapter<String>() {
			@Override
			public void OnComplete(String... result) {
				// The progress bar is hidden first, so if result is empty or setData throws, the
				// exception is only printed and the spinner does not stay up.
				try {
					progressBar.setVisibility(View.GONE);
					petInfo.setVisibility(View.VISIBLE);
					petInfo.setData(result[0], 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnError(String e) {
				super.OnError(e);
				// On failure both the spinner and the detail widget are hidden, leaving only the
				// summary fields.
				progressBar.setVisibility(View.GONE);
				petInfo.setVisibility(View.GONE);
				Util.showToast(getActivity(), "加载详细信息失败！");
			}
		}).execute();
	}

	/**
	 * Picks the countdown title and end date from type: 0 and 1 count down to the business end
	 * date as a sale, 2 and 3 to the public end date as a publicity period, 4 to the business end
	 * date as an auction. Any other type leaves title null and clears the label. The label is
	 * filled only when the item also has a business end date and the time difference is not null.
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
			if (remainDate == null) {
				tv_petdetail_remains.setText("");
			} else {
				tv_petdetail_remains.setText(title + remainDate);
			}
		} else {
			tv_petdetail_remains.setText("");
		}
	}

}
