/*
 * Lists the current role's orders that others have successfully reserved, with pull-to-refresh and
 * load-more paging. initView first checks the login. For a logged-in account it resolves the
 * token, server and role, then either shows a cached list or fetches the first 10 rows. Both fetch
 * paths pass through getSaleSuccessListAsync. The adapterRefresh callback replaces the page and
 * adapterLoadMore appends to it. Both callbacks share start, the number of rows loaded so far, and
 * size, the total reported by the server. Tapping a row or an adapter detail button opens the
 * detail fragment through afterItemClick.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.ReservedAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReservedFragment extends Fragment{
	
	private Qibao qibao;													//获奇宝类实类
	private ReservedAdapter adapter;										//成功预定适配器
	private RefreshListView listView;										//下拉刷新的ListView
	private ProgressBar progressbar;
	private List<QibaoSaleSu> itemList;										//QibaoSaleSu列表，即用于填充ListView的数据
	private TextView tvTips;
	/*数据*/
	private String roleId;													//角色ID
	private int serverId;													//区号
	/**
	 * Holds the total length reported by the server. Load-more only ever raises it, and refresh
	 * writes it to the cache for non-guest roles.
	 */
	private int size=0;														//缓存的size
	/**
	 * Counts the rows shown so far. It is the offset for load-more and the row count requested on
	 * refresh.
	 */
	private int start=0;													//up、down的操作的位置
	private String token;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_onsale, null);
		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setTitle("被成功预订");
		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		qibao = new Qibao((HandledApplication)getActivity().getApplication());
		initView(view);
		itemList  = new ArrayList<QibaoSaleSu>();
		listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {
			@Override
			public void onRefresh() {
				// A refresh refetches from offset 0 as many rows as are already shown, so paged
				// rows are kept. For example, after two pages start is 20 and the request covers
				// rows 0 to 20. With nothing loaded it asks for 10.
				if(start == 0 ){
					start = 10;
				}
				qibao.getSaleSuccessListAsync("assuresuccessorders", token, "assuresuccess", 
										roleId,0, start,serverId,adapterRefresh,0).execute();
			}
			@Override
			public void loadMore() {
				// Asks for the next 10 rows, beginning at the current count of loaded rows.
				qibao.getSaleSuccessListAsync("assuresuccessorders", token, "assuresuccess",
										roleId, start,10,serverId,adapterLoadMore,0).execute();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {					
					//列表点击的时候，跳转到单个成功预订的详情的页面
					QibaoSaleSu qibaoSaleSu = (QibaoSaleSu) adapter.getItem(position-1);
					afterItemClick(qibaoSaleSu);
				}
		});
		return view;
	}
	/**
	 * <b>Summary: </b> 跳转到详情页面<br>
	 * @param qibaoSaleSu<br>
	 */
	private void afterItemClick(QibaoSaleSu qibaoSaleSu){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putSerializable("itemDetail", qibaoSaleSu);
		Log.e("QBZ", "qibaoSaleSu state name"+qibaoSaleSu.getCurrentStateName());
		// This runs before the "User" entry of MainActivity.fragmentStack is read. The fragment
		// that currentActivity() then returns receives the bundle and replaces the main container.
		Util.changeFragment(qibaoSaleSu.getItemTypeBase(),qibaoSaleSu.getItemType());											
		Fragment fragment = null;
		fragment = MainActivity.fragmentStack.get("User").currentActivity();
		fragment.setArguments(bundle);
		transaction.replace(R.id.fl_main, fragment);
		transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	/**
	 * <b>Summary: </b> 初始化控件，判断是否已经存在缓存，并显示<br>
	 * @param view<br>
	 */
	private void  initView(View view){
		listView=(RefreshListView) view.findViewById(R.id.onsalelist);
		progressbar=(ProgressBar) view.findViewById(R.id.onsalelist_progressBar);
		listView.setPullLoadEnable(true);
		tvTips = (TextView) view.findViewById(R.id.tv_norder);
		adapter=new ReservedAdapter(getActivity());
		listView.setAdapter(adapter);
		// Without an account login, the list is hidden and a tip is shown. The method returns
		// before the token, server, role id and detail click callback are set.
		if(!Util.isAccountLogin(qibao)){
			listView.setVisibility(View.GONE);
			tvTips.setVisibility(View.VISIBLE);
			tvTips.setText("账号登录才能查看订单");
			return ;
		}else{
			adapter.setIClickDetail(new ReservedAdapter.IClickDetail() {
				
				@Override
				public void click(QibaoSaleSu qibaoSaleSu) {
					afterItemClick(qibaoSaleSu);
				}
			});
			token=qibao.getAccessToken().getAccessToken();
			serverId = qibao.getServer().getServerCode();
			// The guest scope has no role of its own, so queries use "notlimited" as the role id.
			if(!qibao.getAccessToken().getScope().equals("guest")){
				roleId = qibao.getRoleInfo().getRoleId();
			}else{
				roleId ="notlimited";
			}
			if(!qibao.getAccessToken().getScope().equals("guest")){
				// Non-guest roles look up a cached list keyed by server code and role id. A
				// non-empty cached list is shown directly, start is set to its size, and no
				// request is made.
				List<QibaoSaleSu> newList = (List<QibaoSaleSu>) CacheManager.get("reserved","reverseList"+qibao.getServer().getServerCode()+qibao.getRoleInfo().getRoleId());
				if(newList!=null){
					if(newList.size() != 0){
						start = newList.size();
						adapter.setData(newList,qibao);
						return ;
					}
				}
			}
			// An empty or missing cache, or a guest scope, leads to a first fetch of 10 rows, with
			// the progress bar shown until the callback hides it.
			progressbar.setVisibility(View.VISIBLE);
			qibao.getSaleSuccessListAsync("assuresuccessorders", token, "assuresuccess",
										roleId, 0,10,serverId,adapterRefresh,0).execute();
		}
		
	}
	/**
	 * <b>Summary: </b> 刷新数据完成之后的接口实现<br>
	 */
	private LongTimeTaskAdapter<PackPayListItem> adapterRefresh = new LongTimeTaskAdapter<PackPayListItem>(){
		public void OnComplete(PackPayListItem... paramsResult) {
			progressbar.setVisibility(View.GONE);
			listView.stopRefresh();
			// A null result, a null first element or a null item list is treated as a network
			// failure, and the current rows stay on screen.
			if(paramsResult == null || paramsResult[0] == null || paramsResult[0].getSaleItems() == null){
				tvTips.setVisibility(View.VISIBLE);
				tvTips.setText("请检查您的网络");
				return ;
			}
			itemList = paramsResult[0].getSaleItems();
			int lengthList=itemList.size();
			// When the server reports zero length or returns no rows, the page is cleared.
			// Non-guest roles get a role-specific message and their "reserved" cache group is
			// cleared. Guests see the tip with its previous text.
			if(paramsResult[0].getLength() == 0 || lengthList == 0){
				adapter.clearPage();
				tvTips.setVisibility(View.VISIBLE);
				if(!qibao.getAccessToken().getScope().equals("guest")){					
					tvTips.setText("角色"+qibao.getRoleInfo().getRoleName()+"下，你没有被成功预订的物品！");
					CacheManager.clearAssignCache("reserved");
				}
				return ;
			}
			tvTips.setVisibility(View.GONE);
			// start is only set when it is still 0. A refresh after paging therefore keeps the
			// existing offset: if start is 20 and 20 rows come back, it stays 20.
			if(start==0){
				start=lengthList;
			}
			adapter.setData(itemList,qibao);
			size = paramsResult[0].getLength();
			if(!qibao.getAccessToken().getScope().equals("guest")){
				CacheManager.set("reserved", "reverse"+qibao.getServer().getServerCode()+qibao.getRoleInfo().getRoleId(), size);
			}
		}
		// On failure the page is emptied. Only non-guest roles get the network message and have
		// the "reserved" cache group cleared.
		public void OnError(String error) {
			progressbar.setVisibility(View.GONE);
			listView.stopRefresh();
			adapter.clearPage();
			tvTips.setVisibility(View.VISIBLE);
			if(!qibao.getAccessToken().getScope().equals("guest")){
				tvTips.setText("请检查您的网络");	
				CacheManager.clearAssignCache("reserved");
			}
		}
		
	};
	/**
	 * <b>Summary: </b>上拉加载数据完成的接口实现<br>
	 */
	private LongTimeTaskAdapter<PackPayListItem> adapterLoadMore = new LongTimeTaskAdapter<PackPayListItem>(){
		public void OnComplete(PackPayListItem... paramsResult) {
			progressbar.setVisibility(View.GONE);
			listView.stopLoadMore();
			// A failed load-more only shows a toast and leaves the rows already loaded untouched.
			if(paramsResult == null || paramsResult[0] == null || paramsResult[0].getSaleItems() == null){
				Util.showToast(getActivity(),"请检查您的网络");
				return ;
			}
			if(paramsResult[0].getLength() == 0){
				Util.showToast(getActivity(),"没有更多数据了");
				return ;
			}
			// size only grows, so a short later page cannot lower the recorded total.
			if(size < paramsResult[0].getLength()){
				size = paramsResult[0].getLength();
			}
			itemList = paramsResult[0].getSaleItems();
			int lengthList=itemList.size();
			if(lengthList == 0){
				Util.showToast(getActivity(),"没有更多数据了");
				return ;
			}
			// Moves the offset forward by the rows received. For example, start 10 plus 7 new rows
			// gives 17, so the next loadMore asks from row 17.
			start+=lengthList;
			adapter.addData(itemList,qibao);
			adapter.notifyDataSetChanged();
		}
		// An error only stops the indicators. start is unchanged, so a retry asks for the same
		// offset.
		public void OnError(String error) {
			progressbar.setVisibility(View.GONE);
			listView.stopLoadMore();
		}
	}; 
}
