package com.dalvera.rider.bean.reward;

public class ActivityLayerBean {
}
