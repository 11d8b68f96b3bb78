/*
 * Screen that only sets its layout on top of BaseActivity's setup and binds no views or behaviour
 * of its own.
 */
package com.braratia.lite4.Activity;

import android.os.Bundle;

import com.braratia.lite4.R;

public class ThirdPartyLoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_login);

    }
}
