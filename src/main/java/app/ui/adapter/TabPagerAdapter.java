/*
 * Adds tab titles to a fragment tab adapter: getPageTitle returns titles[position] when titles
 * were given and otherwise defers to the parent.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import app.ui.adapter2.FragmentTabAdapter;

import java.util.List;

/**
 * @ClassName：TabPagerAdapter
 * @Description：Tab PagerAdapter
 */

public class TabPagerAdapter extends FragmentTabAdapter {

    public String[] tabTitles;

    public TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
        super(fragmentManager, fragments);
        tabTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabTitles != null) {
            // titles needs an entry for each fragment position, or this index throws.
            return tabTitles[position];
        }
        return super.getPageTitle(position);
    }

    // 返回 -2，让每次刷新都重建页面
    @Override
    public int getItemPosition(Object object) {
        // Every refresh rebuilds all pages.
        return POSITION_NONE;
    }

}
