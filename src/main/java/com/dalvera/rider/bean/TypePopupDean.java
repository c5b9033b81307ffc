/*
 * text is what the popup shows and type is the value behind it; setSelect changes only this item,
 * so keeping a single selection is up to the caller.
 */
package com.dalvera.rider.bean;

/**
 * One choice of the type popup: text, type value and whether it is selected.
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
