/*
 * Serializable location record. lat and lng are boxed Double values, so unlike primitives they can
 * be null.
 */
package com.dalvera.rider.bean;

import java.io.Serializable;

public class ProjectLocation implements Serializable {
    public Double lat;
    public Double lng;
    public String address;
    public String city;
    public String poiname;
}
