/*
 * Plain holder with four public fields and getter/setter pairs, and no logic.
 */
package com.dalvera.rider.bean.reward;

/**
 * The activity popup of the home screen: show 1 shows it, with the activity's picture; a tap opens that activity.
 */
public class ActivityLayerBean {

    /**
     * An int, so an unset value reads 0.
     */
    public int show;
    public String image;
    /**
     * activity_id and activity_type are Strings, the same types as the id and activity_type of
     * ActivityListBean.ListBean.
     */
    public String activity_id;
    public String activity_type;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }
}
