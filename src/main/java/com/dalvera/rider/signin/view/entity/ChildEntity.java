/*
 * Holds the text of one child item under a group in a grouped list.
 */
package com.dalvera.rider.signin.view.entity;

/**
 * 分组列表的子项数据。
 */
public class ChildEntity {
    public String child;

    public ChildEntity(String child) {
        this.child = child;
    }
}
