/*
 * Holds one permission entry: three Strings (title, permission, text), an int icon, a boolean
 * state and an int check, each with a direct getter and setter.
 */
package com.dalvera.rider.bean;

public class PermissionOpenBean {
    public String title;
    public String permission;
    public String text;
    /**
     * icon is a plain int and reads 0 when never set.
     */
    public int icon;
    /**
     * state and check are separate fields, so setting one leaves the other unchanged. state starts
     * false and check starts 0.
     */
    public boolean state;
    public int check;

    public int getCheck() {
        return check;
    }

    public int getIcon() {
        return icon;
    }

    public String getPermission() {
        return permission;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }


    public boolean isState() {
        return state;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
