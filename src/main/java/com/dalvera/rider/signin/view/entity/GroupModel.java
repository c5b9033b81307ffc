/*
 * Builds sample grouped lists: groupSize groups, each with childSize children labelled by their
 * 1-based group and item numbers, plus a header and footer label per group. Zero or negative sizes
 * give an empty list or childless groups.
 */
package com.dalvera.rider.signin.view.entity;

import java.util.ArrayList;

public class GroupModel {

    public static ArrayList<ExpandableGroupEntity> getExpandableGroups(int groupSize, int childSize) {
        ArrayList<ExpandableGroupEntity> groups = new ArrayList<>();
        // There is no update clause: i advances through the ++i in the header label, so the child
        // labels built before that use i + 1.
        for (int i = 0; i < groupSize; ) {
            ArrayList<ChildEntity> list = new ArrayList<>();
            for (int j = 0; j < childSize; ) {
                // ++j both advances the loop and gives the 1-based item number; childSize 3 yields
                // items 1, 2, 3.
                ChildEntity bean = new ChildEntity("第" + (i + 1) + "组第" + (++j) + "项");
                list.add(bean);
            }
            ExpandableGroupEntity groupEntity = new ExpandableGroupEntity("第" + (++i) + "组头部",
                    "第" + i + "组尾部", true, list);
            groups.add(groupEntity);
        }
        return groups;
    }

    public static ArrayList<GroupEntity> getGroups(int groupSize, int childSize) {
        ArrayList<GroupEntity> groups = new ArrayList<>();
        for (int i = 0; i < groupSize; ) {
            ArrayList<ChildEntity> list = new ArrayList<>();
            for (int j = 0; j < childSize; ) {
                ChildEntity bean = new ChildEntity("第" + (i + 1) + "组第" + (++j) + "项");
                list.add(bean);
            }
            GroupEntity groupEntity = new GroupEntity("第" + (++i) + "组头部",
                    "第" + i + "组尾部", list);
            groups.add(groupEntity);
        }
        return groups;
    }


}
