/*
 * Keeps an ordered list of fragments for one activity and shows one tracked fragment at a time by
 * hiding every tracked fragment and showing the chosen one in a single transaction.
 * currentFragmentPosition records the index last switched to and drives next and back navigation,
 * where going back from index 0 finishes the activity. Fragments are either added to the manager
 * and tracked together, or only tracked through onlyAddToStack. Newly added fragments stay visible
 * until a switch call hides them.
 */
package com.dalmebex.framelibrary.frame.tools;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.Stack;

public class FragmentStackHelper {
    private FragmentManager fragmentManager;
    private Stack<Fragment> fragmentStack;
    /**
     * Index into fragmentStack of the fragment last shown by a switch call; add and remove calls
     * do not change it.
     */
    private int currentFragmentPosition = 0;
    private AppCompatActivity appCompatActivity;

    public FragmentStackHelper(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
        this.fragmentManager = appCompatActivity.getSupportFragmentManager();
        fragmentStack = new Stack<>();
    }

    public Stack<Fragment> getFragmentStack() {
        return fragmentStack;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public int getCurrentFragmentPosition() {
        return currentFragmentPosition;
    }

    /**
     * Tracks the fragment without a transaction, leaving its addition to the manager to the
     * caller.
     */
    public void onlyAddToStack(Fragment fragment) {
        fragmentStack.add(fragment);
    }

    public void addFragment(int id, Fragment fragment) {
        fragmentStack.add(fragment);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(id, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Inserts at the given index, shifting later entries up by one. currentFragmentPosition is not
     * moved, so afterwards it may point at a different fragment.
     */
    public void addFragment(int location, int id, Fragment fragment) {
        fragmentStack.add(location, fragment);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(id, fragment);
        fragmentTransaction.commit();
    }

    public boolean removeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Detach and remove run in one transaction. The return value only says whether the
        // fragment was tracked.
        fragmentTransaction.detach(fragment);
        fragmentTransaction.remove(fragment).commit();
        return fragmentStack.remove(fragment);
    }

    public Fragment getFragment(int position) {
        // Returns null for an index past the last entry or on an empty stack.
        if (!fragmentStack.isEmpty() && fragmentStack.size() - 1 >= position) {
            return fragmentStack.get(position);
        }
        return null;
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        for (Fragment fragment : fragmentStack) {
            transaction.hide(fragment);
        }
    }

    private void showFragment(int position, FragmentTransaction fragmentTransaction) {
        hideAllFragment(fragmentTransaction);
        fragmentTransaction.show(fragmentStack.get(position));
    }

    public void switchToFragment(int position) {
        if (position > fragmentStack.size() - 1) {//安全检测
            return;
        }

        // Counts tracked fragments that are not hidden. Right after three addFragment calls all
        // three are visible, so curShow is 3 and the switch runs even when position equals the
        // current one, hiding the other two.
        int curShow = 0;
        for (Fragment fragment : fragmentStack) {
            if (fragment.isHidden()) {
                continue;
            }
            curShow++;
        }

        if (curShow == 1 && currentFragmentPosition == position) {//不重复
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        showFragment(position, fragmentTransaction);
        // commit schedules the transaction rather than running it at once, so isHidden reflects
        // the new state only after the manager executes it.
        fragmentTransaction.commit();
        currentFragmentPosition = position;
    }

    public void switchToFirstFragment() {
        if (fragmentStack.isEmpty()) {//安全检测
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        showFragment(0, fragmentTransaction);
        fragmentTransaction.commit();
        currentFragmentPosition = 0;
    }

    public void switchToNextFragment() {
        if (fragmentStack.size() - 1 <= currentFragmentPosition) {//安全检测
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The index is incremented before use, so the stored position and the shown fragment
        // change together.
        showFragment(++currentFragmentPosition, fragmentTransaction);
        fragmentTransaction.commit();
    }

    public void backFragment() {
        if (currentFragmentPosition == 0) {//当前页是首页
            // At the first position there is no earlier fragment, so going back leaves the
            // activity.
            appCompatActivity.finish();
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            showFragment(--currentFragmentPosition, fragmentTransaction);
            fragmentTransaction.commit();
        }
    }

    public void clearAllFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Removes every fragment the manager holds, including untracked ones.
        // currentFragmentPosition goes back to the first position.
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.commit();
        fragmentStack.clear();
        currentFragmentPosition = 0;
    }


}
