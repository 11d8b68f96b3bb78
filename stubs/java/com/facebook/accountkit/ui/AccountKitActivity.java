// Stand-in for Facebook Account Kit (com.facebook.accountkit.ui.AccountKitActivity): a plain phone-number sign-in screen.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

import java.util.UUID;

/**
 * Signs in with the typed phone number: the account id is its digits, the access token a new random
 * one. The result goes back under AccountKitLoginResult.RESULT_KEY; back returns a cancelled result.
 */
public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        /**
         * Only TOKEN here; Account Kit also has CODE, which returns an authorization code instead
         * of a token.
         */
        TOKEN
    }

    private EditText phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        phoneView = new EditText(this);
        phoneView.setHint("Phone number");
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(phoneView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button logIn = new Button(this);
        logIn.setText("Log in");
        logIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
        layout.addView(logIn, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
    }

    /**
     * Signs in at once; no confirmation code is sent to the number, as Account Kit would send.
     */
    private void logIn() {
        String phone = phoneView.getText().toString().trim();
        String accountId = phone.replaceAll("\\D", "");
        if (accountId.isEmpty()) {
            phoneView.setError("Phone number");
            return;
        }
        AccountKit.setCurrentAccount(new Account(accountId, new PhoneNumber(phone)));
        finishWith(RESULT_OK, new AccountKitLoginResult(new AccessToken(accountId, UUID.randomUUID().toString()), false));
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED, new AccountKitLoginResult(null, true));
    }

    private void finishWith(int resultCode, AccountKitLoginResult result) {
        Intent data = new Intent();
        data.putExtra(AccountKitLoginResult.RESULT_KEY, result);
        setResult(resultCode, data);
        finish();
    }
}
