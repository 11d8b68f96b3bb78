/*
 * Fetches pages of articles for one category and shows them in a pull-to-refresh list with an
 * optional floating ad icon. onActivityCreated binds the views and creates a private EventBus, and
 * loadFirstPage, called from outside, starts the first fetch. loadArticles builds the list URL
 * from page and slug and hands a GET to AccessRequest on a new thread, passing that bus. The
 * handlers treat a CommonResponse or CommonError tagged 0 as the list reply: a successful reply is
 * merged into the list the adapter was built on, and then a count is posted that sets the tip text
 * and the adapter's load state. page and isLoading are shared by the refresh gesture, the
 * load-more event and the reply handlers, and the handlers lower page again when a fetch fails or
 * returns nothing.
 */
package com.braratia.lite4.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.ArticalDetailActivity;
import com.braratia.lite4.Adapter.ArticleAdapter;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Model.AdScreenFloatBean;
import com.braratia.lite4.Model.Articles;
import com.braratia.lite4.Model.ArticlesList;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.GotoClass;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.ParamList;
import com.braratia.lite4.R;
import com.braratia.lite4.View.WrapContentLinearLayoutManager;
import com.braratia.lite4.callback.OnItemSelectListener;
import com.braratia.lite4.ad.AdScreenManager;
import com.braratia.lite4.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the paged article list for one category (slug). Requests run on worker threads. Replies
 * and UI updates travel over this fragment's own EventBus to main-thread handlers.
 */
public class NewsListFragment extends Fragment {
    /**
     * Number of paramList entries whose value is "1". It is rebuilt after each list load and in
     * the ParamList handler.
     */
    private int selectedCount;
    private WrapContentLinearLayoutManager layoutManager;
    private ArticleAdapter adapter;
    private Context context;
    private View rootView;
    private String name;
    private String slug;
    /**
     * The last reply body, kept in a field so the catch block of the reply handler can include it
     * in its report.
     */
    private String responseText;
    /**
     * A private bus rather than the default one. The adapter gets this bus and AccessRequest is
     * given it for replies, so only this fragment's handlers see those events.
     */
    public EventBus eventBus;
    /**
     * Guards against overlapping fetches. It is set when a refresh or load-more starts, and
     * cleared by either reply handler.
     */
    private boolean isLoading = false;
    /**
     * Page number sent with the next request. It is raised before each refresh or load-more and
     * lowered again after a failed, empty or non-200 list reply, so it tracks the last page that
     * loaded.
     */
    private int page = 1;
    private int pageIndex = 1;
    /**
     * Tells the reply handler whether new articles go in front (refresh) or at the end
     * (load-more), and tells the count handler whether to show the tip.
     */
    private boolean isRefresh = true;
    /**
     * Scratch list that holds the current articles during a refresh while the new ones are put in
     * front of them.
     */
    private ArrayList<Articles> cachedArticles;
    /**
     * One entry for each article of category 3 or 4, keyed by its list position as a string, with
     * the value "1" when the entry is selected.
     */
    private ArrayList<ParamList> paramList = new ArrayList<ParamList>();
    private boolean isFirstLoad = true;//记录是否为第一次加载内容
    /**
     * Taken once when the activity is created. When it is null, float_iv is hidden and gets no
     * listeners.
     */
    private AdScreenFloatBean adFloat;
    /**
     * These fields are filled by ButterKnife.bind in onActivityCreated and are null before that.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.LoadingImage)
    ImageView loadingImage;
    @BindView(R.id.TipShow)
    TextView tipShow;
    @BindView(R.id.float_iv)
    ImageView float_iv;

    /**
     * Only inflates the layout. Binding waits for onActivityCreated, which needs rootView to
     * exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
        return rootView;
    }

    /**
     * The bus must be created before initViews, because the adapter is constructed with it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, rootView);
        context = this.getActivity();
        final Bundle bundle = getArguments();
        if (bundle != null) {
            name = bundle.getString("Name");
            slug = bundle.getString("Slug");
        }
        // Resetting isFirstLoad and page lets a later loadFirstPage call fetch page 1 again.
        isFirstLoad = true;
        eventBus = new EventBus();
        eventBus.register(this);
        page = 1;
        adFloat = AdScreenManager.getFloatAd();

        initViews();
    }

    private void initViews() {
        swipeRefreshLayout.setRefreshing(false);
        // A pull raises page and fetches that page with isRefresh set, so its articles go in front
        // of the current ones. For example, with page 1 loaded, a pull requests page 2. The pull
        // is skipped while a fetch runs; in that case only a reply handler stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    isLoading = true;
                    isRefresh = true;
                    //从第二页开始加载
                    page++;
                    pageIndex = page;
                    loadArticles();
                }
            }
        });

        // The adapter is built on articles. The reply handler changes this list in place and then
        // notifies the adapter.
        cachedArticles = new ArrayList<Articles>();
        articles = new ArrayList<Articles>();
        adapter = new ArticleAdapter(articles, context, eventBus);
        layoutManager = new WrapContentLinearLayoutManager(context);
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
            }
        });

        // A click picks its action from the article's category. Categories 1 and 2 open the URL in
        // AddValueActivity and report an ad click. Categories 5 and 6 post a reward-ad request on
        // the default bus. Categories 3, 4 and 7 do nothing. Any other value opens
        // ArticalDetailActivity. Positions outside the list are dropped.
        adapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onSelect(View v, int position) {
                if (position >= 0 && position < articles.size()) {
                    if (articles.get(position).getCategory() == 1 || articles.get(position).getCategory() == 2) {
                        String clickUrl = articles.get(position).getUrl();
                        if (!AppUtil.isBlank(clickUrl)) {
                            Intent intent;
                            intent = new Intent(context, AddValueActivity.class);
                            intent.putExtra("Url", clickUrl);
                            intent.putExtra("isShow", true);
                            startActivity(intent);
                        }

                        // The click is reported even when the URL is blank and nothing opens.
                        reportAdClick(articles.get(position).getAid());

                    } else if (articles.get(position).getCategory() == 3 || articles.get(position).getCategory() == 4 || articles.get(position).getCategory() == 7) {
                        // no action for these categories
                    } else if (articles.get(position).getCategory() == 5 || articles.get(position).getCategory() == 6) {
                        //google激励广告
                        EventBus.getDefault().post(new GotoClass.googleRewardAd());
                    } else {
                        Intent intent = new Intent(context, ArticalDetailActivity.class);
                        intent.putExtra("Aid", articles.get(position).getAid());
                        intent.putExtra("Duration", articles.get(position).getDuration());
                        intent.putExtra("Title", articles.get(position).getTitle());
                        intent.putExtra("Popup", articles.get(position).getPopup());
                        intent.putExtra("PopupTime", articles.get(position).getPopup_time());
                        // ImageUri is added only when the article has at least one image; a null
                        // or empty list leaves it out.
                        if (articles.get(position).getImages() != null && articles.get(position).getImages().size() > 0) {
                            intent.putExtra("ImageUri", articles.get(position).getImages().get(0));
                        }
                        startActivity(intent);
                    }
                }

            }
        });
        initFloatView();
    }

    private void initFloatView() {
        if (adFloat != null) {
            float_iv.setVisibility(View.VISIBLE);

            // throttleFirst keeps only the first click in each 2-second window, so a quick double
            // tap opens the ad target once.
            com.jakewharton.rxbinding.view.RxView.clicks(float_iv).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new rx.functions.Action1<Void>() {
                @Override
                public void call(Void v) {
                    AdScreenManager.openAdTarget(adFloat, getActivity());
                }
            });

            // With skipMemoryCache and a SOURCE disk cache, the image stays out of the memory
            // cache, but the fetched original is stored on disk.
            Glide.with(this)
                    .load(adFloat.getImg_url())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(float_iv);

            // A second scroll listener, added only when the ad exists. While the list moves, the
            // icon slides half past the right edge at half opacity. When scrolling stops, the icon
            // comes fully back.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 滑动停止
                        showFloatFull();
                    } else {
                        hideFloatHalf();
                    }
                }
            });
        } else {
            float_iv.setVisibility(View.GONE);
        }
    }

    /**
     * The icon's left edge is placed half its width before the right edge. For example, if the
     * converted width is 1080 px and the icon is 200 px wide, x = 1080 - 100 = 980.
     */
    private void hideFloatHalf() {
        int screenWidth = DeviceInfo.getScreenWidth(getActivity());
        int res = (int) (float_iv.getWidth() * 0.5);
        // The screen width is passed through px2dip and then dip2px before the offset is
        // subtracted.
        float_iv.setX(DeviceInfo.dip2px(ClientApplication.appContext, DeviceInfo.px2dip(ClientApplication.appContext, screenWidth)) - res);
        float_iv.setAlpha(0.5f);
    }

    /**
     * The icon is placed fully on screen with a 15 px margin on the right. With 1080 px and a 200
     * px icon, x = 1080 - 215 = 865. Before layout, getWidth returns 0, so the icon sits 15 px
     * inside the edge.
     */
    private void showFloatFull() {
        int screenWidth = DeviceInfo.getScreenWidth(getActivity());
        int res = float_iv.getWidth() + 15;
        float_iv.setX(DeviceInfo.dip2px(ClientApplication.appContext, DeviceInfo.px2dip(ClientApplication.appContext, screenWidth)) - res);
        float_iv.setAlpha(1f);
    }

    /**
     * Sends the ad id and the saved login token to the statistic endpoint with tag 1, on the
     * calling thread rather than a new one. In the response handler below, a reply tagged 1 only
     * clears isLoading and stops the spinner.
     */
    private void reportAdClick(String ad_id) {
        String url = AppUtil.getBaseUrl(context) + "/api/ad/statistic";

        Map<String, String> params = new HashMap<String, String>();

        // LoginInfo holds the login as JSON. With no login saved, the token is sent as an empty
        // string.
        String userInfo = new PreferenceStore(context, "LoginInfo").getContent();
        String token = "";
        if (!AppUtil.isBlank(userInfo)) {
            Gson gson = new Gson();
            Login login = gson.fromJson(userInfo, Login.class);
            token = login.getToken();
            params.put("token", token);
        } else {
            params.put("token", "");
        }
        params.put("ad_id", ad_id);

        AccessRequest.doPostForm(context, url, params, token, 1, eventBus);
    }

    // Loads the first page once, after the view has been created
    public void loadFirstPage(Bundle savedInstanceState, Context context) {
        // The caller's context replaces the one set in onActivityCreated.
        this.context = context;
        // Returns before the view exists, so an early call does nothing and leaves isFirstLoad
        // true for a later call.
        if ((getView() == null)) {
            return;
        }

        // Saved state, when given, overrides the name and slug read from the arguments.
        if (savedInstanceState != null) {
            name = savedInstanceState.getString("Name");
            slug = savedInstanceState.getString("Slug");
        }

        // A bus is created here only when none exists yet.
        if (eventBus == null) {
            eventBus = new EventBus();
            eventBus.register(this);
        }
        ToastUtil.log("NewsListFragment getFirst tempFirstFlag====", isFirstLoad + "," + "page=" + page + ",name=" + name + ",slug=" + slug);

        // Only the first call after setup fetches. isFirstLoad then stays false until
        // onActivityCreated resets it, so repeated calls don't reload page 1.
        if (page == 1 && isFirstLoad) {
            loadArticles();
            isFirstLoad = false;
        }
    }

    private void loadArticles() {
        // The adapter is notified only while the list is idle and not computing layout, because
        // RecyclerView throws if its adapter reports changes during a layout pass.
        if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && !recyclerView.isComputingLayout() && adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyItemRemoved(adapter.getItemCount());
        }

        // If the version can't be read, the request is still sent with an empty version.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.log("NewsListFragment" + " getData 异常:", e.toString());
            ExceptionLogger.reportException("NewsListFragment getData " + "异常:" + e.toString(), context);
        }

        // For example, page 2 with slug "tech" gives
        // /api/article/list?page=2&category=tech&version= followed by the app's version name.
        String url = AppUtil.getBaseUrl(context) + "/api/article/list?page=" + page + "&category=" + slug + "&version=" + versionName;
        // The token is also read from preferences inside the thread. Exceptions thrown here are
        // printed and reported, not shown to the user.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = "";
                    String userInfo = new PreferenceStore(context, "LoginInfo").getContent();
                    if (!AppUtil.isBlank(userInfo)) {
                        Gson gson = new Gson();
                        Login login = gson.fromJson(userInfo, Login.class);
                        token = login.getToken();
                    }
                    AccessRequest.doGet(context, url, token, 0, eventBus);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionLogger.reportException("NewsListFragment getData " + "异常:" + e.toString(), context);
                }
            }
        }).start();
    }

    /**
     * The list the adapter shows. It is created in initViews, and cleared and set to null in
     * onDestroy.
     */
    private ArrayList<Articles> articles;

    /**
     * A comment tap opens the detail page like a normal click, but with WebViewBottom set. The
     * posted position must be a valid index into articles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.clickComment click) {
        Intent intent = new Intent(context, ArticalDetailActivity.class);
        intent.putExtra("Aid", articles.get(click.getPosition()).getAid());
        intent.putExtra("Duration", articles.get(click.getPosition()).getDuration());
        intent.putExtra("Title", articles.get(click.getPosition()).getTitle());
        intent.putExtra("Popup", articles.get(click.getPosition()).getPopup());
        intent.putExtra("PopupTime", articles.get(click.getPosition()).getPopup_time());
        if (articles.get(click.getPosition()).getImages() != null && articles.get(click.getPosition()).getImages().size() > 0) {
            intent.putExtra("ImageUri", articles.get(click.getPosition()).getImages().get(0));
        }
        intent.putExtra("WebViewBottom", true);
        startActivity(intent);
    }

    /**
     * Like taps are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.clickLike click) {
        ToastUtil.log("NewsListFragment" + " onEvent clickLick position=", click.getPosition() + "");
    }

    /**
     * A ProgressBar posted on eventBus asks for the next page. The request is ignored while a
     * fetch runs or the refresh spinner shows. Otherwise page is raised and the results are
     * appended; for example, page 3 is requested after pages 1 and 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgressBar progressBar) {
        if (!isLoading && !swipeRefreshLayout.isRefreshing()) {
            isLoading = true;
            isRefresh = false;
            //从第二页开始加载
            page++;
            loadArticles();
        }
    }

    /**
     * Sets the value of each entry whose key matches the posted one, then recounts the entries
     * whose value is "1". A key that matches nothing changes no entry, but the count is still
     * rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParamList paramList) {
        selectedCount = 0;
        for (int i = 0; i < this.paramList.size(); i++) {
            if (paramList.getKey().equals(this.paramList.get(i).getKey())) {
                this.paramList.get(i).setValue(paramList.getValue());
            }
            if (this.paramList.get(i).getValue().equals("1")) {
                selectedCount++;
            }
        }
    }

    /**
     * Refreshes whichever adapter was posted, which need not be this fragment's own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArticleAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the number of articles just loaded. Above zero, a refresh shows that number in the
     * tip, and the adapter gets setLoadState(false, page). At zero, a refresh shows the no-news
     * text, page drops by one and the adapter gets setLoadState(true, page). For example, an empty
     * load-more of page 3 sets page back to 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer num) {
        if (num > 0) {
            if (isRefresh) {
                tipShow.setVisibility(View.VISIBLE);
                tipShow.setText(String.format(context.getString(R.string.news_list1), num + ""));
            } else {
                tipShow.setVisibility(View.GONE);
            }
            adapter.setLoadState(false, page);
            adapter.notifyDataSetChanged();
        } else {
            if (isRefresh) {
                tipShow.setVisibility(View.VISIBLE);
                tipShow.setText(getResources().getString(R.string.no_news));
            } else {
                tipShow.setVisibility(View.GONE);
            }
            page--;
            adapter.setLoadState(true, page);
            adapter.notifyDataSetChanged();
        }
        // The tip hides 2 seconds later in both cases. new Handler() uses the main looper here,
        // because this handler runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipShow.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Arrives from the reply handler: stops the spinner and hides the loading image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
        loadingImage.setVisibility(View.GONE);
        AppUtil.recycleDrawingCache(loadingImage);
    }

    /**
     * Runs on the main thread, as it changes the adapter's list and moves the float view.
     * isLoading is cleared before parsing. A reply that is not a list lowers the raised page again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> event) {
        // An OkHttp body can be read only once, so the text is kept for parsing and for the error
        // report.
        try {
            responseText = event.getResponse().body().string();
            isLoading = false;
            // Posted before parsing, so the spinner and loading image go away even if parsing then
            // throws. A MAIN-mode event posted from the main thread is delivered at once.
            eventBus.post(swipeRefreshLayout);
            switch (event.getCode()) {
                case 0:
                    // Brings the float icon fully back after any reply tagged 0.
                    showFloatFull();
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic ArticlesList type, which a plain class
                    // literal would lose.
                    CommonResultData<ArticlesList> articlesResult = gson.fromJson(responseText, new TypeToken<CommonResultData<ArticlesList>>() {
                    }.getType());
                    // The status code is compared as the string "200". Any other status posts
                    // nothing, so the tip and load state stay as they were, and the page goes back.
                    if (articlesResult.getStatus().getCode().equals("200")) {
                        if (articlesResult.getData().getArticles() != null && articlesResult.getData().getArticles().size() > 0) {
                            if (isRefresh) {
                                //刷新，先清空，再加载
                                cachedArticles.clear();
                                // For example, current [A, B] and new [C, D] give [C, D, A, B].
                                cachedArticles.addAll(articles);
                                articles.clear();
                                articles.addAll(articlesResult.getData().getArticles());
                                articles.addAll(cachedArticles);
                            } else {
                                //不是刷新，续加
                                articles.addAll(articlesResult.getData().getArticles());

                                for (int i = 0; i < articles.size(); i++) {
                                    if (articles.get(i).getCategory() != 1) {
                                        articles.get(i).getCategory();
                                    }
                                }
                            }
                            // paramList is rebuilt from the whole merged list, so its keys are
                            // positions after the merge. For example, a category-3 article at
                            // index 4 gives key "4" with value "1".
                            selectedCount = 0;
                            paramList.clear();
                            for (int i = 0; i < articles.size(); i++) {
                                if (articles.get(i).getCategory() == 3 || articles.get(i).getCategory() == 4) {
                                    ParamList param = new ParamList();
                                    param.setKey(i + "");
                                    param.setValue("1");
                                    paramList.add(param);
                                    selectedCount++;
                                }
                            }
                            // The int is boxed to Integer, which routes it to the count handler.
                            eventBus.post(articlesResult.getData().getArticles().size());
                        } else {
                            // An empty or missing article list posts 0, and the count handler then
                            // lowers page.
                            eventBus.post(0);
                        }
                    } else if (page > 1) {
                        page--;
                    }
                    break;
                // Other tags, such as 1 from reportAdClick, need nothing beyond the clearing done
                // above.
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure while reading or parsing clears isLoading, so a later refresh or scroll
            // can fetch again. For list replies, it also undoes the raised page.
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            if (event.getCode() == 0 && page > 1) {
                page--;
            }
            e.printStackTrace();
            ToastUtil.log("NewsListFragment" + " onEvent 异常:", e.toString());
            ExceptionLogger.reportException("NewsListFragment onEvent 接口编号：" + event.getCode() + ",uri=" + event.getUri() + ",后台返回结果:"
                            + responseText + ",异常:" + e.toString()
                    , context);
        }

    }

    /**
     * Network failures get the same rollback as parse failures: page drops only for tag 0 and only
     * when it is above 1. A toast is also shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtil.showToast(context, R.string.network_exception);
        isLoading = false;
        if (event.getCode() == 0 && page > 1) {
            page--;
        }
        ToastUtil.log("HomeNewsFragment 异常：", event.getE().toString());
        ExceptionLogger.reportException("NewsListFragment onEvent CommonError 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), context);
    }

    /**
     * Unregistering stops further events from reaching the handlers. The list and adapter are then
     * dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        articles.clear();
        articles = null;
        adapter = null;
    }

    /**
     * Adds nothing to Fragment's own behaviour; the same holds for the two overrides below.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }
}
