/*
 * Shows the detail screen for one pet listing passed in the fragment arguments under "itemDetail",
 * filling its text fields, image and XML web view, and wiring an order button. onCreateView must
 * read the item and derive the numeric type first, because init uses that type to hide the order
 * button and initData uses it to pick the time label. initEvent then registers order callbacks
 * that toggle the progress bar. On a successful order they hand the item, type and order data to a
 * PaymentModeFragment pushed on the "User" fragment stack.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.QibaoFragment;

import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 宠物详情
 */
public class MyPetDtailFragment extends QibaoFragment
{
	private TextView tv_petdetailname, tv_petdetail_id, tv_petdetail_level;
	private ImageView iv_petdetail;
	private TextView tv_petdetail_remains, tv_petdetail_deaditem, tv_petdetail_rmb;
	private TextView tv_state;
	private QibaoSaleSu qibaoItem;
	private Qibao qibao;
	private FinalBitmap bitmap;
	private QBXMLWebView xmlView;
	private int type;
	private RelativeLayout order_status;
	private ProgressBar progressbar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The item and its type are read before init and initData run, since both depend on them.
		View view = inflater.inflate(R.layout.fragment_pet_detail, null);
		qibaoItem = (QibaoSaleSu) getArguments().getSerializable("itemDetail");
		// The type comes from the item's current state name; init and initData later branch on its
		// values -1 through 4.
		type = Util.gettype(qibaoItem.getCurrentStateName());
		
		init(inflater, view);
		initData();
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("宠物信息");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initEvent();
		return view;
	}
	
	private void initEvent()
	{
		initSuperEvent();
		// The listener's three active callbacks share the progress bar: onInit shows it, and both
		// order outcomes hide it again.
		setOrderListener(new OrderClickListener()
		{
			@Override
			public void onPayFragment()
			{
			}
			
			@Override
			public void onUnlegalityOrder(String str)
			{
				progressbar.setVisibility(View.GONE);
				// On a rejected order, the returned message is only shown as a toast and the user
				// stays on this screen.
				Util.showToast(getActivity(), str);
			}
			
			@Override
			public void onLegalityOrder(Map<String, String> str)
			{
				progressbar.setVisibility(View.GONE);
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				Bundle bd = new Bundle();
				bd.putSerializable("object", qibaoItem);
				bd.putInt("type", type);
				// The order id is read from the "gpayOrderId" key and the amount to pay from
				// "message", then passed on under the keys the payment screen reads.
				bd.putString("order", str.get("gpayOrderId"));
				bd.putString("detailtype", "宠物");
				bd.putString("buyerPayAmount", str.get("message"));
				MainActivity.fragmentStack.get("User").pushActivity(new PaymentModeFragment());
				// The new fragment is pushed and then read back as the stack's current entry, so
				// the arguments go to the instance that was just pushed.
				Fragment fromStack = MainActivity.fragmentStack.get("User").currentActivity();
				fromStack.setArguments(bd);
				fragmentTransaction.replace(R.id.fl_main, fromStack);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				// Adding to the back stack lets Back return to this detail screen after the
				// payment screen replaces it.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
			
			@Override
			public void onInit()
			{
				progressbar.setVisibility(View.VISIBLE);
			}
		}, qibaoItem, false, 0);
	}
	
	public void setData(QibaoSaleSu item)
	{
		// onCreateView reassigns qibaoItem from the arguments, so an item set here before the view
		// is created is replaced by the argument value.
		this.qibaoItem = item;
	}
	
	private void init(LayoutInflater inflater, View view)
	{
		xmlView = (QBXMLWebView) view.findViewById(R.id.xml_view);
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		tv_petdetailname = (TextView) view.findViewById(R.id.tv_petdetailname);
		tv_petdetail_level = (TextView) view.findViewById(R.id.tv_petdetail_level);
		tv_petdetail_remains = (TextView) view.findViewById(R.id.tv_petdetail_remains);
		tv_petdetail_deaditem = (TextView) view.findViewById(R.id.tv_petdetail_deaditem);
		tv_petdetail_id = (TextView) view.findViewById(R.id.tv_petdetail_id);
		tv_petdetail_rmb = (TextView) view.findViewById(R.id.tv_petdetail_rmb);
		iv_petdetail = (ImageView) view.findViewById(R.id.iv_petdetail);
		bitmap = FinalBitmap.create(getActivity());
		order_status = (RelativeLayout) view.findViewById(R.id.order_status);
		tv_state = (TextView) view.findViewById(R.id.tv_state);
		progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
		initSuperView(inflater, view);
		// For types -1, 3 and 4 the order button is hidden, so no order can start from those
		// states.
		if (type == -1 || type == 3 || type == 4)
		{
			btnOrder.setVisibility(View.GONE);
		}
	}
	
	private void initData()
	{
		tv_petdetailname.setText(qibaoItem.getItemName());
		tv_petdetail_level.setText(qibaoItem.getItemLevel() + "级");
		
		if (qibaoItem.getBusinessValidDate() != null)
		{
			// Types 0 and 1 get the remaining-sale label, 2 and 3 the remaining-publicity label,
			// and 4 the remaining-auction label. Any other type hides the field; for example, type
			// 2 with date D shows "剩余公示时间：D".
			switch (type)
			{
				case 0:
				case 1:
					tv_petdetail_remains.setText("剩余出售时间：" + qibaoItem.getBusinessValidDate());
					break;
				case 2:
				case 3:
					tv_petdetail_remains.setText("剩余公示时间：" + qibaoItem.getBusinessValidDate());
					break;
				case 4:
					tv_petdetail_remains.setText("剩余拍卖时间：" + qibaoItem.getBusinessValidDate());
					break;
				default:
					tv_petdetail_remains.setVisibility(View.GONE);
					break;
			}
		}
		else
		{
			tv_petdetail_remains.setVisibility(View.GONE);
		}
		if (qibaoItem.getBusinessEndDate() != null)
		{
			// The "T" separating date and time in the end date is replaced with a space for
			// display.
			tv_petdetail_deaditem.setText("出售结束时间：" + qibaoItem.getBusinessEndDate().replace("T", " "));
		}
		else
		{
			tv_petdetail_deaditem.setVisibility(View.GONE);
		}
		tv_petdetail_rmb.setText(qibaoItem.getShowItemPrice());
		// Appending "" makes setText receive a String.
		tv_petdetail_id.setText(qibaoItem.getItemInfoCode() + "");
		bitmap.display(iv_petdetail, Util.getUserImageUrl(qibaoItem.getItemImage()));
		progressbar.setVisibility(View.GONE);
		xmlView.setWebInfo(qibaoItem.getItemInfoCode(),
				Util.getGoodTypeId(qibaoItem.getItemTypeBase(), qibaoItem.getItemType()));
		// A non-null state takes priority over the sale type; if both are null, order_status keeps
		// its visibility from the layout.
		if (qibaoItem.getState() != null)
		{
			order_status.setVisibility(View.VISIBLE);
			tv_state.setText(qibaoItem.getState());
		}
		else if (qibaoItem.getSaleType() != null)
		{
			order_status.setVisibility(View.VISIBLE);
			tv_state.setText(qibaoItem.getSaleType());
		}
	}
	
}
