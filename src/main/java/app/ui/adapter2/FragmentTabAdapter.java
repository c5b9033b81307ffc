/*
 * Backs a pager with one page per fragment in the held list; the list is stored by reference, not
 * copied.
 */
package app.ui.adapter2;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentTabAdapter
        extends FragmentStatePagerAdapter {
    public List<Fragment> fragments; // 一个tab页面对应一个Fragment

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position) != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager asks getItem for no position.
        return fragments != null ? fragments.size() : 0;
    }
}
