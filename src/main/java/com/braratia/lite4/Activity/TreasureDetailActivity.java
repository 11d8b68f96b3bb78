/*
 * Product detail screen. In onCreate it sends a form request carrying the stored login token and
 * the product id from the intent, passing a private EventBus that this activity registers in
 * onCreate and unregisters in onDestroy. A successful reply fills the image carousel, title,
 * period, participation info and both prices, and stores the period, the product and the member
 * flag. The participate buttons depend on that stored product: members go straight on at the
 * member price, non-members first get a dialog pointing to the member centre, and the other button
 * uses the non-member price. A 401 reply closes every registered activity and posts a Login event
 * on the default bus.
 */
package com.braratia.lite4.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.DialogUtil;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.Banners;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Config;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.ProductDetail;
import com.braratia.lite4.R;
import com.braratia.lite4.View.RecyclerViewBanner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 详情
 */
public class TreasureDetailActivity extends AppCompatActivity {

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.TreasureTitle)
    TextView treasureTitle;
    @BindView(R.id.Period)
    TextView period;
    @BindView(R.id.Price)
    TextView price;
    @BindView(R.id.Number)
    TextView number;


    @BindView(R.id.rv_banner)
    RecyclerViewBanner recyclerViewBanner;
    @BindView(R.id.tv_no_vip)
    TextView tvNoVip;
    @BindView(R.id.rl_member_privilege)
    RelativeLayout rlMemberPrivilege;

    /**
     * Product id from the Id extra. It is sent with the detail request and passed to the records
     * and participate screens.
     */
    private String treasureId = "";
    /**
     * Period from the last successful reply. It stays empty until then, so an earlier tap on
     * records passes an empty period.
     */
    private String currentPeriod = "";
    /**
     * Taken from the reply's member flag. It is false until a reply arrives, so an early PartIn
     * tap shows the member dialog.
     */
    private boolean isVip = false;

    /**
     * A private bus rather than the default one. Only events posted to this instance, which is
     * handed to the request call, reach the handlers below.
     */
    private EventBus eventBus;
    private AlertDialog loadingDialog;

    /**
     * Null until a successful reply. Both price buttons do nothing while it is null.
     */
    private ProductDetail productDetail = null;
    /**
     * Price passed to the participate screen. Each button sets it immediately before calling
     * openParticipate.
     */
    private String selectedPrice = ""; // 非会员价格或者会员价格


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_detail);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // On API 19 and later, hides the navigation bar and lays content out behind the system
        // bars in sticky immersive mode, with dark status bar icons.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        treasureId = getIntent().getStringExtra("Id");
        // Registering before the request is sent lets the response event find this subscriber.
        eventBus = new EventBus();
        eventBus.register(this);

        title.setText(getResources().getString(R.string.product_detail));

        loadProductDetail();

    }

    @OnClick({R.id.rl_member_privilege, R.id.Back, R.id.RecordLLayout, R.id.PartIn, R.id.WhatTreasure, R.id.MyTreasure, R.id.LatestAnnouncement})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.RecordLLayout: {
                // 往期记录
                Intent intent = new Intent(TreasureDetailActivity.this, RecordActivity.class);
                intent.putExtra("Id", treasureId);
                intent.putExtra("Period", currentPeriod);
                startActivity(intent);
                break;
            }
            case R.id.PartIn: {
                // 参与方式
                if (!isVip) {
                    showTreasureDialog();
                } else {
                    if (productDetail != null) {
                        selectedPrice = productDetail.getVipPrice(); // 取会员的价格
                        openParticipate();
                    }
                }
                break;
            }
            case R.id.WhatTreasure: {
                Intent intent1 = new Intent(TreasureDetailActivity.this, LoanActivity.class);
                // Opens a guide web page in LoanActivity, built from the configured base URL plus
                // a fixed path.
                intent1.putExtra("Url", AppUtil.getBaseUrl(this) + "/bet/snatch-treasure/guides");
                intent1.putExtra("Title", getResources().getString(R.string.raiders));
                startActivity(intent1);
                break;
            }
            case R.id.MyTreasure: {
                if (productDetail != null) {
                    selectedPrice = productDetail.getNoVipPrice(); // 取非会员的价格
                    openParticipate();
                }
                break;
            }
            case R.id.LatestAnnouncement: {
                Intent intent = new Intent(TreasureDetailActivity.this, LatestActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_member_privilege: // 会员特权
                openVipCenter();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the member centre page only when the stored ParamsConfig has a non-blank wr value;
     * otherwise the tap does nothing. The config JSON is read and parsed from preferences on every
     * call.
     */
    private void openVipCenter() {

        PreferenceStore paramsConfig = new PreferenceStore(ClientApplication.appContext, "ParamsConfig");
        Config config = new Gson().fromJson(paramsConfig.getContent(), Config.class);
        String paramsConfigContent = config.getWr();
        if (!AppUtil.isBlank(paramsConfigContent)) {

            String url = AppUtil.getBaseUrl(ClientApplication.appContext) + "/web/vip-center";
            Intent intent = new Intent(this, AddValueActivity.class);
            intent.putExtra("Url", url);
            intent.putExtra("isShow", true);
            intent.putExtra("TitltFlag", false);
            startActivity(intent);
        }
    }

    /**
     * Starts the participate screen with the caller's chosen price, the current period and the
     * product id. Callers must set selectedPrice first.
     */
    private void openParticipate() {

        Intent intent1 = new Intent(TreasureDetailActivity.this, ParticipateActivity.class);
        intent1.putExtra("Price", selectedPrice);
        intent1.putExtra("Period", currentPeriod);
        intent1.putExtra("ProductId", treasureId);
        startActivity(intent1);

    }

    /**
     * 获取商品详情
     */
    private void loadProductDetail() {
        // Reads the stored login JSON. If it parses to null, the token stays empty and the empty
        // value is still sent.
        PreferenceStore loginInfo = new PreferenceStore(TreasureDetailActivity.this, "LoginInfo");
        String loginInfoContent = loginInfo.getContent();

        String url = AppUtil.getBaseUrl(this) + "/bet/product/detail";
        Map<String, String> params = new HashMap<String, String>();

        Login login = new Gson().fromJson(loginInfoContent, Login.class);
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        params.put("id", treasureId);
        // Request code 0 tags this call, and the success handler processes only code 0 replies.
        AccessRequest.doPostForm(TreasureDetailActivity.this, url, params, token, 0, eventBus);
    }

    /**
     * Member prompt sized to 80% of the screen width that outside touches do not dismiss. Its
     * commit button leads to the member centre, and its close button only dismisses.
     */
    private void showTreasureDialog() {
        final View dialogView = View.inflate(this, R.layout.dialog_pop_treasure_detail, null);
        final Dialog dialog = DialogUtil.createDialog(this, dialogView, true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(layoutParams);

        TextView tv_commit = (TextView) dialogView.findViewById(R.id.tv_commit);
        // throttleFirst passes only the first click in each two-second window, so rapid taps start
        // the member centre once.
        com.jakewharton.rxbinding.view.RxView.clicks(tv_commit).throttleFirst(2, TimeUnit.SECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The same config check and target as openVipCenter, run after the dialog closes.
                PreferenceStore paramsConfig = new PreferenceStore(ClientApplication.appContext, "ParamsConfig");
                Config config = new Gson().fromJson(paramsConfig.getContent(), Config.class);
                String paramsConfigContent = config.getWr();
                if (!AppUtil.isBlank(paramsConfigContent)) {
                    String url = AppUtil.getBaseUrl(ClientApplication.appContext) + "/web/vip-center";
                    Intent intent = new Intent(TreasureDetailActivity.this, AddValueActivity.class);
                    intent.putExtra("Url", url);
                    intent.putExtra("isShow", true);
                    intent.putExtra("TitltFlag", false);
                    startActivity(intent);
                }
            }
        });

        View iv_finish = dialogView.findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }


    /***
     * 获取商品详情结果
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonResponse<Response> event) {
        // Declared outside the try so the error report can include whatever body was read before a
        // failure.
        String resultContent = "";
        try {
            dismissLoadingDialog();
            // OkHttp lets a response body be consumed only once, so the text is kept in this local
            // for parsing and reporting.
            resultContent = event.getResponse().body().string();

            ToastUtil.logLong("TreasureDetailActivity code===", event.getCode() + ",result=" + resultContent);

            // Replies with any other request code are logged and then ignored.
            if (event.getCode() == 0) {
                CommonResultData<ProductDetail> productDetailResult = new Gson().fromJson(resultContent, new TypeToken<CommonResultData<ProductDetail>>() {
                }.getType());
                if (productDetailResult != null && productDetailResult.getData() != null) {

                    // The status code arrives as a string. "200" fills the screen, "401" ends the
                    // session, and any other code changes nothing.
                    if (productDetailResult.getStatus().getCode().equals("200")) { // 请求成功
                        final List<Banners> data = new ArrayList<>();
                        //创建图片数据
                        for (int i = 0; i < productDetailResult.getData().getImgs().size(); i++) {
                            Banners banners = new Banners();
                            banners.setLink(productDetailResult.getData().getImgs().get(i));
                            data.add(banners);
                        }

                        recyclerViewBanner.setAutoPlay(true);

                        //设置数据并开始轮播
                        recyclerViewBanner.setRvBannerDatas(data);
                        recyclerViewBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {

                            @Override
                            public void switchBanner(int position, ImageView imageView) {
                                // The position is reduced modulo the list size, so it wraps. With
                                // 3 images, position 4 loads index 1. The disk cache is skipped,
                                // while the memory cache stays in use.
                                Glide.with(imageView.getContext()).load(data.get(position % data.size()).getLink())
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .placeholder(0)
                                        .dontAnimate()
                                        .into(imageView);
                            }
                        });

                        recyclerViewBanner.setOnRvBannerClickListener(new RecyclerViewBanner.OnRvBannerClickListener() {

                            @Override
                            public void onBannerClick(int pos) {
                                // A banner tap only logs the image link.
                                ToastUtil.log("轮播图片点击：", data.get(pos).getLink());
                            }
                        });

                        // Kept so later button taps can read the member and non-member prices.
                        this.productDetail = productDetailResult.getData();

                        // The two format strings receive the participation info and the period
                        // respectively.
                        number.setText(String.format(getResources().getString(R.string.product_detail1), this.productDetail.getBet_info()));
                        currentPeriod = this.productDetail.getPeriod();
                        period.setText(String.format(getResources().getString(R.string.product_detail2), currentPeriod));
                        treasureTitle.setText(this.productDetail.getTitle());
                        tvNoVip.setText(this.productDetail.getNoVipPrice());
                        price.setText(this.productDetail.getVipPrice());
                        // Only the exact string "1" marks a member. Any other value clears the
                        // flag, which decides whether PartIn shows the dialog.
                        if (productDetailResult.getData().getIsVip().equals("1")) { // 是会员
                            isVip = true;
                        } else {
                            isVip = false;
                        }

                    } else if (productDetailResult.getStatus().getCode().equals("401")) { // 401
                        ToastUtil.showToast(this, productDetailResult.getStatus().getMessage());
                        // Finishes every activity registered with ClientApplication, this one
                        // included, then posts Login on the default bus, not the private one.
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    }

                }
            }
        } catch (Exception e) {
            // Any failure while reading or parsing the reply, including a missing field, is caught
            // here. It is logged and reported with the request code, URI and raw body instead of
            // crashing the screen.
            ToastUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("TreasureDetailActivity onEvent 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",后台返回结果:" + resultContent + ",异常:" + e.toString(), this);
        }
    }


    /***
     * Event失败返回结果
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonError<Exception> event) {
        // Request failure path: dismisses the dialog, shows a generic network message and reports
        // the exception with the request code and URI.
        dismissLoadingDialog();
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("TreasureDetailActivity 异常：", event.getE().toString());
        ExceptionLogger.reportException("TreasureDetailActivity onEvent CommonError 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later events on the private bus from reaching a destroyed activity.
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the calls in onPause so the analytics library can time this page.
        MobclickAgent.onPageStart("TreasureDetailActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TreasureDetailActivity");
        MobclickAgent.onPause(this);
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog exists or it is not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}
