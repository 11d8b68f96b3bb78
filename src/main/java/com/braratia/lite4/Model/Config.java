/*
 * Serializable settings record made of mostly String fields and two int fields, each with a plain
 * getter and setter that store or return the value unchanged. Flags such as is_perfect,
 * is_ad_guide and is_show_reg_pop are Strings rather than booleans, so any test of them has to
 * work on text and allow for null when a value was never set. No field depends on another.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;

public class Config implements Serializable {

    /**
     * With default Java serialization, field names form part of the serialized form, so renaming
     * any field here stops previously serialized instances from restoring that value.
     */
    private String ls;
    private String le;
    private String lp;
    private String ll;

    private String au;
    private String aa;

    private String la;

    private String wu;

    private String wm;

    private String wr;

    private String wi;

    private String wa;

    private String is_perfect;

    private String is_ad_guide;

    /**
     * The name guide_mage is used as it stands by both its field and its accessors; keep them in
     * step if it ever changes.
     */
    private String guide_mage;

    private String personal_url;

    private String newbie_task_reward;

    private String wn;

    private String an;

    private String aj;

    private String ac;

    /**
     * ym and as are ints, so they read as 0 when never set, whereas the String fields read as
     * null.
     */
    private int ym;

    private int as;

    private String is_show_reg_pop;

    private String ap;

    private String wp;

    public String getLs() {
        return ls;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }

    public String getLe() {
        return le;
    }

    public void setLe(String le) {
        this.le = le;
    }

    public String getLp() {
        return lp;
    }

    public void setLp(String lp) {
        this.lp = lp;
    }

    public String getLl() {
        return ll;
    }

    public void setLl(String ll) {
        this.ll = ll;
    }

    public String getAa() {
        return aa;
    }

    public void setAa(String aa) {
        this.aa = aa;
    }

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getWu() {
        return wu;
    }

    public void setWu(String wu) {
        this.wu = wu;
    }

    public String getWm() {
        return wm;
    }

    public void setWm(String wm) {
        this.wm = wm;
    }

    public String getWr() {
        return wr;
    }

    public void setWr(String wr) {
        this.wr = wr;
    }

    public String getWi() {
        return wi;
    }

    public void setWi(String wi) {
        this.wi = wi;
    }

    public String getWa() {
        return wa;
    }

    public void setWa(String wa) {
        this.wa = wa;
    }

    public String getIs_perfect() {
        return is_perfect;
    }

    public void setIs_perfect(String is_perfect) {
        this.is_perfect = is_perfect;
    }

    public String getIs_ad_guide() {
        return is_ad_guide;
    }

    public void setIs_ad_guide(String is_ad_guide) {
        this.is_ad_guide = is_ad_guide;
    }

    public String getGuide_mage() {
        return guide_mage;
    }

    public void setGuide_mage(String guide_mage) {
        this.guide_mage = guide_mage;
    }

    public String getPersonal_url() {
        return personal_url;
    }

    public void setPersonal_url(String personal_url) {
        this.personal_url = personal_url;
    }

    public String getNewbie_task_reward() {
        return newbie_task_reward;
    }

    public void setNewbie_task_reward(String newbie_task_reward) {
        this.newbie_task_reward = newbie_task_reward;
    }

    public String getWn() {
        return wn;
    }

    public void setWn(String wn) {
        this.wn = wn;
    }

    public String getAn() {
        return an;
    }

    public void setAn(String an) {
        this.an = an;
    }

    public String getAj() {
        return aj;
    }

    public void setAj(String aj) {
        this.aj = aj;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    /**
     * Returns 0 rather than null when no value was set, so an unset value and an explicit zero
     * cannot be told apart.
     */
    public int getYm() {
        return ym;
    }

    public void setYm(int ym) {
        this.ym = ym;
    }

    public int getAs() {
        return as;
    }

    public void setAs(int as) {
        this.as = as;
    }

    public String getIs_show_reg_pop() {
        return is_show_reg_pop;
    }

    public void setIs_show_reg_pop(String is_show_reg_pop) {
        this.is_show_reg_pop = is_show_reg_pop;
    }

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String getWp() {
        return wp;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }
}
