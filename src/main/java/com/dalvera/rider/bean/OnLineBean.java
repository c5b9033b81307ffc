/*
 * Holds one public online_status string, null until assigned, with no accessors.
 */
package com.dalvera.rider.bean;

/**
 * 是否接单bean
 */
public class OnLineBean {

    public String online_status;
}
