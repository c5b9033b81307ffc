package com.dalvera.rider.bean.sign;

public class SignExCodeGoodsInfoBean {
}
