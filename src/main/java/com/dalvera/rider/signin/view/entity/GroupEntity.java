/*
 * Group in a sectioned list: header text, footer text and its child items, keeping the same list
 * object that was passed in.
 */
package com.dalvera.rider.signin.view.entity;

import java.util.ArrayList;

/**
 * 分组列表的一组：组头、组尾和子项。
 */
public class GroupEntity {
    public String header;
    public String footer;
    public ArrayList<ChildEntity> children;

    public GroupEntity(String header, String footer, ArrayList<ChildEntity> children) {
        this.header = header;
        this.footer = footer;
        this.children = children;
    }
}
