/*
 * Container fragment for the message tab. onCreate registers a FragmentActiivtyStack over its
 * child fragment manager under "Message", and onCreateView adds a MessageFragment to fl_main only
 * while that stack is empty; otherwise it just logs.
 */
package cn.mividor.android.qibao.context.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.fragment.messagechild.MessageFragment;
import cn.mividor.android.qibao.utils.FragmentActiivtyStack;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

/**
 * 我的消息Fragment的容器Fragment
 */
public class MessageMainFragment extends Fragment {
    FragmentManager fm;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Child manager, so the message screens stack inside this container.
        fm = getChildFragmentManager();
        MainActivity.fragmentStack.put("Message",new FragmentActiivtyStack(fm));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_servant_main, null);
        ((QibaoActionBarActivity)getActivity()).getSupportActionBar().setTitle("消息中心");
        
        // An empty stack means this is the first view, so the root MessageFragment is pushed and
        // added here.
        if(MainActivity.fragmentStack.get("Message").isEmpty()){
        	FragmentTransaction transaction = fm.beginTransaction();
        	MainActivity.fragmentStack.get("Message").pushActivity(new MessageFragment());
            transaction.add(R.id.fl_main, MainActivity.fragmentStack.get("Message").currentActivity());
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.addToBackStack(null);
            // Does not throw if the activity's state has already been saved.
            transaction.commitAllowingStateLoss();
        }else{
        	Log.i("QBZ", "onCreateView MESSAGE is not empty");
        }
        return view;
    }
}
