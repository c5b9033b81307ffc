/*
 * Shows a searchable city list and returns the chosen city to the calling activity as a "city"
 * extra with result code 1682. onCreate loads the entries from CityDataLoader, patches some pinyin
 * full names, and binds the entries to the fast-scroll list. It then fills the current-city row
 * from the saved "city" preference. Each edit of the search box starts a SearchListTask, which
 * matches the typed text against every entry in the background and then swaps in an adapter over
 * either the matches or the full list. Item clicks pick filterList or contactList by inSearchMode,
 * so that flag and the adapter shown must change together.
 */
package com.dalvera.rider.activity.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.mall.RegionBean;
import com.dalvera.rider.bean.RootResult;
import com.dalvera.rider.mxexpand.mxview.city.bean.CityItem;
import com.dalvera.rider.mxexpand.mxview.city.view.ContactListViewImpl;

import app.config.ApiConfig;
import app.listener.DataCallback;
import app.city.model.CityEntry;
import app.city.adapter.CityNameAdapter;
import app.city.adapter.SectionedCityAdapter;
import app.city.util.CityDataLoader;
import app.network.ApiHelper;
import app.util.AppLogger;
import app.util.PrefsStore;
import lib.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ActivityCity extends Activity implements View.OnClickListener, TextWatcher {

    /**
     * Holds the activity itself so the inner search task can build adapters with it.
     */
    public Context context = this;
    public RelativeLayout backButton; //返回键
    public EditText searchEdit;     //输入框
    public TextView currentCityText;      //当前城市
    public ContactListViewImpl listView;
    public String searchString;//搜索关键字
    /**
     * Full list from CityDataLoader; every element is cast to CityItem both here and in the search
     * task.
     */
    public List<CityEntry> contactList;
    /**
     * Replaced by each finished non-empty search with that task's own match list, so click
     * positions index the list currently on screen.
     */
    public List<CityEntry> filterList;
    /**
     * Monitor held while onPostExecute switches the mode flag and the adapter together.
     */
    public Object searchLock = new Object();
    /**
     * Set only in onPostExecute and read by the item click handler to choose which list a position
     * refers to.
     */
    public boolean inSearchMode = false;
    public CityNameAdapter adapter;
    /**
     * Latest search started; an unfinished one is cancelled before the next begins.
     */
    public SearchListTask searchTask = null;
    public String cityName;

    public int type;//上个页面传入的类型
    public LinearLayout currentCityLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        //读取上个页面传入的类型
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        //状态栏
        StatusBarUtil.setStatusBarColor(ActivityCity.this, getResources().getColor(R.color.top_color));

        // Stays empty until a search with non-empty text finishes.
        filterList = new ArrayList<CityEntry>();
        contactList = CityDataLoader.loadCities();


        // This rewrites the pinyin of items in the list from CityDataLoader.loadCities(), and casts
        // each item to CityItem, so the list must hold only CityItem.
        for (int i = 0; i < contactList.size(); i++) {
            if (contactList.get(i).getDisplayInfo().contains("重庆")) {
                ((CityItem) contactList.get(i)).setFullName("chongqin");
            }
            if (contactList.get(i).getDisplayInfo().contains("长沙")) {
                ((CityItem) contactList.get(i)).setFullName("changsha");
            }
            if (contactList.get(i).getDisplayInfo().contains("沈阳")) {
                ((CityItem) contactList.get(i)).setFullName("shenyang");
            }
            // Matches any entry whose display text contains this single character, not only one
            // full name.
            if (contactList.get(i).getDisplayInfo().contains("厦")) {
                ((CityItem) contactList.get(i)).setFullName("xiamen");
            }
            // Runs after the 长沙 check, so "changsha" has no "zhang" and stays as it is; for every
            // other entry whose display text contains 长, each "zhang" in its full name becomes
            // "chang".
            if (contactList.get(i).getDisplayInfo().contains("长")) {
                String s = ((CityItem) contactList.get(i)).getFullName().replace("zhang", "chang");
                ((CityItem) contactList.get(i)).setFullName(s + "");
            }

        }

        // Only the first adapter over the full list; onPostExecute later installs new adapters
        // instead of updating this one.
        adapter = new CityNameAdapter(this, R.layout.city_item, contactList);

        listView = (ContactListViewImpl) findViewById(R.id.city_listview);

        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the list behind the adapter on screen, which onPostExecute
                // keeps in step with inSearchMode.
                List<CityEntry> showList;
                if (inSearchMode) {
                    showList = filterList;
                } else {
                    showList = contactList;
                }

                // The chosen name is written into the current-city row and read back from it, so
                // the result carries exactly the text shown.
                currentCityText.setText(showList.get(position).getDisplayInfo());
                Intent intent = new Intent();
                String cityContent = currentCityText.getText().toString();

                if (!TextUtils.isEmpty(cityContent)) {
                    // Adds the 市 suffix to every name except 中山市; a display text of 长沙 is returned
                    // as 长沙市.
                    if (!cityContent.equals("中山市")) {
                        cityContent += "市";
                        intent.putExtra("city", cityContent);
                    } else {
                        intent.putExtra("city", cityContent);
                    }
                } else {
                    // Blank display text falls back to a fixed placeholder city.
                    intent.putExtra("city", "默认");
                }
                // Both known types return the same result; any other type only updates the
                // current-city row and leaves the page open.
                if (type == 1) {
                    ActivityCity.this.setResult(1682, intent);
                    finish();
                } else if (type == 0) {

                    ActivityCity.this.setResult(1682, intent);
                    finish();
                }
            }

        });

        // Must come before the preference read below, which writes into currentCityText, a field
        // that is null until initView binds it.
        initView();

        // The response is only logged; the list keeps the locally loaded cities.
        requestRegionList();

        try {
            // With no saved city the literal text "null" is shown, and tapping the row would
            // return it.
            cityName = PrefsStore.getString("city", "null");
            currentCityText.setText(cityName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取城市列表
     */
    public final void requestRegionList() {

        // Requests the whole region list, passing 0 for both province and city ids.
        JSONObject param = new JSONObject();
        param.put("regionlist", "1");
        param.put("province_id", "0");
        param.put("city_id", "0");
        ApiHelper.postJson(param, "region.list", ApiConfig.baseUrl, new DataCallback<RootResult>() {
            @Override
            public void onError(String message) {
                AppLogger.log("城市列表-----》" + message);
            }

            @Override
            public void onData(RootResult rootBean, String result) {
                // Parses the body into RegionBean only to log its list length.
                AppLogger.log("城市列表----》" + JSON.parseObject(rootBean.fast_data.getJSONObject("body").toJSONString(), RegionBean.class).getList().size());
            }
        });

    }

    /**
     * 初始化组件
     */
    public final void initView() {
        backButton = (RelativeLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.edit_city);

        searchEdit.addTextChangedListener(ActivityCity.this);
        currentCityText = (TextView) findViewById(R.id.city_present);
        currentCityLayout = (LinearLayout) findViewById(R.id.linear_city);
        currentCityLayout.setOnClickListener(ActivityCity.this);
    }

    @Override
    public void onClick(View arg0) {
        Intent intent;
        switch (arg0.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Returns the row's text as is, without the suffix a list click adds, and uses a
            // different placeholder when the row is empty.
            case R.id.linear_city:
                intent = new Intent();

                String cityContent = currentCityText.getText().toString();

                if (!TextUtils.isEmpty(cityContent)) {
                    intent.putExtra("city", cityContent);
                } else {
                    intent.putExtra("city", "无法获取");
                }
                setResult(1682, intent);
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed and upper-cased to compare with upper-cased full names; input of only spaces
        // becomes empty and restores the full list.
        searchString = searchEdit.getText().toString().trim().toUpperCase();

        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older search
        // can't replace the adapter after a newer one starts.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                searchTask.cancel(true);
            } catch (Exception e) {
                Log.i("MainActivity2", "Fail to cancel running search task");
            }
        }
        // An AsyncTask instance can run only once, so each change builds a new task.
        searchTask = new SearchListTask();
        searchTask.execute(searchString);
    }

    /**
     * 后台模糊查询
     *
     */
    public class SearchListTask extends AsyncTask<String, Void, String> {
        /**
         * Belongs to this task alone; after onPostExecute hands it over as filterList, nothing
         * writes to it again.
         */
        private final List<CityEntry> matches = new ArrayList<CityEntry>();
        /**
         * Set in the background and read in onPostExecute, which runs after doInBackground
         * returns.
         */
        private boolean searching;

        @Override
        public String doInBackground(String... params) {

            // Each search fills its own list, which onPostExecute hands to the search adapter.
            matches.clear();
            String mTextPattern = params[0];

            // Empty text skips matching, and onPostExecute then treats the task as leaving search
            // mode.
            searching = mTextPattern.length() > 0;
            if (searching) {
                for (CityEntry contact : contactList) {
                    CityItem rc = (CityItem) contact;

                    String fullName = rc.getFullName().toUpperCase();

                    // Typing chang becomes CHANG and matches an entry whose full name is changsha;
                    // the nick name is compared as stored, without upper-casing.
                    boolean digitMatched = fullName.contains(mTextPattern);
                    String nickName = rc.getNickName();
                    boolean nickNameMatched = nickName.contains(mTextPattern);
                    if (digitMatched ||

                            nickNameMatched) {
                        matches.add(contact);
                    }

                }
            }
            // The result value is unused; matches reach onPostExecute through the field.
            return null;
        }

        @Override
        public void onPostExecute(String result) {

            // Runs on the main thread, which is why the adapter can be replaced here.
            synchronized (searchLock) {
                inSearchMode = searching;
                if (inSearchMode) {
                    filterList = matches;
                    SectionedCityAdapter noGroup = new CityNameAdapter(context, R.layout.city_item, filterList);
                    noGroup.setInSearchMode(true);
                    listView.setInSearchMode(true);
                    listView.setAdapter(noGroup);
                } else {
                    // Leaving search mode builds a fresh adapter over contactList rather than
                    // reusing the one from onCreate.
                    SectionedCityAdapter base = new CityNameAdapter(context, R.layout.city_item, contactList);
                    base.setInSearchMode(false);
                    listView.setInSearchMode(false);
                    listView.setAdapter(base);
                }
            }

        }


    }

    @Override
    public void onBackPressed() {
        // Closes without setResult, so the caller gets the default cancelled result with no city.
        finish();
    }
}
