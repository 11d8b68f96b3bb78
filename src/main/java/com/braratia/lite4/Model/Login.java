package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The signed-in user, as the login reply gives it and as it is kept in the "LoginInfo"
 * preferences. A new, empty Login posted on the default EventBus asks the app to open sign-in.
 * The balances are overwritten from later replies before the object is stored again.
 */
public class Login implements Serializable {
    private String token;
    private String mobile;
    private String username;
    private String nickname;
    private String avatar;
    private String balance;
    private String gold;
    private String activityBalance;
    private String changeBalance;
    private String gender;
    private String birthdate;
    private String education;
    private String profession;
    private ArrayList<String> interest;
    private boolean login;
    private int isNewUser;
    private String is_perfect;
    private String personal_url;
    private String newbie_task_reward;
    private String olduser_first_loin_newapp_pop;
    private String olduser_first_loin_newapp_img;

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getActivityBalance() {
        return activityBalance;
    }

    public void setActivityBalance(String activityBalance) {
        this.activityBalance = activityBalance;
    }

    public String getChangeBalance() {
        return changeBalance;
    }

    public void setChangeBalance(String changeBalance) {
        this.changeBalance = changeBalance;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public ArrayList<String> getInterest() {
        return interest;
    }

    public void setInterest(ArrayList<String> interest) {
        this.interest = interest;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public String getIs_perfect() {
        return is_perfect;
    }

    public String getPersonal_url() {
        return personal_url;
    }

    public String getNewbie_task_reward() {
        return newbie_task_reward;
    }

    public String getOlduser_first_loin_newapp_pop() {
        return olduser_first_loin_newapp_pop;
    }

    public String getOlduser_first_loin_newapp_img() {
        return olduser_first_loin_newapp_img;
    }
}
