/*
 * Mirrors a FragmentManager back stack with its own stack of Fragment instances so callers can pop
 * back to a named fragment or clear everything. pushActivity only records a fragment, while
 * popActivity both removes it from the stack and pops one back-stack entry from the manager, so
 * the two stay aligned only when every recorded fragment was also placed on the back stack.
 * Popping a RoleDetailFragment also clears its static roleInfo.
 */
package cn.mividor.android.qibao.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.mividor.android.qibao.context.fragment.categorychild.RoleDetailFragment;

import java.util.Stack;

public class FragmentActiivtyStack {

    private Stack<Fragment> mActivityStack;
    private FragmentManager fm;

    public FragmentActiivtyStack(FragmentManager fm) {
        this.fm = fm;
        mActivityStack = new Stack<Fragment>();
    }

    public String popActivity(Fragment activity) {
        if (activity != null) {
            // Removal is by equality wherever the fragment sits, but popBackStack always pops the
            // manager's top entry, and FragmentManager runs that pop asynchronously.
            mActivityStack.remove(activity);
            fm.popBackStack();
            String cls = activity.getClass().getSimpleName();
            if(cls.equals(RoleDetailFragment.class.getSimpleName())){
                RoleDetailFragment.roleInfo = null;
            }
            return cls;
        }
        return null;
    }

    public Fragment currentActivity() {
        Fragment activity = null;
        if (!mActivityStack.empty()) {
            // The last element is the most recently pushed fragment.
            activity = mActivityStack.lastElement();
        }
        return activity;
    }


    public void pushActivity(Fragment activity) {
        // Duplicates are matched by simple class name, so another instance of an already recorded
        // class is ignored.
        for (Fragment ac : mActivityStack) {
            if (ac.getClass().getSimpleName().equals(activity.getClass().getSimpleName())) {
                return;
            }
        }
        mActivityStack.add(activity);
    }

    public void popAllActivityExceptOne(String cls) {
        while (true) {
            Fragment activity = currentActivity();
            // cls is given without the "Fragment" suffix, e.g. "Home" stops at HomeFragment and
            // leaves it on the stack; with no match the loop empties the stack.
            if (activity == null || activity.getClass().getSimpleName().equals(cls + "Fragment")) {
                break;
            }
            popActivity(activity);
        }

    }

    /**
     * Pops from the top until the stack is empty; each popActivity call removes the current
     * fragment, so the loop always terminates.
     */
    public void popAllActivity(String cls) {
        while (true) {
            Fragment activity = currentActivity();
            if (activity == null) {
                break;
            }
            popActivity(activity);
        }
    }

    public boolean isEmpty() {
        return mActivityStack.isEmpty();
    }

    public int getFragmentSize(){
        return mActivityStack.size();
    }
}
