/*
 * Finds section headers in a sorted city list. Each item's index string maps to a letter title,
 * and an item starts a section when its title differs from the previous item's.
 */
package com.dalvera.rider.mxexpand.mxview.city.bean;

import app.city.model.CityEntry;

import java.util.List;

/**
 * 按拼音首字母分组：A-Z 各为一组，其余归入 "#"。列表须已按 getItemForIndex 排序。
 */
public class ContactsSectionIndexer {

    public List<? extends CityEntry> list;

    public ContactsSectionIndexer(List<? extends CityEntry> list) {
        this.list = list;
    }

    public String getSectionTitle(String indexableItem) {
        if (indexableItem == null || indexableItem.length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(indexableItem.charAt(0));
        // For example, "beijing" gives "B" and "123" gives "#"; null or empty input also gives
        // "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public boolean isFirstItemInSection(int position) {
        if (position == 0) {
            return true;
        }
        // position must be inside the list.
        return !getSectionTitle(list.get(position).getItemForIndex())
                .equals(getSectionTitle(list.get(position - 1).getItemForIndex()));
    }
}
