package com.dalvera.rider.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class LevelTipBean {
    @Id
    private Long id;

    @Property
    private String phone;

    @Property
    private int level = 1;

    //0.没显示 1.已显示
    @Property
    private int  is_tip;

    public LevelTipBean(Long id, String phone, int level, int is_tip) {
        this.id = id;
        this.phone = phone;
        this.level = level;
        this.is_tip = is_tip;
    }

    public Long getId() {
        return id;
    }

    public int getIs_tip() {
        return is_tip;
    }

    public int getLevel() {
        return level;
    }

    public String getPhone() {
        return phone;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_tip(int is_tip) {
        this.is_tip = is_tip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Generated(hash = 1648139008)
    public LevelTipBean() {
    }
}
