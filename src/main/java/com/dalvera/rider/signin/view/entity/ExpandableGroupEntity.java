/*
 * Group with a header, footer and children, plus an expanded flag set at construction and changed
 * through the public field.
 */
package com.dalvera.rider.signin.view.entity;

import java.util.ArrayList;

/**
 * 可展开的一组：比 GroupEntity 多一个是否展开。
 */
public class ExpandableGroupEntity extends GroupEntity {
    public boolean isExpand;

    public ExpandableGroupEntity(String header, String footer, boolean isExpand, ArrayList<ChildEntity> children) {
        super(header, footer, children);
        this.isExpand = isExpand;
    }
}
