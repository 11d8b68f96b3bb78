/*
 * Shows a reward popup that tells the reader how much gold an article earned, from the "Gold"
 * string extra. A logged-in user sees an invite-friend action and anyone else a quit action. The
 * "IsLogin" extra picks which one is visible, and onClick checks it again. The close area only
 * finishes the popup. Quit finishes with result code 17 for the starting activity. Invite reads
 * the stored "ParamsConfig" JSON, appends the Base64Utils-decoded "wi" value to the base URL, and
 * opens that page in AddValueActivity.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.braratia.lite4.Controller.Base64Utils;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Model.Config;
import com.braratia.lite4.R;

public class ArticalGoldActivity extends FragmentActivity {

    @BindView(R.id.Award)
    TextView award;
    @BindView(R.id.InviteFriend)
    TextView inviteFriend;
    @BindView(R.id.Quit)
    TextView quit;

    private boolean isLogin;
    private String gold;
    private String bonus; //邀请好友获得金币
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_artical_gold);
        StatusBarCompat.setStatusBarColor(ArticalGoldActivity.this, getResources().getColor(R.color.myTransparent), true);
        ButterKnife.bind(this);
        ClientApplication.addActivity(this);

        // A missing "IsLogin" extra reads as false, so the popup then shows the quit button.
        isLogin = getIntent().getBooleanExtra("IsLogin", false);
        gold = getIntent().getStringExtra("Gold");
        bonus = getIntent().getStringExtra("Bonus");
        if(isLogin) {
            quit.setVisibility(View.GONE);
            inviteFriend.setVisibility(View.VISIBLE);
        }else {
            inviteFriend.setVisibility(View.GONE);
            quit.setVisibility(View.VISIBLE);
        }
        // The gold and bonus strings from the intent are put into the format strings of the two
        // resources.
        award.setText(String.format(getResources().getString(R.string.article_gold_tip3),gold));
        inviteFriend.setText(String.format(getResources().getString(R.string.article_gold_tip2),bonus));
    }

    @OnClick({R.id.CrossRlayout, R.id.Quit, R.id.InviteFriend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.CrossRlayout:
                finish();
                break;
            case R.id.Quit:
                // The code 17 reaches the starting activity's onActivityResult if it started this
                // popup for a result.
                setResult(17);
                finish();
                break;
            case R.id.InviteFriend: {
                // The click is checked against the login flag as well as the button's visibility.
                if (isLogin) {
                    PreferenceStore paramsStore = new PreferenceStore(this, "ParamsConfig");
                    String content = paramsStore.getContent();
                    Gson gson = new Gson();
                    Config config = gson.fromJson(content, Config.class);
                    // With no stored config or a blank "wi" value, the click does nothing and the
                    // popup stays open.
                    if (config != null && !AppUtil.isBlank(config.getWi())) {
                        String url = AppUtil.getBaseUrl(this) + Base64Utils.decode(config.getWi(), this);
                        Intent intent = new Intent(this, AddValueActivity.class);
                        intent.putExtra("Url", url);
                        startActivity(intent);
                        // The popup is closed so it is not still there when the user comes back
                        // from the web page.
                        finish();
                    }
                }
                break;
            }
        }
    }
}
