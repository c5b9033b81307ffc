/*
 * Holds one entry with an int icon, a title and two flags that start false.
 */
package com.dalvera.rider.bean;

public class LevelBean {
    public int icon;
    public String title;
    public boolean select;
    public boolean isCenter;

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isCenter() {
        return isCenter;
    }

    /**
     * The field isCenter and the getter isCenter() share a name, which Java allows because fields
     * and methods are looked up separately.
     */
    public void setCenter(boolean center) {
        isCenter = center;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
