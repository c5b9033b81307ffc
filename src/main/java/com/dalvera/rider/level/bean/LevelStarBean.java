package com.dalvera.rider.level.bean;

public class LevelStarBean {
    public static class RightsDataBean {
        public static class RightsBean {
        }
    }
}
