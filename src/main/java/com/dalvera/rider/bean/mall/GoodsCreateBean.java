package com.dalvera.rider.bean.mall;

public class GoodsCreateBean {
}
