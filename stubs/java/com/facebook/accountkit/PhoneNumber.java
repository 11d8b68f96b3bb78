// Stand-in for Facebook Account Kit (com.facebook.accountkit.PhoneNumber): the phone number the user signed in with.
package com.facebook.accountkit;

public class PhoneNumber {

    private final String phoneNumber;

    public PhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return phoneNumber;
    }
}
