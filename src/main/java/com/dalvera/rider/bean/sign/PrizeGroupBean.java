package com.dalvera.rider.bean.sign;

public class PrizeGroupBean {
}
