/*
 * Container fragment for the user tab. It keeps a FragmentActiivtyStack under "User" over its
 * child fragment manager and, on the first view only, pushes a UserFragment and adds it to fl_main
 * in the shared fragment_servant_main layout.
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
import cn.mividor.android.qibao.context.fragment.userchild.UserFragment;
import cn.mividor.android.qibao.utils.FragmentActiivtyStack;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

/**
 * 我的奇宝斋Fragment的容器Fragment
 */
public class UserMainFragment extends Fragment {

    FragmentManager fm;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Child manager, so the user screens are nested inside this container.
        fm = getChildFragmentManager();
        MainActivity.fragmentStack.put("User",new FragmentActiivtyStack(fm));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_servant_main, null);
          ((QibaoActionBarActivity)getActivity()).getSupportActionBar().setTitle("我的奇宝斋");
    
        // A non-empty stack means the user screens already exist, so nothing is added again.
        if(MainActivity.fragmentStack.get("User").isEmpty()){
        	FragmentTransaction transaction = fm.beginTransaction();
        	MainActivity.fragmentStack.get("User").pushActivity(new UserFragment());
            transaction.add(R.id.fl_main, MainActivity.fragmentStack.get("User").currentActivity());
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.addToBackStack(null);
            // Does not throw if the activity's state has already been saved.
            transaction.commitAllowingStateLoss();
        }
        return view;

    }


}
