/*
 * Shows a full-window tip and then closes. The caller passes a type and a message as intent
 * extras: the type picks the icon, and the message fills the text view. The Next button finishes
 * the activity. Views are injected by ButterKnife only after the layout is set, so the bound
 * fields are usable only from that point on.
 */
package com.braratia.lite4.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.R;

/***
 * 提示界面
 */

public class TipActivity extends FragmentActivity {

    @BindView(R.id.Icon)
    ImageView icon;
    @BindView(R.id.Tip)
    TextView tip;

    private String tipType;
    private String tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires this to run before setContentView. Calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tip);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.myTransparent), true);
        // Must follow setContentView so the bound ids exist. Until this call, icon and tip are
        // null.
        ButterKnife.bind(this);

        tipType = getIntent().getStringExtra("Type");
        tipText = getIntent().getStringExtra("Tip");
        // "0" selects tip2 and "1" selects tip1. Any other or missing type keeps the layout's own
        // background. Calling equals on the literal keeps a null extra from throwing.
        if("0".equals(tipType)) {
            icon.setBackgroundResource(R.mipmap.tip2);
        } else if("1".equals(tipType)) {
            icon.setBackgroundResource(R.mipmap.tip1);
        }

        tip.setText(tipText);
    }

    @OnClick(R.id.Next)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Next:
                finish();
                break;
            default:
                break;
        }
    }

}
