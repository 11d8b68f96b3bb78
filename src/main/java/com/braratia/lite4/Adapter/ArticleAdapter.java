/*
 * Feeds a RecyclerView with a list of Articles followed by exactly one footer row, choosing each
 * article's row layout from its category and image count. The row kinds are one- and three-image
 * news, text-only items, two image ad styles, and rows that load AdMob or Facebook ads into the
 * row when it is bound. onBindViewHolder fills each holder from the article at the same position,
 * and it reports taps, like and comment clicks, loaded Google ads and the footer's ProgressBar
 * through the shared EventBus. What the footer shows depends on the noMoreData flag and loadState,
 * both set through setLoadState; a no-more-data state is shown once and then cleared.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.ads.admob.AdMobBanner;
import com.b.ads.facebook.FbBanner;
import com.b.ads.facebook.FbNativeBanner;
import com.sdk.ads.listener.BannerEventListener;
import com.sdk.ads.listener.NativeAdEventListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.braratia.lite4.Controller.DensityUtil;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.Articles;
import com.braratia.lite4.Model.GotoClass;
import com.braratia.lite4.Model.ParamList;
import com.braratia.lite4.R;
import com.braratia.lite4.callback.OnItemSelectListener;
import com.braratia.lite4.util.AdSizes;
import com.braratia.lite4.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The caller's list reference is kept as-is, so changes the caller makes to it appear on the
     * next bind; every position below its size is an article row, and the position equal to its
     * size is the footer.
     */
    private ArrayList<Articles> articles;
    /**
     * Used for Glide requests, string and drawable resources, dp-to-pixel conversion and exception
     * reporting, so it must outlive the adapter's bindings.
     */
    private Context context;

    //类型
    private final int TYPE_IMAGES_AD = 0;
    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct, and TYPE_FOOTER (20) differs from every article type.
     */
    private final int TYPE_NEWS_PIC1 = 1;
    private final int TYPE_NEWS_PIC3 = 2;
    private final int TYPE_AD_SECOND = 3;
    private final int TYPE_GOOGLE_AD_1 = 4;
    private final int TYPE_GOOGLE_AD_2 = 5;
    private final int TYPE_IMAGES_AD_2 = 6;
    private final int TYPE_AD_SECOND_2 = 7;
    private final int TYPE_TEXT = 8;
    private final int TYPE_FOOTER = 20;
    /**
     * Facebook ad rows; categories 11 and 12 map to these types with the same numbers, and both
     * are bound by the Facebook/AdMob banner branches rather than a Google AdView holder.
     */
    private final int TYPE_FB_AD_1 = 11;
    private final int TYPE_FB_AD_2 = 12;

    /**
     * Receives row taps with the adapter position; it is only invoked when the tapped position is
     * still inside the list.
     */
    private OnItemSelectListener itemClickListener;

    /**
     * Shared channel for the adapter's outgoing events: ParamList when a Google ad loads,
     * clickLike and clickComment from news rows, and the footer ProgressBar itself.
     */
    private EventBus eventBus;
    /**
     * When true, the next footer bind shows the no-more-news text and then resets this to false,
     * so the message appears for a single bind.
     */
    private boolean noMoreData = false;
    /**
     * Only the value 1 is checked: with loadState 1, a footer at a position between 1 and 9 (fewer
     * than ten articles) is collapsed instead of posting a load event.
     */
    private int loadState = 0;

    /**
     * noMoreData keeps its default of false with this constructor, so the footer starts in the
     * loading state.
     */
    public ArticleAdapter(ArrayList<Articles> articles, Context context, EventBus eventBus)
    {
        this.articles = articles;
        this.context = context;
        this.eventBus = eventBus;
    }

    /**
     * Passing noMoreData true makes the first footer bind show the no-more-news text.
     */
    public ArticleAdapter(ArrayList<Articles> articles, Context context, EventBus eventBus, boolean noMoreData)
    {
        this.articles = articles;
        this.context = context;
        this.eventBus = eventBus;
        this.noMoreData = noMoreData;
    }

    /**
     * Only stores the two values and does not notify the RecyclerView; they take effect the next
     * time the footer row is bound.
     */
    public void setLoadState(boolean noMoreData, int state)
    {
        this.noMoreData = noMoreData;
        loadState = state;

    }

    public void setOnItemClickListener(OnItemSelectListener listener)
    {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount()
    {
        // One extra row for the footer: 5 articles give 6 items, with the footer at position 5; an
        // empty list still yields 1 item, the footer at position 0.
        return articles.size() + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Positions past the last article fall through to TYPE_FOOTER; for article rows, category
        // is tested first, in order.
        if (position < articles.size())
        {
            // Category maps to type: 1→TYPE_IMAGES_AD, 2→TYPE_AD_SECOND, 3→TYPE_GOOGLE_AD_1,
            // 4→TYPE_GOOGLE_AD_2, 5→TYPE_IMAGES_AD_2, 6→TYPE_AD_SECOND_2, 7→TYPE_TEXT,
            // 11→TYPE_FB_AD_1, 12→TYPE_FB_AD_2.
            if (articles.get(position).getCategory() == 1)
                return TYPE_IMAGES_AD;
            else if (articles.get(position).getCategory() == 2)
                return TYPE_AD_SECOND;
            else if (articles.get(position).getCategory() == 3)
                return TYPE_GOOGLE_AD_1;
            else if (articles.get(position).getCategory() == 4)
                return TYPE_GOOGLE_AD_2;
            else if (articles.get(position).getCategory() == 5)
                return TYPE_IMAGES_AD_2;
            else if (articles.get(position).getCategory() == 6)
                return TYPE_AD_SECOND_2;
            else if (articles.get(position).getCategory() == 7)
                return TYPE_TEXT;
            else if(articles.get(position).getCategory() == 11)
                return TYPE_FB_AD_1;
            else if (articles.get(position).getCategory() == 12)
                return TYPE_FB_AD_2;
            else
            {
                // Any other category is a news item: three or more image URLs pick the three-image
                // layout, otherwise (null list or fewer than three) the one-image layout. For
                // example, category 0 with 2 images gives TYPE_NEWS_PIC1, and with 4 images
                // TYPE_NEWS_PIC3.
                if (articles.get(position).getImages() != null && articles.get(position).getImages().size() >= 3)
                {
                    return TYPE_NEWS_PIC3;
                }
                else
                    return TYPE_NEWS_PIC1;
            }
        }
        else
            return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;

        // Types 0 and 6 share one layout and holder, as do types 3 and 7 below, so those pairs
        // differ only in the category that produced them.
        if (viewType == TYPE_IMAGES_AD || viewType == TYPE_IMAGES_AD_2)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_news_item, parent, false);

            return new AdvertiseViewHolder(view);
        }
        else if (viewType == TYPE_AD_SECOND || viewType == TYPE_AD_SECOND_2)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.second_advertise_item, parent, false);
            return new SecondAdvertiseViewHolder(view);
        }
        else if (viewType == TYPE_GOOGLE_AD_1)
        {
            // The two Google types inflate different layouts, but both holders find their AdView
            // under the same id.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_google_advertise, parent, false);
            return new GoogleViewHolder1(view);
        }
        else if (viewType == TYPE_GOOGLE_AD_2)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_google_advertise2, parent, false);
            return new GoogleViewHolder2(view);
        }
        else if (viewType == TYPE_FB_AD_1)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_ad, parent, false);
            return new AdViewHoder1(view);
        }
        else if(viewType == TYPE_FB_AD_2)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_ad_2, parent, false);
            return new AdViewHoder2(view);
        }
        else if (viewType == TYPE_TEXT)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
            return new TextViewHolder(view);
        }
        else if (viewType == TYPE_NEWS_PIC1)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);

            return new NewPic1ViewHolder(view);
        }
        else if (viewType == TYPE_FOOTER)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot1, parent, false);

            return new ProgressViewHolder(view);
        }
        else
        {
            // This final branch covers TYPE_NEWS_PIC3 and also any view type not matched above.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_news_item, parent, false);

            return new NewPic3ViewHolder(view);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // Every branch runs inside this try, so an exception thrown while binding any row is
        // caught and reported at the end instead of leaving this method.
        try
        {
            // Only article rows get a click listener; the footer branch below does not set one.
            if (position < articles.size())
            {
                // A new listener replaces the previous one on each bind, and it captures the
                // position this row had when it was bound.
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The position is rechecked against the list size at click time, so a tap
                        // that lands after the list has shrunk is ignored.
                        if (articles != null && position >= 0 && position < articles.size())
                            itemClickListener.onSelect(v, position);
                    }
                });

                //广告
                if (holder instanceof AdvertiseViewHolder)
                {
                    ((AdvertiseViewHolder) holder).author.setText(articles.get(position).getAuthor());
                    ((AdvertiseViewHolder) holder).time.setText(articles.get(position).getCreate_time().split(" ")[0]);
                    ((AdvertiseViewHolder) holder).title.setText(articles.get(position).getTitle());

                    // Loads the first image URL into the ImageView held by imageRef, with full
                    // disk caching and no animation; unlike the other image rows, no artboard
                    // placeholder is given. The time text above keeps only the create_time part
                    // before the first space, so "A B" shows "A".
                    Glide.with(context).load(articles.get(position).getImages().get(0)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(0).dontAnimate().into(((AdvertiseViewHolder) holder).imageRef.get());
                }
                else if (holder instanceof TextViewHolder)
                {
                    ((TextViewHolder) holder).author.setText(articles.get(position).getAuthor());
                    ((TextViewHolder) holder).time.setText(articles.get(position).getCreate_time().split(" ")[0]);
                    ((TextViewHolder) holder).title.setText(articles.get(position).getTitle());
                    ((TextViewHolder) holder).newsContent.setText(articles.get(position).getDescription());
                }
                else if (holder instanceof SecondAdvertiseViewHolder)
                {
                    ((SecondAdvertiseViewHolder) holder).author.setText(articles.get(position).getAuthor());
                    ((SecondAdvertiseViewHolder) holder).time.setText(articles.get(position).getCreate_time().split(" ")[0]);
                    ((SecondAdvertiseViewHolder) holder).title.setText(articles.get(position).getTitle());
                    ((SecondAdvertiseViewHolder) holder).description.setText(articles.get(position).getDescription());

                    // Empty or null image lists fall back to the artboard drawable, which is set
                    // directly so a recycled ImageView does not keep the previous row's picture.
                    ArrayList<String> resList = articles.get(position).getImages();
                    if (resList != null && resList.size() > 0)
                    {
                        Glide.with(context).load(resList.get(0)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.artboard).dontAnimate().into(((SecondAdvertiseViewHolder) holder).imageRef.get());
                    }
                    else
                    {
                        ((SecondAdvertiseViewHolder) holder).imageRef.get().setImageDrawable(context.getResources().getDrawable(R.mipmap.artboard));
                    }
                }
                else if (holder instanceof AdViewHoder1)
                {
                    // ad_type 1 selects the native banner; any other ad_type, or a null article,
                    // goes to the plain banner, which substitutes an empty ad id and size type 0
                    // for null.
                    Articles ad = articles.get(position);
                    if(ad != null && ad.getAd_type() == 1)
                       bindFbNativeAd((AdViewHoder1) holder, ad);
                    else
                       bindFbBannerAd((AdViewHoder1) holder, ad);
                }
                else if(holder instanceof AdViewHoder2)
                {
                    final AdViewHoder2 holder2 = (AdViewHoder2) holder;
                    // The container is hidden and the frame emptied on every bind, so a recycled
                    // row shows nothing from the previous ad until the new one loads.
                    holder2.mLinearLayout.setVisibility(View.GONE);
                    holder2.mFrameLayout.removeAllViews();

                    // Margins start at zero while loading; the listener below changes this same
                    // params object to 10dp top and bottom once the ad arrives.
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder2.mFrameLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);

                    Articles ad = articles.get(position);

                    holder2.mFrameLayout.setLayoutParams(layoutParams);
                    // A null article gives an empty ad id rather than failing here.
                    AdMobBanner adBanner = new AdMobBanner(holder2.mFrameLayout, ad != null ? ad.getAd_id() : "");
                    adBanner.setListener(new BannerEventListener()
                    {
                        @Override
                        public void onAdLoaded()
                        {
                            super.onAdLoaded();
                            // Only a successful load adds the 10dp vertical margins and makes the
                            // container visible; a failure just logs, leaving the row with zero
                            // margins and a hidden container.
                            layoutParams.setMargins(0, DensityUtil.dpToPx(context, 10), 0, DensityUtil.dpToPx(context, 10));
                            holder2.mFrameLayout.setLayoutParams(layoutParams);
                            holder2.mLinearLayout.setVisibility(View.VISIBLE);
                            Logger.eWithTrace("ADMOB横屏广告横屏广告加载成功");
                        }

                        @Override
                        public void onAdFailedToLoad(int error_code)
                        {
                            super.onAdFailedToLoad(error_code);
                            Logger.eWithTrace("ADMOB横屏广告" + error_code);
                        }
                    });
                    // The banner size comes from the article's ad_type through
                    // AdSizes.getGoogleAdSize, with 0 used when the article is null.
                    adBanner.loadBanner(AdSizes.getGoogleAdSize(ad != null ? ad.getAd_type() : 0));
                }
                //谷歌广告
                else if (holder instanceof GoogleViewHolder1)
                {
                    final GoogleViewHolder1 holder1 = (GoogleViewHolder1) holder;

                    AdRequest request = new AdRequest.Builder().build();

                    // The row is collapsed to 0x0 and GONE before the request, so it takes no
                    // space unless onAdLoaded later restores it.
                    final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder1.itemView.getLayoutParams();

                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    holder1.itemView.setLayoutParams(layoutParams);
                    holder1.itemView.setVisibility(View.GONE);

                    // A fresh AdRequest is built and loaded on every bind of this row.
                    holder1.adViewRef.get().loadAd(request);

                    holder1.adViewRef.get().setAdListener(new AdListener()
                    {
                        @Override
                        public void onAdClosed()
                        {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode)
                        {
                            // On failure, the row stays collapsed at 0x0; only the error code is
                            // printed.
                            System.out.println("ArticalAdapter errorCode=" + errorCode);
                        }

                        @Override
                        public void onAdLeftApplication()
                        {
                        }

                        @Override
                        public void onAdOpened()
                        {
                        }

                        @Override
                        public void onAdLoaded()
                        {
                            // Restores the row to full width and content height and shows both the
                            // row and the AdView; these are the same params object that was zeroed
                            // before the load.
                            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                            holder1.itemView.setLayoutParams(layoutParams);
                            holder1.itemView.setVisibility(View.VISIBLE);
                            holder1.adViewRef.get().setVisibility(View.VISIBLE);
                            // Announces the loaded ad on the event bus with the row position as
                            // the key and "0" as the value; for example, an ad at row 4 posts key
                            // "4".
                            ParamList p = new ParamList();
                            p.setKey(position + "");
                            p.setValue("0");
                            eventBus.post(p);
                        }
                    });
                }
                else if (holder instanceof GoogleViewHolder2)
                {
                    // Same collapse, load and restore sequence as the first Google row, except
                    // that a failure is also written to the Android log.
                    final GoogleViewHolder2 holder2 = (GoogleViewHolder2) holder;
                    AdRequest request = new AdRequest.Builder().build();
                    final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder2.itemView.getLayoutParams();
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    holder2.itemView.setLayoutParams(layoutParams);
                    holder2.itemView.setVisibility(View.GONE);
                    holder2.adViewRef.get().loadAd(request);
                    holder2.adViewRef.get().setAdListener(new AdListener()
                    {
                        @Override
                        public void onAdClosed()
                        {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode)
                        {
                            System.out.println("ArticalAdapter errorCode=" + errorCode);
                            Log.e("====", "ArticalAdapter errorCode=" + errorCode);
                        }

                        @Override
                        public void onAdLeftApplication()
                        {
                        }

                        @Override
                        public void onAdOpened()
                        {
                        }

                        @Override
                        public void onAdLoaded()
                        {
                            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                            holder2.itemView.setLayoutParams(layoutParams);
                            holder2.itemView.setVisibility(View.VISIBLE);
                            holder2.adViewRef.get().setVisibility(View.VISIBLE);
                            // Posts the same kind of ParamList event as the first Google row,
                            // keyed by the position captured at bind time.
                            ParamList p = new ParamList();
                            p.setKey(position + "");
                            p.setValue("0");
                            eventBus.post(p);
                        }
                    });
                }
                //有1张图片的新闻
                else if (holder instanceof NewPic1ViewHolder)
                {
                    ((NewPic1ViewHolder) holder).author.setText(articles.get(position).getLike_count());
                    ((NewPic1ViewHolder) holder).commentNum.setText(articles.get(position).getComment_count());

                    // A vip value of 0 hides the badge and resets its text to "0"; any other value
                    // shows vip_bonus as text, so a bonus of 5 shows "5".
                    if (articles.get(position).getVip() == 0)
                    {
                        ((NewPic1ViewHolder) holder).vipTV.setVisibility(View.GONE);
                        ((NewPic1ViewHolder) holder).vipTV.setText("0");
                    }
                    else
                    {
                        ((NewPic1ViewHolder) holder).vipTV.setVisibility(View.VISIBLE);
                        ((NewPic1ViewHolder) holder).vipTV.setText(articles.get(position).getVip_bonus() + "");
                    }

                    ((NewPic1ViewHolder) holder).author.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Tapping the like-count view posts a clickLike event carrying the
                            // bound position; the like itself is handled by whatever subscribes to
                            // that event on the bus.
                            GotoClass.clickLike clickLike = new GotoClass.clickLike();
                            clickLike.setPosition(position);
                            eventBus.post(clickLike);
                        }
                    });
                    ((NewPic1ViewHolder) holder).commentNum.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Tapping the comment count posts a clickComment event with the bound
                            // position, again through the shared event bus.
                            GotoClass.clickComment click = new GotoClass.clickComment();
                            click.setPosition(position);
                            eventBus.post(click);
                        }
                    });

                    ((NewPic1ViewHolder) holder).title.setText(articles.get(position).getTitle());
                    ArrayList<String> resList = articles.get(position).getImages();
                    // With no image URLs, the artboard drawable is set directly so the recycled
                    // ImageView does not keep an older row's image.
                    if (resList != null && resList.size() > 0)
                    {
                        Glide.with(context).load(resList.get(0)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.artboard).dontAnimate().into(((NewPic1ViewHolder) holder).imageRef.get());
                    }
                    else
                    {
                        ((NewPic1ViewHolder) holder).imageRef.get().setImageDrawable(context.getResources().getDrawable(R.mipmap.artboard));
                    }
                }
                //有3张图片的新闻
                else if (holder instanceof NewPic3ViewHolder)
                {
                    ((NewPic3ViewHolder) holder).author.setText(articles.get(position).getLike_count());
                    ((NewPic3ViewHolder) holder).commentNum.setText(articles.get(position).getComment_count());

                    ((NewPic3ViewHolder) holder).time.setText(articles.get(position).getCreate_time().split(" ")[0]);
                    ((NewPic3ViewHolder) holder).title.setText(articles.get(position).getTitle());

                    // Same VIP badge rule as the one-image row: 0 hides it, and any other value
                    // shows vip_bonus.
                    if (articles.get(position).getVip() == 0)
                    {
                        ((NewPic3ViewHolder) holder).vipTV.setVisibility(View.GONE);
                        ((NewPic3ViewHolder) holder).vipTV.setText("0");
                    }
                    else
                    {
                        ((NewPic3ViewHolder) holder).vipTV.setVisibility(View.VISIBLE);
                        ((NewPic3ViewHolder) holder).vipTV.setText(articles.get(position).getVip_bonus() + "");
                    }

                    ((NewPic3ViewHolder) holder).author.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            GotoClass.clickLike clickLike = new GotoClass.clickLike();
                            clickLike.setPosition(position);
                            eventBus.post(clickLike);


                        }
                    });
                    ((NewPic3ViewHolder) holder).commentNum.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            GotoClass.clickComment click = new GotoClass.clickComment();
                            click.setPosition(position);
                            eventBus.post(click);
                        }
                    });

                    ArrayList<String> resList = articles.get(position).getImages();
                    // Needs at least three URLs, and only the first three are used, going to left,
                    // middle and right in list order; with fewer, all three views show artboard.
                    if (resList != null && resList.size() >= 3)
                    {
                        Glide.with(context).load(resList.get(0)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.artboard).dontAnimate().into(((NewPic3ViewHolder) holder).leftImageRef.get());
                        Glide.with(context).load(resList.get(1)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.artboard).dontAnimate().into(((NewPic3ViewHolder) holder).middleImageRef.get());
                        Glide.with(context).load(resList.get(2)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.artboard).dontAnimate().into(((NewPic3ViewHolder) holder).rightImageRef.get());

                    }
                    else
                    {
                        ((NewPic3ViewHolder) holder).leftImageRef.get().setImageDrawable(context.getResources().getDrawable(R.mipmap.artboard));
                        ((NewPic3ViewHolder) holder).middleImageRef.get().setImageDrawable(context.getResources().getDrawable(R.mipmap.artboard));
                        ((NewPic3ViewHolder) holder).rightImageRef.get().setImageDrawable(context.getResources().getDrawable(R.mipmap.artboard));
                    }
                }
            }
            else
            {
                // This branch runs only for the footer position, which equals articles.size().
                if (holder instanceof ProgressViewHolder)
                {
                    final ProgressViewHolder footerHolder = (ProgressViewHolder) holder;

                    // Each footer bind first resets it to 40dp high, full width, visible, with the
                    // spinner shown and the loading text, because an earlier bind or delayed task
                    // may have collapsed it.
                    final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) footerHolder.itemView.getLayoutParams();
                    layoutParams.height = DensityUtil.dpToPx(context, 40);
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    footerHolder.itemView.setLayoutParams(layoutParams);
                    footerHolder.itemView.setVisibility(View.VISIBLE);
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.textView.setText(context.getResources().getString(R.string.loading));
                    final ProgressBar progressBar = footerHolder.progressBar;
                    // While more data is expected, the bar spins indeterminately.
                    if (!noMoreData)
                        progressBar.setIndeterminate(true);
                    else
                    {
                        // The flag is cleared right away, so the no-more-news text appears for
                        // this bind only; later binds return to the loading state unless
                        // setLoadState sets the flag again.
                        noMoreData = false;
                        progressBar.setVisibility(View.GONE);
                        footerHolder.textView.setText(context.getResources().getString(R.string.no_news));

                        // After 1500 ms the footer collapses to 0x0 and GONE; the Handler posts to
                        // the looper of the thread that binds rows.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                layoutParams.height = 0;
                                layoutParams.width = 0;
                                footerHolder.itemView.setLayoutParams(layoutParams);
                                footerHolder.itemView.setVisibility(View.GONE);
                            }
                        }, 1500);
                    }
                    // A footer at position 0 means the list is empty, so neither the hide rule nor
                    // the load event below applies.
                    if (position > 0)
                    {
                        // With loadState 1 and fewer than ten articles, the footer is hidden at
                        // once: 6 articles put the footer at 6 and hide it, while 12 articles put
                        // it at 12 and post the event.
                        if (loadState == 1 && position < 10)
                        {
                            layoutParams.height = 0;
                            layoutParams.width = 0;
                            footerHolder.itemView.setLayoutParams(layoutParams);
                            footerHolder.itemView.setVisibility(View.GONE);
                        }
                        else
                        {
                            // The ProgressBar instance itself is posted on the bus, once for each
                            // qualifying footer bind; this runs even after the no-more-news branch
                            // above.
                            eventBus.post(footerHolder.progressBar);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // The failure is shown through ToastUtil and sent to ExceptionLogger with the
            // exception text; the row is left as far as it got before the exception.
            ToastUtil.log("ArticleAdapter onBindViewHolder 异常:", e.toString());
            ExceptionLogger.reportException("ArticleAdapter onBindViewHolder 异常:" + e.toString(), context);
        }
    }


    /**
     * holder for footer
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.ProgressBar)
        ProgressBar progressBar;
        @BindView(R.id.BottomTextView)
        TextView textView;

        public ProgressViewHolder(View itemView)
        {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through the matching _ViewBinding class;
            // until this call the fields are null.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * holder for FacebookAd
     */
    class AdViewHoder1 extends RecyclerView.ViewHolder
    {
        /**
         * ad_fr1 is the frame that the Facebook ad wrappers receive; ll_ad is the container that
         * is hidden until an ad loads.
         */
        @BindView(R.id.ad_fr1)
        FrameLayout mFrameLayout;
        @BindView(R.id.ll_ad)
        LinearLayout mLinearLayout;

        public AdViewHoder1(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class AdViewHoder2 extends RecyclerView.ViewHolder
    {
        /**
         * ll_ad_2 is the container shown only after the AdMob banner loads; ad_fr2 is the frame
         * that the banner is placed in.
         */
        @BindView(R.id.ll_ad_2)
        LinearLayout mLinearLayout;
        @BindView(R.id.ad_fr2)
        FrameLayout mFrameLayout;

        public AdViewHoder2(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * holder for GoogleAd
     */
    class GoogleViewHolder1 extends RecyclerView.ViewHolder
    {
        @BindView(R.id.adView)
        AdView wAdView;
        /**
         * Weak reference to the bound AdView; the adapter loads the ad and sets the listener
         * through get().
         */
        WeakReference<AdView> adViewRef;

        public GoogleViewHolder1(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must come after ButterKnife.bind, which sets wAdView; created earlier, it would wrap
            // null.
            adViewRef = new WeakReference<>(wAdView);
        }
    }

    class GoogleViewHolder2 extends RecyclerView.ViewHolder
    {
        /**
         * Same id as GoogleViewHolder1's AdView, but it is looked up in the item_google_advertise2
         * layout.
         */
        @BindView(R.id.adView)
        AdView wAdView;
        WeakReference<AdView> adViewRef;

        public GoogleViewHolder2(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Created after binding, for the same reason as in GoogleViewHolder1.
            adViewRef = new WeakReference<>(wAdView);
        }
    }

    /**
     * holder for NewPic1
     */
    class NewPic1ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.CommentNum)
        TextView commentNum;
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.news_title)
        TextView title;
        /**
         * Bound as author, but the adapter shows the like count here and uses it as the like tap
         * target.
         */
        @BindView(R.id.Author)
        TextView author;
        @BindView(R.id.news_src)
        ImageView wNews_src;
        @BindView(R.id.VIPTV)
        TextView vipTV;
        /**
         * Weak reference to wNews_src, used as the Glide target and for the artboard fallback.
         */
        WeakReference<ImageView> imageRef;

        public NewPic1ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Wrapping happens after ButterKnife.bind so that the reference holds the bound
            // ImageView rather than null.
            imageRef = new WeakReference<>(wNews_src);
        }
    }

    /**
     * holder for NewPic3
     */
    class NewPic3ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Bound fields for the three-image row; author holds the like count, and vipTV is the VIP
         * bonus badge.
         */
        @BindView(R.id.CommentNum)
        TextView commentNum;
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.news_title)
        TextView title;
        @BindView(R.id.image_left)
        ImageView wImageLeft;
        @BindView(R.id.image_right)
        ImageView wImageRight;
        @BindView(R.id.image_middle)
        ImageView wImageMiddle;
        @BindView(R.id.Author)
        TextView author;
        @BindView(R.id.VIPTV)
        TextView vipTV;
        /**
         * One weak reference per image slot; the adapter loads URLs 0, 1 and 2 through left,
         * middle and right.
         */
        WeakReference<ImageView> leftImageRef;
        WeakReference<ImageView> middleImageRef;
        WeakReference<ImageView> rightImageRef;

        public NewPic3ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The references are taken after binding, so each one wraps a view that ButterKnife
            // has already found.
            leftImageRef = new WeakReference<>(wImageLeft);
            middleImageRef = new WeakReference<>(wImageMiddle);
            rightImageRef = new WeakReference<>(wImageRight);
        }
    }

    /**
     * holder for SecondAdvertise
     */
    class SecondAdvertiseViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.news_title)
        TextView title;
        @BindView(R.id.Author)
        TextView author;
        @BindView(R.id.news_src)
        ImageView wNews_src;
        /**
         * Weak reference to wNews_src, used for the first image or for the artboard fallback.
         */
        WeakReference<ImageView> imageRef;
        @BindView(R.id.description)
        TextView description;

        public SecondAdvertiseViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Created after binding, so the reference holds the bound ImageView.
            imageRef = new WeakReference<>(wNews_src);
        }
    }

    /**
     * holder for Advertise
     */
    class AdvertiseViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.news_title)
        TextView title;
        @BindView(R.id.Author)
        TextView author;
        @BindView(R.id.image_left)
        ImageView wImageLef;
        /**
         * Weak reference to wImageLef; the adapter loads the first image URL through it.
         */
        WeakReference<ImageView> imageRef;

        public AdvertiseViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageRef = new WeakReference<>(wImageLef);
        }
    }

    /**
     * holder for text
     */
    class TextViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.news_title)
        TextView title;
        @BindView(R.id.Author)
        TextView author;
        @BindView(R.id.news_content)
        TextView newsContent;

        /**
         * Only binds views; the adapter fills this row with plain text and loads no images.
         */
        public TextViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Reached only from the AdViewHoder1 branch when the article is non-null and has ad_type 1, so
     * ad.getAd_id() is called without a null check. The container is hidden and the frame cleared
     * before the native banner is built in it.
     */
    private void bindFbNativeAd(final AdViewHoder1 holder, final Articles ad)
    {
        holder.mLinearLayout.setVisibility(View.GONE);
        holder.mFrameLayout.removeAllViews();

        // Margins are zeroed while loading; onAdLoaded modifies this same params object to 10dp
        // top and bottom.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mFrameLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        holder.mFrameLayout.setLayoutParams(layoutParams);

        FbNativeBanner fbNativeBanner = new FbNativeBanner(holder.mFrameLayout, ad.getAd_id());
        fbNativeBanner.setListener(new NativeAdEventListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                // A load error only logs, so the container stays hidden and the row takes no
                // visible ad space.
                Logger.eWithTrace("FBNative横屏广告加载失败");
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                Logger.eWithTrace("FBNative横屏广告加载失败横屏广告加载成功");
                // Only a loaded ad gets the 10dp vertical margins and makes the container visible.
                layoutParams.setMargins(0, DensityUtil.dpToPx(context, 10), 0, DensityUtil.dpToPx(context, 10));
                holder.mFrameLayout.setLayoutParams(layoutParams);
                holder.mLinearLayout.setVisibility(View.VISIBLE);
            }

            // Clicks on the native ad are not forwarded anywhere.
            @Override
            public void onAdClicked(Ad ad)
            {

            }
        });
        // The view type is set before loadAd so that the request uses the 120 height.
        fbNativeBanner.setAdViewType(NativeBannerAdView.Type.HEIGHT_120);
        fbNativeBanner.loadAd();
    }

    /**
     * Same hide-clear-load sequence as the native path, but it tolerates a null article by using
     * an empty id and size type 0.
     */
    private void bindFbBannerAd(final AdViewHoder1 holder, Articles ad)
    {
        holder.mLinearLayout.setVisibility(View.GONE);
        holder.mFrameLayout.removeAllViews();

        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mFrameLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        holder.mFrameLayout.setLayoutParams(layoutParams);
        FbBanner fbBanner = new FbBanner(holder.mFrameLayout, ad != null ? ad.getAd_id() : "");
        fbBanner.setListener(new NativeAdEventListener()
        {
            @Override
            public void onAdLoaded(Ad ad)
            {
                // The overridden callbacks call super first and then apply the margins and
                // visibility, in the same way as the native path.
                super.onAdLoaded(ad);
                layoutParams.setMargins(0, DensityUtil.dpToPx(context, 10), 0, DensityUtil.dpToPx(context, 10));
                holder.mFrameLayout.setLayoutParams(layoutParams);
                holder.mLinearLayout.setVisibility(View.VISIBLE);
                Logger.eWithTrace("FB横屏广告加载成功");
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                // A failure leaves the container hidden and logs the AdError.
                super.onError(ad, adError);
                Logger.eWithTrace("FB横屏广告" + adError);
            }
        });
        // The Facebook banner size comes from ad_type through AdSizes.getFacebookAdSize; ad_type
        // here is never 1 for a non-null article, because those go to the native path.
        fbBanner.loadBanner(AdSizes.getFacebookAdSize(ad != null ? ad.getAd_type() : 0));
    }

}
