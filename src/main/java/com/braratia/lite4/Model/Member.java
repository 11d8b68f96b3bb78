/*
 * Serializable membership record with four String fields for VIP status, info, bonus and type;
 * is_vip is text rather than a boolean, and every accessor just stores or returns its value, which
 * is null when unset.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;

public class Member implements Serializable {
    private String is_vip;
    private String vip_info;
    private String vip_bonus;
    private String vip_type;

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_info() {
        return vip_info;
    }

    public void setVip_info(String vip_info) {
        this.vip_info = vip_info;
    }

    public String getVip_bonus() {
        return vip_bonus;
    }

    public void setVip_bonus(String vip_bonus) {
        this.vip_bonus = vip_bonus;
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }
}
