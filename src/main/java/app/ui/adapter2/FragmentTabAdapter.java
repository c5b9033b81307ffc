package app.ui.adapter2;

import androidx.fragment.app.Fragment;

import c.l.a.g_2;
import c.l.a.k_2;

import java.util.List;

public class FragmentTabAdapter
        extends k_2 {
    public List<Fragment> fragments; // 一个tab页面对应一个Fragment

    public FragmentTabAdapter(g_2 fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment c(int position) {
        // A null entry returns null either way; an index outside the list throws instead.
        return fragments.get(position) != null ? fragments.get(position) : null;
    }

    @Override
    public int a() {
        // A null list reports zero pages, while c still dereferences the list directly.
        return fragments != null ? fragments.size() : 0;
    }
}
