/*
 * Keeps the current level and the chosen province and city. Tapping a row stores it and moves one
 * level down; tapping the province or city label moves back up. Every showLevel call resets the
 * three labels and reloads the list from the parent at that level. regions and adapter hold the
 * same rows in the same order.
 */
package com.dalvera.rider.widget.regionselector;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.mall.RegionBean;

import app.common.base.widget.region.OnRegionSelectListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.PrefsStore;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地区选择底部弹框：依次选择省、市、区（site/get-region-list，parent_id 为上一级的 id，省为 0），
 * 选完区后回调 OnRegionSelectListener。点已选的省或市可以回到那一级重选。
 */
public class BottomDialog extends Dialog {
    private OnRegionSelectListener listener;
    private TextView provinceText, cityText, areaText;
    private List<RegionBean.ListBean> regions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * When a new province is picked, city keeps its old value until another city is chosen; level
     * 1 hides it behind the prompt in the meantime.
     */
    private RegionBean.ListBean province, city;
    /** 当前列表的级别：0 省，1 市，2 区 */
    private int level;

    public BottomDialog(Context context) {
        super(context, R.style.commom_custom_dialog);
    }

    public void setOnRegionSelectListener(OnRegionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_region_select);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimBottom);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        provinceText = findViewById(R.id.region_province);
        cityText = findViewById(R.id.region_city);
        areaText = findViewById(R.id.region_area);
        ListView listView = findViewById(R.id.region_list);
        // The adapter holds only names; regions holds the matching beans at the same positions,
        // which the row click handler relies on.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRegionClick(regions.get(position));
            }
        });
        provinceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevel(0);
            }
        });
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city label only responds once a province exists, because level 1 reads
                // province.id.
                if (province != null) {
                    showLevel(1);
                }
            }
        });
        showLevel(0);
    }

    private void onRegionClick(RegionBean.ListBean region) {
        if (level == 0) {
            province = region;
            showLevel(1);
        } else if (level == 1) {
            city = region;
            showLevel(2);
        } else {
            // The area label is set before the listener runs and the dialog closes.
            areaText.setText(region.name);
            if (listener != null) {
                listener.onRegionSelected(province, city, region);
            }
            dismiss();
        }
    }

    private void showLevel(int level) {
        this.level = level;
        // Labels at the current level show the prompt and deeper ones are blank; e.g. at level 1
        // the province label shows its name, the city label shows the prompt, and the area label
        // is empty.
        provinceText.setText(province == null || level == 0 ? "请选择" : province.name);
        cityText.setText(level < 1 ? "" : city == null || level == 1 ? "请选择" : city.name);
        areaText.setText(level < 2 ? "" : "请选择");
        // Level 0 lists the children of "0"; levels 1 and 2 read province or city, which the tap
        // paths always set before moving down.
        String parentId = level == 0 ? "0" : level == 1 ? province.id : city.id;
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("parent_id", parentId);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getRegionList(params), new ApiSubscriber<RegionBean>(null) {
            @Override
            public void onSuccess(RegionBean data) {
                // The old rows are cleared only when the reply arrives, so they stay on screen
                // until then; a null body or list leaves the list empty.
                regions.clear();
                adapter.clear();
                if (data != null && data.getList() != null) {
                    regions.addAll(data.getList());
                    for (RegionBean.ListBean region : regions) {
                        adapter.add(region.name);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorMessage(String msg) {
                // "" + msg turns a null message into the text "null" rather than passing null to
                // the toast.
                ToastUtils.showIfEnabled(getContext(), "" + msg);
            }
        });
    }
}
