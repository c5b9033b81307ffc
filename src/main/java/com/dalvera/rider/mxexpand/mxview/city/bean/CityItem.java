/*
 * Holds the two strings CityEntry exposes: getItemForIndex hands fullName to the section indexer
 * and search, and getDisplayInfo hands nickName to the list rows.
 */
package com.dalvera.rider.mxexpand.mxview.city.bean;

import app.city.model.CityEntry;

/**
 * 城市列表项：nickName 为显示的城市名，fullName 为其拼音，用于排序、分组和搜索。
 */
public class CityItem implements CityEntry {

    public String nickName;
    public String fullName;

    public CityItem(String nickName, String fullName) {
        this.nickName = nickName;
        this.fullName = fullName;
    }

    @Override
    public String getItemForIndex() {
        return fullName;
    }

    @Override
    public String getDisplayInfo() {
        return nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Only fullName can be changed; changing it after the list is sorted can break the order
     * ContactsSectionIndexer relies on.
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
