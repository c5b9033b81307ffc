/*
 * Holds a score summary as five Strings: counts for 5, 4 and 3 stars, a count for under 3, and
 * avage_score. The accessors only read or write one field. Because every value is text, summing
 * the counts or relating them to avage_score needs parsing by the caller, and unset fields are
 * null.
 */
package com.dalvera.rider.level.bean;

public class ScoreBean {

    public String star_5_num;
    public String star_4_num;
    public String star_3_num;
    public String star_under_3_num;
    public String avage_score;

    public String getStar_5_num() {
        return star_5_num;
    }

    public String getStar_4_num() {
        return star_4_num;
    }

    public String getStar_3_num() {
        return star_3_num;
    }

    public String getStar_under_3_num() {
        return star_under_3_num;
    }

    public String getAvage_score() {
        return avage_score;
    }


    public void setStar_5_num(String star_5_num) {
        this.star_5_num = star_5_num;
    }

    public void setStar_4_num(String star_4_num) {
        this.star_4_num = star_4_num;
    }

    public void setStar_3_num(String star_3_num) {
        this.star_3_num = star_3_num;
    }

    public void setStar_under_3_num(String star_under_3_num) {
        this.star_under_3_num = star_under_3_num;
    }

    public void setAvage_score(String avage_score) {
        this.avage_score = avage_score;
    }
}
