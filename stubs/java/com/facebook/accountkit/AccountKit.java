// Stand-in for Facebook Account Kit (com.facebook.accountkit.AccountKit): keeps the account signed in through ui.AccountKitActivity.
package com.facebook.accountkit;

import android.os.Handler;
import android.os.Looper;

public final class AccountKit {

    private static Account currentAccount;

    /**
     * Called by ui.AccountKitActivity when the user has signed in.
     */
    public static void setCurrentAccount(Account account) {
        currentAccount = account;
    }

    /**
     * Forgets the signed-in account.
     */
    public static void logOut() {
        currentAccount = null;
    }

    /**
     * Hands the signed-in account to the callback on the main thread, or an error if nobody is signed in.
     */
    public static void getCurrentAccount(final AccountKitCallback<Account> callback) {
        final Account account = currentAccount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account != null) {
                    callback.onSuccess(account);
                } else {
                    callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
                }
            }
        });
    }
}
