/*
 * Response envelope with string state fields, raw data text, and parsed-object slots for two JSON
 * libraries.
 */
package com.dalvera.rider.bean;

import com.alibaba.fastjson.JSONObject;

public class RootResult {
    public String statecode;
    public String stateinfo;
    public String data;
    public String content;
    public String key;
    public JSONObject fast_data;
    public org.json.JSONObject obj_data;
}
