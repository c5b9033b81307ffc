/*
 * Plain holder of one activity's details with no logic: text fields for the times, region and rule
 * descriptions, a list of PicBean images, two int flags and a nested Rule table. Rule pairs a
 * Title, which gives the two column headings, with a list of LimitDesc rows, each holding a limit
 * and its reward as text. Every object and list is null until set, and the int flags are 0 until
 * set.
 */
package com.dalvera.rider.bean.reward;

import java.util.List;

/**
 * One reward activity: time, region, rules, picture and whether the shop may enroll or has enrolled.
 */
public class ActivityDetailBean {

    /**
     * Times arrive already as text; nothing here parses them or compares the start and end.
     */
    public String start_time_text;
    public String end_time_text;
    public String region;
    public String periodic_desc;
    public String send_rule_desc;
    public String take_rule_desc;
    public String content;
    /**
     * The setter stores the list it gets, not a copy.
     */
    public List<PicBean> pic;
    /**
     * can_enroll and is_enrolled are separate ints; nothing here keeps them consistent, and both
     * read 0 when unset.
     */
    public int can_enroll;
    public int is_enrolled;
    public Rule rule;

    public String getStart_time_text() {
        return start_time_text;
    }

    public void setStart_time_text(String start_time_text) {
        this.start_time_text = start_time_text;
    }

    public String getEnd_time_text() {
        return end_time_text;
    }

    public void setEnd_time_text(String end_time_text) {
        this.end_time_text = end_time_text;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPeriodic_desc() {
        return periodic_desc;
    }

    public void setPeriodic_desc(String periodic_desc) {
        this.periodic_desc = periodic_desc;
    }

    public String getSend_rule_desc() {
        return send_rule_desc;
    }

    public void setSend_rule_desc(String send_rule_desc) {
        this.send_rule_desc = send_rule_desc;
    }

    public String getTake_rule_desc() {
        return take_rule_desc;
    }

    public void setTake_rule_desc(String take_rule_desc) {
        this.take_rule_desc = take_rule_desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<PicBean> getPic() {
        return pic;
    }

    public void setPic(List<PicBean> pic) {
        this.pic = pic;
    }

    public int getCan_enroll() {
        return can_enroll;
    }

    public void setCan_enroll(int can_enroll) {
        this.can_enroll = can_enroll;
    }

    public int getIs_enrolled() {
        return is_enrolled;
    }

    public void setIs_enrolled(int is_enrolled) {
        this.is_enrolled = is_enrolled;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    /**
     * Same shape as GoodsAdBean.PicBean and ActivityListBean's PicBean but a separate type, so
     * lists of one cannot be assigned to fields of the others.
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

    /**
     * The reward table: its column titles and one limit/reward pair a row.
     */
    public static class Rule {

        /**
         * title and data are set independently; nothing checks that data has rows or that title is
         * present.
         */
        public Title title;
        public List<LimitDesc> data;

        public Title getTitle() {
            return title;
        }

        public void setTitle(Title title) {
            this.title = title;
        }

        public List<LimitDesc> getData() {
            return data;
        }

        public void setData(List<LimitDesc> data) {
            this.data = data;
        }

        /**
         * Its two strings pair up with LimitDesc's two fields: limit_title goes over limit_desc
         * and reward_title over reward_desc.
         */
        public static class Title {

            public String limit_title;
            public String reward_title;

            public String getLimit_title() {
                return limit_title;
            }

            public void setLimit_title(String limit_title) {
                this.limit_title = limit_title;
            }

            public String getReward_title() {
                return reward_title;
            }

            public void setReward_title(String reward_title) {
                this.reward_title = reward_title;
            }
        }

        /**
         * Both cells are free text and are not parsed or sorted here, so the rows keep the order
         * of the list.
         */
        public static class LimitDesc {

            public String limit_desc;
            public String reward_desc;

            public String getLimit_desc() {
                return limit_desc;
            }

            public void setLimit_desc(String limit_desc) {
                this.limit_desc = limit_desc;
            }

            public String getReward_desc() {
                return reward_desc;
            }

            public void setReward_desc(String reward_desc) {
                this.reward_desc = reward_desc;
            }
        }
    }
}
