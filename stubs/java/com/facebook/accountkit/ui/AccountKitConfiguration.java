// Stand-in for Facebook Account Kit (com.facebook.accountkit.ui.AccountKitConfiguration): settings handed to ui.AccountKitActivity.
package com.facebook.accountkit.ui;

import java.io.Serializable;

public class AccountKitConfiguration implements Serializable {

    private final LoginType loginType;
    private final AccountKitActivity.ResponseType responseType;

    private AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        this.loginType = loginType;
        this.responseType = responseType;
    }

    public static class AccountKitConfigurationBuilder {

        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType, responseType);
        }
    }
}
