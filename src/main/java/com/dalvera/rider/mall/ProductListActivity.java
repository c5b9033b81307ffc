/*
 * Shows mall products grouped by category, one tab and one ProductListFragment per category.
 * initData reads a serialized CateList list and a start position from the intent, then copies the
 * category names into cateNames. initViews then calls setupViewPager, which builds the fragments,
 * links the TabLayout, sets the adapter and selects the start page. The fragment list and the
 * title list are parallel and share the same index per category.
 */
package com.dalvera.rider.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.mall.GoodsIndexBean.CateList;
import com.google.android.material.tabs.TabLayout;

import app.mall.ProductListFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends SwipeBaseHeadActivity {
    public TextView titleText;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<String>cateNames=new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public List<CateList> cateList=new ArrayList<>();
    public int initialPosition;
    /**
     * 为Tab类别创建对应的Fragment
     * */
    public final void createFragments(List<String>categories){
        // The list is cleared so that a repeated call rebuilds the pages instead of adding to
        // them.
        fragments.clear();
        for(int i=0;i<categories.size();i++){
            Bundle bundle=new Bundle();
            Fragment fragment = new ProductListFragment();
            // The loop runs over the names but reads ids from cateList by the same index. This
            // works because cateNames was built from cateList in the same order.
            bundle.putInt("cateid",cateList.get(i).getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }
    /**
     * Names are appended without clearing, and initData calls this once, before initViews uses
     * cateNames.
     */
    public final void collectCateNames(List<CateList> cateList){
        for(CateList c:cateList){
            cateNames.add(c.getName());
        }
    }

    /**
     * 初始化ViewPager
     * */
    public void setupViewPager(List<String>categories){
        createFragments(categories);//创建Fragment
        // Once the TabLayout is linked, it takes its tabs from the adapter's page titles when the
        // adapter is set below.
        tabLayout.setupWithViewPager(viewPager);
        CatePagerAdapter adapter = new CatePagerAdapter(getSupportFragmentManager(), fragments, categories);
        viewPager.setAdapter(adapter);
        //添加页卡切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageSelected(int position) {
            }
        });
        // initialPosition defaults to 0, and ViewPager clamps an out-of-range index to the valid
        // pages.
        viewPager.setCurrentItem(initialPosition);
    }
    public class CatePagerAdapter extends FragmentStatePagerAdapter{
        public ArrayList<Fragment> fragmentList;
        public List<String> titleList;
        public CatePagerAdapter(FragmentManager fm,ArrayList fragmentList,List<String> titleList) {
            super(fm);
            // The adapter keeps the activity's own fragments list by reference, so clearing that
            // list also changes the adapter's pages.
            this.fragmentList=fragmentList;
            this.titleList=titleList;
        }
        @Override
       public int getCount() {
            // The page count comes from the fragment list, so titleList must have at least as many
            // entries for getPageTitle.
            return fragmentList.size();
        }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the data changes
            return POSITION_NONE;
        }
    }

    @Override
    public void initData() {
        // The "cate" extra is cast unchecked to a CateList list.
        cateList = (List<CateList>) getIntent().getSerializableExtra("cate");
        initialPosition=getIntent().getIntExtra("position",0);
        // The names must be collected before initViews, because setupViewPager builds the tabs
        // from cateNames.
        collectCateNames(cateList);
        initViews();
        initBackButton();
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_list;
    }

    public final void initViews(){
        titleText=(TextView)findViewById(R.id.tv_title);
        titleText.setText("云帆装备");
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager=(ViewPager)findViewById(R.id.vp_product_list);
        setupViewPager(cateNames);//初始化ViewPager
    }
}
