/*
 * Carries one SettledInReapplyBean given to the constructor; getSettledInDataBeanEvent returns
 * that bean itself, and the setter replaces the reference.
 */
package com.dalvera.rider.eventbus;

import com.dalvera.rider.bean.SettledInReapplyBean;

public class SettledInDataBeanEvent {
    private SettledInReapplyBean settledInReapplyBean;

    public SettledInDataBeanEvent(SettledInReapplyBean settledInReapplyBean) {
        this.settledInReapplyBean = settledInReapplyBean;
    }

    public SettledInReapplyBean getSettledInDataBeanEvent() {
        return settledInReapplyBean;
    }

    public void setSettledInDataBeanEvent(SettledInReapplyBean settledInReapplyBean) {
        this.settledInReapplyBean = settledInReapplyBean;
    }
}
