// Stand-in for Facebook Account Kit (com.facebook.accountkit.AccountKitCallback): result of an Account Kit request.
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {

    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}
