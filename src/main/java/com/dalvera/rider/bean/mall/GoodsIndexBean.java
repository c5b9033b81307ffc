/*
 * Holds the category list. Only the nested CateList implements Serializable, not this outer bean;
 * as a static nested class, CateList can be serialized without it.
 */
package com.dalvera.rider.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * Mall home: the product categories.
 */
public class GoodsIndexBean {

    public List<CateList> cate_list;

    public List<CateList> getCate_list() {
        return cate_list;
    }

    public void setCate_list(List<CateList> cate_list) {
        this.cate_list = cate_list;
    }

    /**
     * Its fields are an int and two Strings, all serializable; id reads 0 when unset.
     */
    public static class CateList implements Serializable {

        public int id;
        public String name;
        public String image_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
