/*
 * Shows details of one recommended app. onCreateView reads the RecommendApp passed in the fragment
 * arguments, initView binds the four text views, and initData then fills them from that object, so
 * initView must run first.
 */
package cn.mividor.android.qibao.context.fragment.servantchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.RecommendApp;

//应用详情
public class AppDetailFragment extends Fragment{
	private RecommendApp appBean;
	private TextView appName;
	private TextView appSize;
	private TextView appDevelopers;
	private TextView appFeatures;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.fragment_app_detail, null);
		// The caller must supply arguments holding a serialized RecommendApp under the key
		// appDetail, since initData reads appBean directly.
		appBean = (RecommendApp) getArguments().getSerializable("appDetail");
		initView(view);
		initData();
		return view;
	}
	
	private void initView(View view) {
		appName = (TextView) view.findViewById(R.id.tv_gamecentre_name);
		appSize = (TextView) view.findViewById(R.id.tv_gamecentre_size);
		appDevelopers = (TextView) view.findViewById(R.id.tv_gamecentre_developers);
		appFeatures = (TextView) view.findViewById(R.id.tv_app_features_content);
	}
	
	private void initData() {
		appName.setText(appBean.getSummary());
		// Size is shown in megabytes with a trailing separator, so a size of 12 renders as "12M
		// |".
		appSize.setText(appBean.getSize()+"M |");
		// The developer name is prefixed with the localized label from string resources.
		appDevelopers.setText(getResources().getString(R.string.tv_gamecentre_developers)+appBean.getDevelopers());
		appFeatures.setText("  "+appBean.getDescription());
	}
}
