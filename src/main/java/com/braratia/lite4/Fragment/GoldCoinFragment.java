/*
 * Shows a pull-to-refresh grid of treasure products and an auto-playing image banner, both filled
 * from one GET to the product list endpoint. Requests go out through AccessRequest on a private
 * EventBus. The result comes back on the main thread to one of two onEvent handlers: a
 * CommonResponse when the server replied, a CommonError when the call failed. The list reloads on
 * first setup, on pull-to-refresh, each time the fragment is shown again, and when the my-treasure
 * or detail screen returns. When no login record is stored, actions that need a user post a Login
 * event on the default EventBus instead of opening a screen.
 */
package com.braratia.lite4.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.AllCommentActivity;
import com.braratia.lite4.Activity.LatestActivity;
import com.braratia.lite4.Activity.LoanActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.MyTreasureActivity;
import com.braratia.lite4.Activity.TreasureDetailActivity;
import com.braratia.lite4.Adapter.TreasureAdapter;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Model.AdScreenFloatBean;
import com.braratia.lite4.Model.Banners;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.Treasure;
import com.braratia.lite4.R;
import com.braratia.lite4.View.MyGridView;
import com.braratia.lite4.View.RecyclerViewBanner;
import com.braratia.lite4.ad.AdClickRecorder;
import com.braratia.lite4.callback.OnItemSelectListener;
import com.braratia.lite4.util.DeviceInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldCoinFragment extends Fragment {
    private View rootView;
    private Context context;

    @BindView(R.id.TreasureSV)
    SwipeRefreshLayout treasureSV;
    @BindView(R.id.DataList)
    MyGridView dataList;
    @BindView(R.id.rv_banner)
    RecyclerViewBanner recyclerViewBanner;

    private TreasureAdapter adapter;
    /**
     * A private bus rather than the default one, so only results of this fragment's own requests
     * reach its onEvent handlers. It is registered in onActivityCreated and unregistered in
     * onDestroy.
     */
    private EventBus eventBus;
    private PreferenceStore loginStore;
    /**
     * Holds the raw stored login content, not the parsed token. It only decides whether a grid
     * click opens the detail screen, and it is re-read only when the fragment becomes visible
     * again.
     */
    private String token;
    /**
     * The same list object is shared with the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<Treasure> treasures;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gold_coin, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Binding happens here, not in onCreateView, so the bound views stay null until the host
        // activity has been created.
        ButterKnife.bind(this, rootView);

        eventBus = new EventBus();
        eventBus.register(this);

        treasures = new ArrayList<>();
        adapter = new TreasureAdapter(treasures, context);
        dataList.setAdapter(adapter);

        loginStore = new PreferenceStore(context, "LoginInfo");
        token = loginStore.getContent();
        dataList.setFocusableInTouchMode(false);
        adapter.setClickListener(new OnItemSelectListener() {
            @Override
            public void onSelect(View v, int position) {
                ToastUtil.log("GoldCoinFragment position=", position + ",title=" + treasures.get(position).getTitle());
                // Uses the token field as last read at setup or on show, unlike openMyTreasure,
                // which reads the store on every click.
                if (!AppUtil.isBlank(token)) {
                    Intent intent = new Intent(context, TreasureDetailActivity.class);
                    intent.putExtra("Id", treasures.get(position).getId());
                    // Request code 2 makes onActivityResult reload the list when the detail screen
                    // closes, whatever result it returns.
                    startActivityForResult(intent, 2);
                } else {
                    EventBus.getDefault().post(new Login());
                }
            }
        });

        treasureSV.setRefreshing(false);
        treasureSV.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTreasures();
            }
        });
        // Initial load; the grid stays empty until the result reaches onEvent(CommonResponse).
        loadTreasures();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Runs only when the fragment becomes visible. It re-reads the login record so that a
        // sign-in or sign-out made elsewhere changes click behaviour, then reloads. The cast
        // requires the host activity to be MainActivity.
        if (!isHidden) {
            loginStore = new PreferenceStore(context, "LoginInfo");
            token = loginStore.getContent();
            ((MainActivity) context).updateWorkOrderTip();
            ToastUtil.log("", "GoldCoinFragment onHiddenChanged");
            loadTreasures();
        }
        DeviceInfo.getDeviceId();
    }

    /**
     * Reads the login store on every call, so it always reflects the current sign-in state;
     * request code 1 triggers a reload on return.
     */
    public void openMyTreasure() {
        loginStore = new PreferenceStore(context, "LoginInfo");
        if (!AppUtil.isBlank(loginStore.getContent())) {
            Intent intent = new Intent(context, MyTreasureActivity.class);
            startActivityForResult(intent, 1);
        } else {
            EventBus.getDefault().post(new Login());
        }
    }

    public void openAllComments() {
        Intent intent = new Intent(context, AllCommentActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.MyTreasure, R.id.LatestAnnouncement, R.id.Raiders, R.id.AllComment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.MyTreasure:
                openMyTreasure();
                break;
            case R.id.LatestAnnouncement:
                Intent intent = new Intent(context, LatestActivity.class);
                startActivity(intent);
                break;
            case R.id.Raiders:
                Intent intent2 = new Intent(context, LoanActivity.class);
                // The guide URL is rebuilt from the base URL on each click, so it follows any
                // change to the base URL.
                intent2.putExtra("Url", AppUtil.getBaseUrl(context) + "/bet/snatch-treasure/guides");
                intent2.putExtra("Title", getResources().getString(R.string.raiders));
                startActivity(intent2);
                break;
            case R.id.AllComment:
                openAllComments();
                break;
        }
    }

    /**
     * Sends the token parsed from the stored login JSON. If parsing yields no Login object, the
     * token stays empty and the request is sent without a user token.
     */
    private void loadTreasures() {
        String uri = AppUtil.getBaseUrl(context)
                + "/bet/product/list";
        ToastUtil.log("GoldCoinFragment uri====", uri);
        loginStore = new PreferenceStore(context, "LoginInfo");
        String token = "";
        String info = loginStore.getContent();

        Gson gson = new Gson();
        Login login = gson.fromJson(info, Login.class);
        if (login != null) {
            token = login.getToken();
        }
        // The 0 is the request code that the result carries back as s.getCode(); onEvent parses a
        // result only when that code is 0.
        AccessRequest.doGet(context, uri, token, 0, eventBus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 2) {
            loadTreasures();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> s) {
        String json = "";
        try {
            // The response body is read once into json, which is declared outside the try so the
            // error report can include whatever text was received.
            json = s.getResponse().body().string();
            // The spinner is stopped before parsing, so a parse failure still ends the refresh.
            treasureSV.setRefreshing(false);
            ToastUtil.logLong("GoldCoinFragment code===", s.getCode() + ",result=" + json);
            if (s.getCode() == 0) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonResultData<ArrayList<Treasure>>>() {
                }.getType();
                CommonResultData<ArrayList<Treasure>> response = gson.fromJson(json, type);
                // Items are replaced only when the status code is the string "200"; otherwise the
                // old items stay on screen. The banners below are rebuilt in either case.
                if (response.getStatus().getCode().equals("200")) {
                    treasures.clear();
                    treasures.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                }

                // Each banner's link receives the image address and its cover receives the click
                // target. switchBanner loads link, and a click opens cover.
                ArrayList<Banners> bannerList = new ArrayList<>();
                for (int i = 0; i < response.getAds().size(); i++) {
                    Banners banners = new Banners();
                    banners.setLink(response.getAds().get(i).getImg());
                    banners.setCover(response.getAds().get(i).getUrl());
                    bannerList.add(banners);
                }
                recyclerViewBanner.setAutoPlay(true);
                recyclerViewBanner.setRvBannerDatas(bannerList);
                recyclerViewBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
                    @Override
                    public void switchBanner(int position, ImageView imageView) {
                        // The modulo keeps any position passed in within the list; for example,
                        // position 7 with 3 banners loads item 1.
                        int mPosition = position % bannerList.size();
                        Glide.with(imageView.getContext())
                                .load(bannerList.get(mPosition).getLink())
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(0)
                                .dontAnimate()
                                .into(imageView);
                    }
                });

                recyclerViewBanner.setOnRvBannerClickListener(new RecyclerViewBanner.OnRvBannerClickListener() {
                    @Override
                    public void onBannerClick(int position) {
                        String link = bannerList.get(position).getCover();
                        // Every banner click is recorded, including clicks whose link is blank,
                        // before the blank check decides whether to open a page.
                        AdClickRecorder.getInstance().recordClick(new AdScreenFloatBean(
                                23,
                                link,
                                "6"
                        ));
                        // A page opens only for a non-blank click target.
                        if (!AppUtil.isBlank(link)) {
                            Intent intent = new Intent(context, AddValueActivity.class);
                            intent.putExtra("Url", link);
                            intent.putExtra("isShow", true);
                            startActivity(intent);
                        }
                    }
                });
            }
        } catch (Exception e) {
            ToastUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("GoldCoinFragment onEvent 接口编号：" + s.getCode() + ",uri=" + s.getUri() + ",后台返回结果:" + json + "，异常:" + e.toString(), context);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> s) {
        // Ends the refresh spinner and shows a network-error toast, so a failed pull-to-refresh
        // does not stay spinning.
        treasureSV.setRefreshing(false);
        ToastUtil.showToast(context, R.string.network_exception);
        ToastUtil.log("GoldCoinFragment 异常：", s.getE().toString());
        ExceptionLogger.reportException("GoldCoinFragment onEvent CommonError 接口编号:" + s.getCode() + ",uri=" + s.getUri() + ",异常:" + s.getE().toString(), context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the private bus from delivering results to a destroyed fragment.
        eventBus.unregister(this);
    }
}
