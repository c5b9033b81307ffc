/*
 * Plain data for one page of credit score changes, each a ListBean with a title, a score and a
 * time, all held as text with no parsing or formatting here.
 */
package com.dalvera.rider.level.bean;

import java.util.List;

/**
 * One page of credit score changes.
 */
public class CreditListBean {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        public String title;
        /**
         * Unlike CreditBean.ItemsBean.score, which is an int, this score is a String, so any check
         * on its sign must parse it first.
         */
        public String score;
        public String create_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
