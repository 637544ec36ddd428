/*
 * Feeds a pager with a fixed fragment list and a parallel array of titles; page i gets
 * fragments.get(i) and tabs[i].
 */
package cn.fenrator.guiydc.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the downloads screen, one fragment per tab title.
 */
public class DownListAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] tabs;

    public DownListAdapter(FragmentManager fm, List<Fragment> fragments, String[] tabs) {
        // Only the current page's fragment is resumed; the others stop at started, so per-tab
        // refresh belongs in onResume.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragments alone, so tabs must be at least as long or getPageTitle
        // throws.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }
}
