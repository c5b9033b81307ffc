/*
 * Plain data for the star level screen: the current level as an int, the credit points and the two
 * level bounds as text, a marked text, and rights_data, a list in which each entry holds the
 * rights of one level. Nothing here maps level to an index into rights_data, so that mapping is
 * left to the caller.
 */
package com.dalvera.rider.level.bean;

import java.util.List;

/**
 * Star level of the shop: level, credit points, the bounds of the level and the rights of each level.
 */
public class LevelStarBean {

    public int level;
    public String credit_points;
    /**
     * last_level_num and next_level_num are text like credit_points. Placing credit_points between
     * them, for example on a progress bar, needs all three parsed, and null or empty values must
     * be handled there.
     */
    public String last_level_num;
    public String next_level_num;
    public String marked_text;
    public List<RightsDataBean> rights_data;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCredit_points() {
        return credit_points;
    }

    public void setCredit_points(String credit_points) {
        this.credit_points = credit_points;
    }

    public String getLast_level_num() {
        return last_level_num;
    }

    public void setLast_level_num(String last_level_num) {
        this.last_level_num = last_level_num;
    }

    public String getNext_level_num() {
        return next_level_num;
    }

    public void setNext_level_num(String next_level_num) {
        this.next_level_num = next_level_num;
    }

    public String getMarked_text() {
        return marked_text;
    }

    public void setMarked_text(String marked_text) {
        this.marked_text = marked_text;
    }

    public List<RightsDataBean> getRights_data() {
        return rights_data;
    }

    public void setRights_data(List<RightsDataBean> rights_data) {
        this.rights_data = rights_data;
    }

    /**
     * The rights of one level.
     */
    public static class RightsDataBean {

        /**
         * A list rather than a single right, so one level can show several entries. It is null
         * until set.
         */
        public List<RightsBean> rights;

        public List<RightsBean> getRights() {
            return rights;
        }

        public void setRights(List<RightsBean> rights) {
            this.rights = rights;
        }

        public static class RightsBean {

            /**
             * Three text fields with no defaults, each null until set.
             */
            public String image;
            public String title;
            public String text;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
