package com.dalvera.rider.bean.mall;

public class GoodsAdBean {
}
