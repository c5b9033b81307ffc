/*
 * Holds top-level values (code, status, duration, message, name) around a DataBean that carries
 * four lists: order ranges, provider ranges, sel ranges and categories. Every class here
 * implements Serializable, so the whole graph can be written with Java serialization as long as
 * the List objects assigned are themselves serializable. Accessors read and write their own field
 * directly. The int and double fields start at zero, and the Strings and lists start null.
 */
package com.dalvera.rider.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a field changes that value, and instances serialized earlier then fail to
 * deserialize with InvalidClassException. The same holds for every nested class here.
 */
public class OrderType implements Serializable {

    public DataBean data;
    /**
     * code and status are independent ints, and nothing here derives one from the other.
     */
    public int code;
    public int status;
    /**
     * The only floating-point value in these classes, and it reads 0.0 when unset.
     */
    public double duration;
    public String message;
    public String name;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public double getDuration() {
        return duration;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested, so it needs no OrderType instance to exist. Its four fields are declared as
     * List, and serialization succeeds only if the concrete list objects assigned to them can be
     * serialized.
     */
    public static class DataBean implements Serializable {
        public List<OrderRangeBean> order_range;
        public List<ProviderRangeBean> provider_range;
        public List<SelRangeBean> sel_range;
        public List<CateBean> cate;

        public List<OrderRangeBean> getOrder_range() {
            return order_range;
        }

        public List<ProviderRangeBean> getProvider_range() {
            return provider_range;
        }

        public List<SelRangeBean> getSel_range() {
            return sel_range;
        }

        public List<CateBean> getCate() {
            return cate;
        }

        public void setOrder_range(List<OrderRangeBean> order_range) {
            this.order_range = order_range;
        }

        public void setProvider_range(List<ProviderRangeBean> provider_range) {
            this.provider_range = provider_range;
        }

        public void setSel_range(List<SelRangeBean> sel_range) {
            this.sel_range = sel_range;
        }

        public void setCate(List<CateBean> cate) {
            this.cate = cate;
        }

        /**
         * OrderRangeBean, ProviderRangeBean and SelRangeBean have the same two int fields but are
         * distinct classes. A List of one cannot be assigned to a field typed for another, and
         * converting between them means copying the fields.
         */
        public static class OrderRangeBean implements Serializable {

            /**
             * checked and value are plain ints that read 0 until set. Nothing here limits checked
             * to any range.
             */
            public int checked;
            public int value;

            public int getChecked() {
                return checked;
            }

            public int getValue() {
                return value;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }

        public static class ProviderRangeBean implements Serializable {

            public int checked;
            public int value;

            public int getChecked() {
                return checked;
            }

            public int getValue() {
                return value;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }

        public static class SelRangeBean implements Serializable {

            public int checked;
            public int value;

            public int getChecked() {
                return checked;
            }

            public int getValue() {
                return value;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }

        /**
         * Extends the checked and value pair with a String name and two more ints, job_time and
         * system_dispatch, each 0 until set.
         */
        public static class CateBean implements Serializable {

            public int checked;
            public int job_time;
            public String name;
            public int system_dispatch;
            public int value;

            public int getChecked() {
                return checked;
            }

            public int getJob_time() {
                return job_time;
            }

            public String getName() {
                return name;
            }

            public int getSystem_dispatch() {
                return system_dispatch;
            }

            public int getValue() {
                return value;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }

            public void setJob_time(int job_time) {
                this.job_time = job_time;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSystem_dispatch(int system_dispatch) {
                this.system_dispatch = system_dispatch;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }
    }
}
