/*
 * Shows the logged-in account's paid orders as a paged pull-to-refresh list, and opens a detail
 * screen chosen by type when an order is tapped. onCreate builds the Qibao client. onCreateView
 * then runs initView, which reads the session values and shows the cache or fetches the first
 * page, and after it initEvent, which attaches the handlers. Every request goes through
 * qibao.getItemListAsync and reports to one of two callbacks: adapterRefresh replaces the rows and
 * adapterLoadMore appends to them. The shared field start is both the next page offset and the
 * count of rows loaded.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.lib.widget.refreshlist.RefreshListView;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.model.PackPayListItem;
import cn.mividor.android.qibao.model.QibaoPayItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.PayListAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.List;

public class PayFragment extends Fragment{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBefore();
	}
	/**
	 * This must run in onCreate, before onCreateView, because initView and every request use the
	 * qibao client created here.
	 */
	private void initBefore(){
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		
	}
	private Qibao qibao;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View pv = inflater.inflate(R.layout.fragment_pay_list, null);
		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setTitle("已付款订单");
		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// initView must run first because the handlers set in initEvent use the list view and
		// adapter it creates.
		initView(pv);
		initEvent();
		return pv;
	}

	private void initEvent() {
		listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {
			@Override
			public void onRefresh() {
				// A refresh reloads all shown rows in one request from offset 0, with start as the
				// count. start is 0 only before any page has loaded, so it falls back to 10.
				// Example: after 25 rows have loaded, the refresh asks for offset 0, count 25.
				if(start==0){
					start = 10;
				}
				qibao.getItemListAsync(serverId, token, roleId, orderType, 0, start, adapterRefresh,102,getActivity()).execute();
				
			}
			@Override
			public void loadMore() {
				// Fetches the next 10 rows after the start rows already shown; adapterLoadMore
				// advances start when it succeeds.
				qibao.getItemListAsync(serverId, token, roleId, orderType, start, 10, adapterLoadMore,102,getActivity()).execute();
				
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a header row, so positions are shifted by one
				QibaoPayItem item = (QibaoPayItem) adapter.getItem(position-1);
				afterItemClick(item);
				
			}
		});
	}
	/**
	 * Passes the tapped order as the "itemDetail" argument to a detail fragment for
	 * equipment-like, pet, role or other types. A match on either the base type or the type picks
	 * the branch. getItemTypeBase is dereferenced directly, so it must be non-null, while
	 * getItemType may be null.
	 */
	private void afterItemClick(QibaoPayItem qibaoItem){
		Bundle b = new Bundle();
		b.putSerializable("itemDetail", qibaoItem);
		Fragment fgm;
		FragmentTransaction fmt = getFragmentManager().beginTransaction();
		if(qibaoItem.getItemTypeBase().equals("装备")||qibaoItem.getItemTypeBase().equals("武器")
				|| qibaoItem.getItemTypeBase().equals("套装")||qibaoItem.getItemTypeBase().equals("首饰套装")
				||"装备".equals(qibaoItem.getItemType())||"武器".equals(qibaoItem.getItemType())
						|| "套装".equals(qibaoItem.getItemType())||"首饰套装".equals(qibaoItem.getItemType())){
			// The fragment is pushed onto the "User" stack and then read back through
			// currentActivity, so the screen shown is the one that stack tracks.
			MainActivity.fragmentStack.get("User").pushActivity(new PayEquipmentDetailFragment());
			fgm = MainActivity.fragmentStack.get("User").currentActivity();
			fgm.setArguments(b);
			fmt.replace(R.id.fl_main, fgm);
			fmt.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			fmt.addToBackStack(null);
			fmt.commit();
		}else if(qibaoItem.getItemTypeBase().equals("宠物")||"宠物".equals(qibaoItem.getItemType())){
			MainActivity.fragmentStack.get("User").pushActivity(new PayPetsDetailFragment());
			fgm = MainActivity.fragmentStack.get("User").currentActivity();
			fgm.setArguments(b);
			fmt.replace(R.id.fl_main, fgm);
			fmt.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			fmt.addToBackStack(null);
			fmt.commit();
		}else if(qibaoItem.getItemTypeBase().equals("角色")||"角色".equals(qibaoItem.getItemType())){
			MainActivity.fragmentStack.get("User").pushActivity(new PayRoleDetailFragment());
			fgm = MainActivity.fragmentStack.get("User").currentActivity();
			fgm.setArguments(b);
			fmt.replace(R.id.fl_main, fgm);
			fmt.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			fmt.addToBackStack(null);
			fmt.commit();
		}else{
			MainActivity.fragmentStack.get("User").pushActivity(new PayOtherDetailFragment());
			fgm = MainActivity.fragmentStack.get("User").currentActivity();
			fgm.setArguments(b);
			fmt.replace(R.id.fl_main, fgm);
			fmt.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			fmt.addToBackStack(null);
			fmt.commit();
		}
	}
	private RefreshListView listView;
	private int size = 0;
	/**
	 * Holds the offset of the next page, which equals the number of rows already loaded.
	 */
	private int start = 0;
	private PayListAdapter adapter;
	private String roleId,token,orderType;
	private int serverId;
	private ProgressBar progressBar;
	private TextView tvTips;
	private List<QibaoPayItem> payList;
	private void initView(View pv) {
		listView = (RefreshListView)pv.findViewById(R.id.lv_paylist);
		listView.setPullLoadEnable(true);
		tvTips = (TextView)pv.findViewById(R.id.tv_tip);
		progressBar =(ProgressBar) pv.findViewById(R.id.progressbar_paylist);
		adapter = new PayListAdapter(getActivity());
		listView.setAdapter(adapter);
		// Without an account login the list is hidden and nothing is fetched; token, serverId and
		// roleId stay unset and no detail-click callback is attached.
		if(!Util.isAccountLogin(qibao)){
			listView.setVisibility(View.GONE);
			tvTips.setVisibility(View.VISIBLE);
			tvTips.setText("账号登录才能查看订单");
			return;
		}
		adapter.setIClickDetail(qibaoItem -> afterItemClick(qibaoItem));
		
		token = qibao.getAccessToken().getAccessToken();
		serverId = qibao.getServer().getServerCode();

		orderType = "all";
		// Guest sessions have no role, so they query with "notlimited" instead of a role id.
		if(!qibao.getAccessToken().getScope().equals("guest")){
			roleId = qibao.getRoleInfo().getRoleId();
		}else{
			roleId = "notlimited";
		}
		// Only non-guests read the cache, keyed by "paylist" plus server code and role id. A
		// non-empty cached list is shown without a request, and start becomes its size so paging
		// continues after it.
		if(!qibao.getAccessToken().getScope().equals("guest")){
			List<QibaoPayItem> cache = (List<QibaoPayItem>) CacheManager.get("paied", "paylist"+qibao.getServer().getServerCode()+qibao.getRoleInfo().getRoleId());
			if(cache!=null && !cache.isEmpty()){
				start = cache.size();
				adapter.setData(cache,qibao);
				return;
			}
		}
		progressBar.setVisibility(View.VISIBLE);
		qibao.getItemListAsync(serverId, token,roleId, orderType,start, 10, adapterRefresh,102,getActivity()).execute();
		
	}
	/**
	 * Appends one page. Failures and empty pages leave start and the rows unchanged.
	 */
	private final LongTimeTaskAdapter<PackPayListItem> adapterLoadMore = new LongTimeTaskAdapter<PackPayListItem>(){
		@Override
		public void OnError(String exception) {
			progressBar.setVisibility(View.GONE);
			listView.stopLoadMore();
		}
		@Override
		public void OnComplete(PackPayListItem... t) {
			progressBar.setVisibility(View.GONE);
			listView.stopLoadMore();
			if(t==null||t[0]==null||t[0].getPayItems()==null){
				Util.showToast(getActivity(), "请检查您的网络");
				return;
			}
			if(t[0].getLength()==0){
				Util.showToast(getActivity(), "没有更多数据了");
				return;
			}
			// size only ever grows, so it keeps the largest total length the server has reported.
			if(size<t[0].getLength()){
				size = t[0].getLength();
			}
			payList = t[0].getPayItems();
			int len = payList.size();
			if(len==0){
				Util.showToast(getActivity(), "没有更多数据了");
				return;
			}
			// Example: with 10 rows shown and a page of 10 returned, start becomes 20 for the next
			// load.
			start += len;
			adapter.addData(payList,qibao);
			adapter.notifyDataSetChanged();
		}
	};
	private final LongTimeTaskAdapter<PackPayListItem> adapterRefresh = new LongTimeTaskAdapter<PackPayListItem>(){

		@Override
		public void OnError(String exception) {

			progressBar.setVisibility(View.GONE);
			listView.stopRefresh();
			// On failure the list is emptied; for non-guests the whole "paied" cache group is also
			// dropped.
			adapter.clearPage();
			tvTips.setVisibility(View.VISIBLE);
			if(!qibao.getAccessToken().getScope().equals("guest")){
				tvTips.setText("请检查您的网络");
				CacheManager.clearAssignCache("paied");
			}
			
		}

		@Override
		public void OnComplete(PackPayListItem... t) {
			progressBar.setVisibility(View.GONE);
			listView.stopRefresh();
			if(t==null||t[0]==null||t[0].getPayItems()==null){
				tvTips.setVisibility(View.VISIBLE);
				tvTips.setText("请检查您的网络");
				return;
			}
			payList = t[0].getPayItems();
			int len = payList.size();
			// An empty result clears the list. For non-guests, the tip names the current role and
			// the cache group is dropped.
			if(t[0].getLength()==0||len==0){
				adapter.clearPage();
				tvTips.setVisibility(View.VISIBLE);
				if(!qibao.getAccessToken().getScope().equals("guest")){
					String tipsString = "角色"+qibao.getRoleInfo().getRoleName()+"下，你没有已付款物品！";
					tvTips.setText(tipsString);
					CacheManager.clearAssignCache("paied");
				}
				return;
			}
			tvTips.setVisibility(View.GONE);
			// Only the first load sets start from the page size; a later refresh returns start
			// rows, so start already matches.
			if(start == 0){
				start = len;
			}
			adapter.setData(payList,qibao);
			size = t[0].getLength();
			if(!qibao.getAccessToken().getScope().equals("guest")){
				// Stores the server's total length, not the rows, under "pay" plus server code and
				// role id.
				CacheManager.set("paied", "pay"+qibao.getServer().getServerCode()+qibao.getRoleInfo().getRoleId(), size);
			}
		}
		
	};

}
