/*
 * Searches articles by keyword and shows the paged results in a list, with a banner ad shown until
 * the first search. Searches, pull-to-refresh and scrolling to the end all go through
 * loadSearchResults. It sends a GET through AccessRequest tagged with code 0 and returns the
 * result on a private EventBus. The onEvent handlers on the main thread parse it into the shared
 * article list and update the tips. The page number and the loading flag are shared by these
 * paths. They make a load-more request the next page and keep a second load from starting while
 * one is still running.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Adapter.ArticleAdapter;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Controller.ads.AdApi;
import com.braratia.lite4.Controller.ads.BodyCallback;
import com.braratia.lite4.Controller.ads.RetrofitFactory;
import com.braratia.lite4.Model.AdScreenFloatBean;
import com.braratia.lite4.Model.Articles;
import com.braratia.lite4.Model.ArticlesList;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.SearchAdvertisingBean;
import com.braratia.lite4.R;
import com.braratia.lite4.View.WrapContentLinearLayoutManager;
import com.braratia.lite4.callback.OnItemSelectListener;
import com.braratia.lite4.ad.AdScreenManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ArticalSearchActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.HasResultTip)
    TextView hasResultTip;
    @BindView(R.id.Tip)
    TextView tip;
    @BindView(R.id.NoDataTip)
    LinearLayout noDataTip;
    @BindView(R.id.SearchName)
    TextView searchName;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.etSearchContent)
    EditText etSearchContent;
    /**
     * A private bus instead of the default one, so only requests and the adapter given this
     * instance post to these handlers.
     */
    private EventBus eventBus;
    private int firstVisibleItem, totalItemCount, visibleItemCount;
    /**
     * Set true by refresh and load-more, and cleared by the response and error handlers. A
     * keyboard search starts a load without setting it.
     */
    private boolean loading = false;
    private ArrayList<Articles> articles;
    private ArticleAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * The page to request, starting at 1. Load-more raises it before the request and a network
     * error lowers it again.
     */
    private int page = 1;

    private LinearLayout bannerLayout;
    private RelativeLayout dataLayout;
    private ImageView bannerImage;
    /**
     * The first item of the search-ad response. It stays null until the ad loads, and banner taps
     * before then do nothing.
     */
    private AdScreenFloatBean screenAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artical_search);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events stop once the activity is gone.
        eventBus = new EventBus();
        eventBus.register(this);

        // initViews runs first because the ad callback uses the banner views it looks up.
        initViews();
        loadSearchAd();
    }

    private void initViews() {
        bannerLayout = (LinearLayout)findViewById(R.id.rl_banner);
        dataLayout = (RelativeLayout)findViewById(R.id.rl_data);
        bannerImage = (ImageView)findViewById(R.id.iv_banner);
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done key starts a search. Other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(AppUtil.isBlank(etSearchContent.getText().toString())){
                        ToastUtil.showToast(ArticalSearchActivity.this, R.string.search_not_empty);
                    }else {
                        bannerLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.VISIBLE);
                        // Resetting to page 1 and clearing the list keeps a new keyword's results
                        // from being added after the old ones.
                        page = 1;
                        articles.clear();
                        adapter.notifyDataSetChanged();
                        loadSearchResults();
                    }
                    return true;
                }
                return false;
            }
        });

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load is running is ignored. The spinner then goes off when that
                // load's response or error arrives.
                if (!loading) {
                    loading = true;
                    page = 1;
                    articles.clear();
                    adapter.notifyDataSetChanged();
                    loadSearchResults();
                }
            }
        });

        // The list is changed in place by clear and addAll, and each change is followed by
        // notifyDataSetChanged on the adapter.
        articles = new ArrayList<>();
        adapter = new ArticleAdapter(articles, this, eventBus, true);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger the next page.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();
                    // For example, with the first visible item at 15, 5 items visible and 20 items
                    // in total, 15 + 5 >= 20 loads the next page. Nothing loads while a load or a
                    // refresh is running.
                    if (!loading && !swipeRefreshLayout.isRefreshing() && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                        loading = true;
                        page++;
                        loadSearchResults();
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onSelect(View v, int position) {
                // The position is checked against the current list, which a refresh may have just
                // emptied.
                if (articles != null && position >= 0 && position < articles.size()) {
                    Intent intent = new Intent(ArticalSearchActivity.this, ArticalDetailActivity.class);
                    intent.putExtra("Aid", articles.get(position).getAid());
                    intent.putExtra("Duration", articles.get(position).getDuration());
                    intent.putExtra("Title", articles.get(position).getTitle());
                    // ImageUri is only sent when the article has more than one image, and then it
                    // is the first one.
                    if (articles.get(position).getImages() != null && articles.get(position).getImages().size() > 1)
                        intent.putExtra("ImageUri", articles.get(position).getImages().get(0));
                    startActivity(intent);
                }
            }
        });

        // Banner clicks are throttled to one per two seconds
        com.jakewharton.rxbinding.view.RxView.clicks(bannerImage).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new rx.functions.Action1<Void>() {
                    @Override

                    public void call(Void aVoid) {
                        // RxView sets its click listener after ButterKnife.bind has run, so banner
                        // taps arrive here at most once per two seconds.
                        if(screenAd != null){
                            AdScreenManager.openAdTarget(screenAd,ArticalSearchActivity.this);
                        }
                    }
                });

    }

    /**
     * Fetches the search banner. With data and status 200, the first item becomes screenAd and its
     * image is loaded into the banner. With no data, or if the request fails, the banner is hidden
     * and the results area shown. With data but another status, the layout is left as it is.
     */
    private void loadSearchAd(){
        try {
            AdApi adApi = RetrofitFactory.createRetrofit(this).create(AdApi.class);
            Call<SearchAdvertisingBean> call = adApi.getSearchList();
            call.enqueue(new BodyCallback<SearchAdvertisingBean>() {
                @Override
                public void onSuccess(SearchAdvertisingBean body) {
                    if (body != null && body.getData()!=null && body.getData().size() >= 1) {
                        if (body.getStatus().getCode() == 200) {
                            screenAd = body.getData().get(0);
                            if(screenAd != null) {
                                // The callback can arrive after the activity has started
                                // finishing, so its views are not touched then.
                                if(!isFinishing()) {
                                    // The banner image skips Glide's memory cache but is cached on
                                    // disk.
                                    Glide.with(ArticalSearchActivity.this)
                                            .load(screenAd.getImg_url())
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(bannerImage);
                                }
                            }
                        }
                    }else{
                        if(!isFinishing()) {
                            bannerLayout.setVisibility(View.GONE);
                            dataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<SearchAdvertisingBean> call, Throwable t) {
                    super.onFailure(call, t);
                    if(!isFinishing()) {
                        bannerLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            // An error while creating or sending the call is only printed, and the banner layout
            // stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * The saved login token is sent when there is one, and an empty string otherwise.
     */
    private void loadSearchResults() {
        PreferenceStore loginStore = new PreferenceStore(this, "LoginInfo");
        String content = loginStore.getContent();
        Gson gson = new Gson();
        Login login = gson.fromJson(content, Login.class);
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        // The keyword is URI-encoded, so "a b" on page 2 becomes "...keyword=a%20b&page=2". The
        // request code 0 is the code that onEvent checks before parsing.
        AccessRequest.doGet(this, AppUtil.getBaseUrl(this) + "/api/article/search?keyword=" + Uri.encode(etSearchContent.getText().toString()) + "&page=" + page, token, 0, eventBus);
    }


    @Override
    @OnClick({R.id.textCancer, R.id.iv_banner})
    public void onClick(View view) {
        // Only the cancel text has a case here. The banner's listener is replaced by the RxView
        // one in initViews.
        switch (view.getId()) {
            case R.id.textCancer: {
                finish();
            }
            break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Handles a finished request: reads the body, clears the loading flag, and for code 0 parses
     * the article list with status "200" or logs out with "401".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            // The body is read once into a string, which the error report below also uses.
            result = response.getResponse().body().string();
            ToastUtil.logLong("ArticalSearchActivity result===", result);
            loading = false;
            // Responses with another request code clear the loading flag but are otherwise
            // ignored.
            if (response.getCode() == 0) {
                swipeRefreshLayout.setRefreshing(false);
                Gson gson = new Gson();
                Type type = new TypeToken<CommonResultData<ArticlesList>>() {
                }.getType();
                CommonResultData<ArticlesList> commonResultData = gson.fromJson(result, type);
                // The status code is compared as a string, so a missing status or code ends in the
                // catch block.
                if (commonResultData.getStatus().getCode().equals("200")) {
                    if (commonResultData.getData() != null) {
                        // Each non-empty page is added after the earlier ones; a new search or a
                        // refresh has emptied the list first.
                        if (commonResultData.getData().getArticles() != null && commonResultData.getData().getArticles().size() > 0) {
                            articles.addAll(commonResultData.getData().getArticles());
                        }
                        adapter.notifyDataSetChanged();
                        // The initial tip is hidden after the first successful response.
                        tip.setVisibility(View.GONE);
                        // The whole list is checked, not just this page. For example, 10 results
                        // from page 1 followed by an empty page 2 keep the results shown.
                        if (articles.size() == 0) {
                            noDataTip.setVisibility(View.VISIBLE);
                            searchName.setText("\"" + etSearchContent.getText().toString() + "\"");
                            hasResultTip.setVisibility(View.GONE);
                        } else {
                            noDataTip.setVisibility(View.GONE);
                            hasResultTip.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (commonResultData.getStatus().getCode().equals("401")) {
                    ToastUtil.showToast(this, commonResultData.getStatus().getMessage());
                    // On "401" every tracked activity is closed. A Login event is then posted on
                    // the default bus, not the private one.
                    ClientApplication.finishAllActivities();
                    EventBus.getDefault().post(new Login());
                }
            }
        } catch (Exception e) {
            // Parse or I/O errors are only logged and reported, together with the code, uri and
            // raw body. The list is not updated, and the next load may start.
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            ToastUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("ArticalSearchActivity onEvent 接口编号:" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgressBar progressBar) {
        adapter.setLoadState(true, page);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> error) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtil.showToast(this, R.string.network_exception);
        loading = false;
        // This undoes the load-more increment so the next scroll asks for the same page again. For
        // example, a failed page 3 goes back to 2, and the next scroll asks for 3 again. Page 1
        // stays 1.
        if (page > 1) {
            page--;
        }
        ToastUtil.log("HomeFragment 异常：", error.getE().toString());
        ExceptionLogger.reportException("ArticalSearchActivity onEvent CommonError 接口编号:" + error.getCode() + ",uri=" + error.getUri() + ",异常:" + error.getE().toString(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and resume to the analytics agent, matched by onPause.
        MobclickAgent.onPageStart("ArticalSearchActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ArticalSearchActivity");
        MobclickAgent.onPause(this);
    }
}
