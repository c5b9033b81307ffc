package com.dalvera.rider.bean;

/**
 * One choice of a type filter popup: the text shown, the type value sent to the server, and
 * whether it is the selected choice.
 */
public class TypePopupDean {
    public String text;
    public String type;
    public boolean select;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
