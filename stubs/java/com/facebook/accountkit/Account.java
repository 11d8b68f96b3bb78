// Stand-in for Facebook Account Kit (com.facebook.accountkit.Account): the signed-in account.
package com.facebook.accountkit;

public class Account {

    private final String id;
    private final PhoneNumber phoneNumber;

    public Account(String id, PhoneNumber phoneNumber) {
        this.id = id;
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Phone sign-in gives no e-mail address.
     */
    public String getEmail() {
        return null;
    }
}
