/*
 * Shows recommended apps in a pull-to-refresh list fetched from Qibao in pages of 20. Three
 * LongTimeTaskAdapter callbacks share the list field: the first load fills it and reveals the list
 * view, load-more appends the next page, and refresh clears it and refills it with page one. The
 * same list also backs the adapter and maps clicked rows to items. Tapping a row pushes an
 * AppDetailFragment onto the "Servant" stack and swaps it into fl_main.
 */
package cn.mividor.android.qibao.context.fragment.servantchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.lib.widget.refreshlist.RefreshListView;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.model.RecommendApp;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.AppListAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表
 *
 */
public class AppListFragment extends Fragment{
	private Qibao qibao;
	private ProgressBar progressBar;
	private RefreshListView appListView;
	private AppListAdapter appListAdapter;
	private List<RecommendApp> list;
	FragmentTransaction ft;
	LongTimeTaskAdapter<List<RecommendApp>> adapter = new LongTimeTaskAdapter<List<RecommendApp>>() {

		@Override
		public void OnComplete(List<RecommendApp>... result) {
			progressBar.setVisibility(View.GONE);
			appListView.setVisibility(View.VISIBLE);
			// Only the first element of the varargs result is used; the list view stays hidden
			// until this first load succeeds.
			list = result[0];
			appListAdapter.setDatas(list);
			appListAdapter.notifyDataSetChanged();
		}

		@Override
		public void OnError(String message) {
			progressBar.setVisibility(View.GONE);
			Util.showToast(getActivity(), message);
		}
	};
	LongTimeTaskAdapter<List<RecommendApp>> loadAdapter = new LongTimeTaskAdapter<List<RecommendApp>>() {

		@Override
		public void OnComplete(List<RecommendApp>... result) {
			// Appends the new page to the existing items so earlier pages stay visible.
			list.addAll(result[0]);
			appListAdapter.setDatas(list);
			appListAdapter.notifyDataSetChanged();
			appListView.stopLoadMore();
		}

		@Override
		public void OnError(String message) {
			appListView.stopLoadMore();
			progressBar.setVisibility(View.GONE);
			Util.showToast(getActivity(), message);
		}
	};
	LongTimeTaskAdapter<List<RecommendApp>> refreshAdapter = new LongTimeTaskAdapter<List<RecommendApp>>() {

		@Override
		public void OnComplete(List<RecommendApp>... result) {
			// Clearing before adding leaves only page one, dropping pages gathered through
			// load-more.
			list.clear();
			list.addAll(result[0]);
			appListAdapter.setDatas(list);
			appListAdapter.notifyDataSetChanged();
			appListView.stopRefresh();
		}

		@Override
		public void OnError(String message) {
			appListView.stopRefresh();
			progressBar.setVisibility(View.GONE);
			Util.showToast(getActivity(), message);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_applist, null);
		// The list is created before the first request so every callback has a non-null list to
		// write into.
		list = new ArrayList<RecommendApp>();
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
				.setTitle("应用推荐");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(true);// 设置返回键可用
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		qibao.getAppListAsync(1, 20, adapter).execute();
		initView(view);
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initView(View view) {
		progressBar = (ProgressBar) view.findViewById(R.id.applist_progressBar);
		appListView = (RefreshListView) view.findViewById(R.id.ilv_applist);
		appListAdapter = new AppListAdapter(getActivity());
		appListView.setAdapter(appListAdapter);
		ft = this.getFragmentManager().beginTransaction();
		
		appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are offset by one, so position 1 maps to list.get(0); with 20
				// items, positions 0 and 21 fall outside the data and are ignored.
				if(position ==0 || position == list.size()+1){
				}else{
					Bundle bundle = new Bundle();
					bundle.putSerializable("appDetail", (Serializable) list.get(position-1));
					// The new fragment is pushed and then read back as the current one, so the
					// arguments go on the instance being shown.
					MainActivity.fragmentStack.get("Servant").pushActivity(new AppDetailFragment());
					Fragment fg = MainActivity.fragmentStack.get("Servant").currentActivity();
					fg.setArguments(bundle);
					// A fresh transaction is started for each click because a FragmentTransaction
					// can be committed only once.
					ft = AppListFragment.this.getFragmentManager().beginTransaction();
					ft.replace(R.id.fl_main, fg);
					ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
					// Adding to the back stack lets the back key return to this list.
					ft.addToBackStack(null);
					ft.commit();
				}
			}
		});
		appListView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {
			@Override
			public void onRefresh() {
				qibao.getAppListAsync(1, 20, refreshAdapter).execute();
			}

			@Override
			public void loadMore() {
				// The page number comes from the item count, for example 20 items request page 2
				// and 40 items request page 3.
				qibao.getAppListAsync(list.size() / 20 + 1, 20, loadAdapter).execute();
			}
		});
	}
}
