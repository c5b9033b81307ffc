/*
 * Wraps a list of ListBean summaries. Each holds an activity's id, name, type and type text, start
 * and end times, region, status, a state tag, an enrolled flag and a list of pictures. All are
 * public fields with getter/setter pairs and no logic.
 */
package com.dalvera.rider.bean.reward;

import java.util.List;

/**
 * One page of reward activities.
 */
public class ActivityListBean {

    /**
     * Null until set; the setter keeps the given list itself.
     */
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        public String id;
        public String name;
        /**
         * activity_type and activity_type_text are stored side by side; nothing here derives one
         * from the other.
         */
        public String activity_type;
        public String activity_type_text;
        /**
         * start_time and end_time are Strings; nothing here parses or orders them.
         */
        public String start_time;
        public String end_time;
        public String region;
        /**
         * status and state_tag are separate Strings, and nothing here links them.
         */
        public String status;
        public String state_tag;
        /**
         * An int that reads 0 when unset, like is_enrolled in ActivityDetailBean.
         */
        public int is_enrolled;
        public List<PicBean> pic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getActivity_type() {
            return activity_type;
        }

        public void setActivity_type(String activity_type) {
            this.activity_type = activity_type;
        }

        public String getActivity_type_text() {
            return activity_type_text;
        }

        public void setActivity_type_text(String activity_type_text) {
            this.activity_type_text = activity_type_text;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getState_tag() {
            return state_tag;
        }

        public void setState_tag(String state_tag) {
            this.state_tag = state_tag;
        }

        public int getIs_enrolled() {
            return is_enrolled;
        }

        public void setIs_enrolled(int is_enrolled) {
            this.is_enrolled = is_enrolled;
        }

        public List<PicBean> getPic() {
            return pic;
        }

        public void setPic(List<PicBean> pic) {
            this.pic = pic;
        }

        /**
         * Nested inside ListBean, so its full name is ActivityListBean.ListBean.PicBean, a
         * different type from the other PicBean classes of the same shape.
         */
        public static class PicBean {

            public String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
