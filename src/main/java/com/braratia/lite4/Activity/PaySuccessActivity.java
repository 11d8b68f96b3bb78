/*
 * Confirmation screen shown after a bet succeeds. It keeps the ProductId and Period extras from
 * the launching intent. Tapping MyNumber passes them on to MyNumberActivity and closes this
 * screen, while Finish just closes it. onResume and onPause report page start and end to
 * analytics.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.R;
import com.umeng.analytics.MobclickAgent;

public class PaySuccessActivity extends FragmentActivity {

  private String productId;
  private String period;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, as Android requires for window features.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_pay_success);
    ClientApplication.addActivity(this);
    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.myTransparent), true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
              | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    ButterKnife.bind(this);
    // Either value is null if the launcher did not set it; both are passed on unchanged.
    productId = getIntent().getStringExtra("ProductId");
    period = getIntent().getStringExtra("Period");
  }

  @OnClick({ R.id.Finish, R.id.MyNumber })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.Finish:
        finish();
        break;

      case R.id.MyNumber:
        Intent intent = new Intent(this, MyNumberActivity.class);
        intent.putExtra("ProductId", productId);
        intent.putExtra("Period", period);
        startActivity(intent);
        // Finishing here keeps this screen out of the back stack behind MyNumberActivity.
        finish();
        break;

      default:
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("PaySuccessActivity");
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("PaySuccessActivity");
    MobclickAgent.onPause(this);
  }
}
