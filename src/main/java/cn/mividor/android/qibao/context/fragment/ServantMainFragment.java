/*
 * Container fragment that hosts the service section's child fragments. onCreate registers a
 * FragmentActiivtyStack over its child fragment manager under the key "Servant" in
 * MainActivity.fragmentStack, and onCreateView reads that entry, so the two must run in that
 * order. When the stack is empty, the first ServantFragment is pushed and added to fl_main.
 */
package cn.mividor.android.qibao.context.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.fragment.servantchild.ServantFragment;
import cn.mividor.android.qibao.utils.FragmentActiivtyStack;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

/**
 * 服务Fragment的容器Fragment
 */
public class ServantMainFragment extends Fragment {
	FragmentManager fm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getChildFragmentManager();
		// Each creation replaces the entry, so a recreated fragment starts with an empty stack and
		// re-adds the first page.
		MainActivity.fragmentStack.put("Servant", new FragmentActiivtyStack(fm));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_servant_main, null);
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
				.setTitle(getResources().getString(R.string.activity_servant_label));
		if (MainActivity.fragmentStack.get("Servant").isEmpty()) {
			FragmentTransaction transaction = fm.beginTransaction();
			MainActivity.fragmentStack.get("Servant").pushActivity(new ServantFragment());
			transaction.add(R.id.fl_main, MainActivity.fragmentStack.get("Servant").currentActivity());
			transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			transaction.addToBackStack(null);
			// Commits even after state is saved, accepting that this transaction may be lost on
			// restore.
			transaction.commitAllowingStateLoss();
		}
		return view;
	}
}
