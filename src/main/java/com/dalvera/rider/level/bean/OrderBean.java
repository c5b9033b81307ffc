package com.dalvera.rider.level.bean;

public class OrderBean {
}
