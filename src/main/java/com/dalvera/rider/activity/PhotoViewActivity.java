/*
 * Shows a swipeable gallery of pictures passed in the launching intent, starting at a given index.
 * The extras supply the picture strings under "pictureList" and the start index under "position";
 * each string becomes the "picture" argument of its own PhotoFragment. A FragmentPagerAdapter
 * serves those prebuilt fragments, and a page listener keeps the "current/total" indicator in step
 * with the selected page. initViews must run before loadPictures, which uses both views.
 */
package com.dalvera.rider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.dalvera.rider.R;

import app.order.fragment.PhotoFragment;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片查看
 */
public class PhotoViewActivity extends AppCompatActivity {

    public ViewPager   viewPager;
    public TextView    indicator;
    public int         position;//当前viewPager位置
    public ArrayList<String> pictureList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        initViews();

        loadPictures();
    }

    public final void loadPictures() {
        Bundle bundle=getIntent().getExtras();
        // Requires both extras; with no extras bundle or no list this throws, and an empty list
        // would leave the pager with nothing to show.
        pictureList=bundle.getStringArrayList("pictureList");
        position=bundle.getInt("position");
        // The indicator appears only when there is more than one picture, e.g. three pictures
        // opened at index 0 show "1/3".
        if(pictureList.size()>1){
            indicator.setVisibility(View.VISIBLE);
        }else{
            indicator.setVisibility(View.GONE);
        }
        indicator.setText((position+1)+"/"+pictureList.size());

        // Overrides the limit of 1 set in initViews, keeping two pages on each side of the current
        // one alive.
        viewPager.setOffscreenPageLimit(2);
        // Page titles are simply the picture strings themselves, copied in list order.
        final List<String> titles=new ArrayList<String>();
        for(int i=0;i<pictureList.size();i++){
            String s=pictureList.get(i);
            titles.add(s);
        }
        final List<PhotoFragment>fragments=new ArrayList<>();
        PhotoFragment[] photoFragments= new PhotoFragment[titles.size()];
        // All fragments are created up front, one per picture, and the adapter returns them by
        // index rather than creating them on demand.
        for(int i=0;i<photoFragments.length;i++){
            photoFragments[i]=new PhotoFragment();
            Bundle args = new Bundle();
            args.putString("picture",pictureList.get(i));
            photoFragments[i].setArguments(args);
            fragments.add(photoFragments[i]);
        }

        FragmentPagerAdapter adapter=new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        // Set after the adapter so the pager can jump to the requested start page; an index beyond
        // the list is left to ViewPager's own clamping.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AppLogger.logDefault("position1="+position);
            }

            @Override
            public void onPageSelected(int position) {
                //页切换的时候调用
                AppLogger.logDefault("position2="+position);
                // Converts the zero-based page to the one-based count shown, e.g. page 2 of 5
                // reads "3/5".
                indicator.setText((position+1)+"/"+pictureList.size());
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                AppLogger.logDefault("state="+state);
            }
        });
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        viewPager=findViewById(R.id.photo_view_viewPager);
        indicator=findViewById(R.id.photo_view_indicator);

        viewPager.setOffscreenPageLimit(1);
    }
}
