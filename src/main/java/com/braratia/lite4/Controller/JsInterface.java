/*
 * Bridges JavaScript running in a WebView to native screens and to the stored login state. Most
 * page-callable methods first read the "LoginInfo" preference string. When it is present they
 * start a target Activity with fixed extras; when it is blank they call loginApp, which posts a
 * Login event. Tab switches, picture sharing, ad requests and counter updates are posted as
 * GotoClass events on the default EventBus for subscribers elsewhere. Profile setters rewrite the
 * stored Login JSON in place. adJump and getSelectPhone cast mContext to Activity, so the host
 * must pass an Activity for those to work.
 */
package com.braratia.lite4.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.CustomFeedbackActivity;
import com.braratia.lite4.Activity.ExchangeCash2Activity;
import com.braratia.lite4.Activity.ExchangeCashRecordActivity;
import com.braratia.lite4.Activity.ExchangeGoldActivity;
import com.braratia.lite4.Activity.IncomeRankingActivity;
import com.braratia.lite4.Activity.LatestActivity;
import com.braratia.lite4.Activity.MyIncomeActivity;
import com.braratia.lite4.Activity.MyTreasureActivity;
import com.braratia.lite4.Activity.TotalBalanceActivity;
import com.braratia.lite4.Model.AdScreenFloatBean;
import com.braratia.lite4.Model.Config;
import com.braratia.lite4.Model.GotoClass;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.Model.PostReadVideoBean;
import com.braratia.lite4.ad.AdScreenManager;
import com.braratia.lite4.ads.AdManager;
import com.braratia.lite4.util.DeviceInfo;
import com.braratia.lite4.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class JsInterface {
    /**
     * Used to start every Activity. adJump and getSelectPhone also cast it to Activity: a
     * ClassCastException there is swallowed by adJump's catch but escapes getSelectPhone.
     */
    private Context mContext;
    private EventBus eventBus;

    public JsInterface(Context context) {
        mContext = context;
    }

    public JsInterface(Context context,EventBus eventBus) {
        mContext = context;
        this.eventBus = eventBus;
    }

    /**
     * Null until setSelectImage is called; the two photo methods check for null and return
     * silently while it is unset.
     */
    private PhotoPicker photoPicker;

    /**
     * Builds an AdScreenFloatBean from the three strings and hands it to AdScreenManager.
     * open_type must parse as an integer: "2" becomes 2, while "x" makes Integer.valueOf throw
     * NumberFormatException, which the catch below prints so the page gets no error.
     */
    @JavascriptInterface
    public void adJump(String open_type, String extra_id,String ad_type){
        try{
            // A null or empty open_type returns before any bean is built, so nothing opens.
            if(TextUtils.isEmpty(open_type)) return;
            AdScreenFloatBean bean = new AdScreenFloatBean();
            bean.setAd_type(ad_type);
            bean.setOpen_type(Integer.valueOf(open_type));
            bean.setOpen_type_args(extra_id);
            AdScreenManager.openAdTarget(bean, (Activity) mContext);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Login is judged only by whether the stored LoginInfo string is blank. This method opens
     * ExchangeCash2Activity with Index 0; showChange2Cash opens the same screen with Index 1.
     */
    @JavascriptInterface
    public void exchangeGold() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toExchangeGoldActivity = new Intent(mContext, ExchangeCash2Activity.class);
            toExchangeGoldActivity.putExtra("Index", 0);
            mContext.startActivity(toExchangeGoldActivity);
        } else {
            // No stored login: instead of opening the screen it posts a Login event through
            // loginApp. Every gated method below falls back the same way.
            loginApp();
        }
    }

    /**
     * Starts the contacts picker with request code 0. The picked contact comes back to the host
     * Activity's onActivityResult, not to this class.
     */
    @JavascriptInterface
    public void getSelectPhone() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ((Activity) mContext).startActivityForResult(intent, 0);
    }

    @JavascriptInterface
    public void showChange2Cash() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toExchangeCashActivity = new Intent(mContext, ExchangeCash2Activity.class);
            toExchangeCashActivity.putExtra("Index", 1);
            mContext.startActivity(toExchangeCashActivity);
        } else {
            loginApp();
        }
    }

    @JavascriptInterface
    public void showIncomeRank() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toIncomeRankActivity = new Intent(mContext, IncomeRankingActivity.class);
            mContext.startActivity(toIncomeRankActivity);
        } else {
            loginApp();
        }
    }

    @JavascriptInterface
    public void showCashRecord() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toExchangeRecordActivity = new Intent(mContext, ExchangeCashRecordActivity.class);
            mContext.startActivity(toExchangeRecordActivity);
        } else {
            loginApp();
        }
    }

    /**
     * The invite URL is AppUtil.getBaseUrl followed by the Base64Utils-decoded wi field of the
     * stored ParamsConfig JSON. It is shown in AddValueActivity through the "Url" extra.
     */
    @JavascriptInterface
    public void inviteFriends() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            PreferenceStore paramsConfigStore = new PreferenceStore(mContext,
                    "ParamsConfig");
            Gson gson = new Gson();
            Config config = gson
                    .fromJson(paramsConfigStore.getContent(), Config.class);
            // A missing or empty ParamsConfig makes Gson return null, and a blank wi is skipped
            // too. In both cases the user is logged in, so no login is requested and simply
            // nothing opens.
            if( config != null && !AppUtil.isBlank(config.getWi()) ) {
                String wi = AppUtil.getBaseUrl(mContext) + Base64Utils.decode(config.getWi(), mContext);
                Intent toInviteActivity = new Intent(mContext, AddValueActivity.class);
                toInviteActivity.putExtra("Url", wi);
                mContext.startActivity(toInviteActivity);
            }
        } else {
            loginApp();
        }
    }

    //全部关闭
    @JavascriptInterface
    public void closeActivities() {
        // Delegates to ClientApplication.finishAllActivities. The tab methods below call this
        // before posting their event, so the current screens are asked to finish first.
        ClientApplication.finishAllActivities();
    }

    @JavascriptInterface
    public void closeAddValueActivity(){
        ClientApplication.finishAddValueActivities();
    }

    /**
     * Close-then-post is the order every tab method uses. showPersonalActivity only posts, so it
     * leaves the current screens open.
     */
    @JavascriptInterface
    public void showNewsList() {
        closeActivities();
        EventBus.getDefault().post(new GotoClass.gotoNewsList());
    }

    @JavascriptInterface
    public void showPersonalActivity() {
        EventBus.getDefault().post(new GotoClass.gotoPersonal());
    }

    @JavascriptInterface
    public void showTaskFirstPage() {
        closeActivities();
        EventBus.getDefault().post(new GotoClass.gotoTask());
    }

    @JavascriptInterface
    public void showGoldMall() {
        closeActivities();
        EventBus.getDefault().post(new GotoClass.gotoGoldMall());
    }

    @JavascriptInterface
    public void showMine() {
        closeActivities();
        EventBus.getDefault().post(new GotoClass.gotoMe());
    }

    /**
     * The three showMyIncome* methods open MyIncomeActivity and differ only in the Type extra: 0
     * here, 1 in showMyIncomeChange, 2 in showMyIncomeAB.
     */
    @JavascriptInterface
    public void showMyIncomeGold() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toMyIncomeActivity = new Intent(mContext, MyIncomeActivity.class);
            toMyIncomeActivity.putExtra("Type", 0);
            mContext.startActivity(toMyIncomeActivity);
        } else {
            loginApp();
        }
    }

    @JavascriptInterface
    public void showMyIncomeChange() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toMyIncomeActivity = new Intent(mContext, MyIncomeActivity.class);
            toMyIncomeActivity.putExtra("Type", 1);
            mContext.startActivity(toMyIncomeActivity);
        } else {
            loginApp();
        }
    }

    @JavascriptInterface
    public void showMyIncomeAB() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toMyIncomeActivity = new Intent(mContext, MyIncomeActivity.class);
            toMyIncomeActivity.putExtra("Type", 2);
            mContext.startActivity(toMyIncomeActivity);
        } else {
            loginApp();
        }
    }

    @JavascriptInterface
    public void showAddValue() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toAddValueActivity = new Intent(mContext, AddValueActivity.class);
            mContext.startActivity(toAddValueActivity);
        } else {
            loginApp();
        }
    }

    /**
     * Parses the stored LoginInfo into a Login and forwards its activity, change and total
     * balances as extras. The screen therefore receives the values as last written to LoginInfo.
     */
    @JavascriptInterface
    public void showTotalBalance() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Login loginBean = new Gson().fromJson(loginInfo,
                    Login.class);
            Intent toTotalBalActivity = new Intent(mContext, TotalBalanceActivity.class);
            toTotalBalActivity.putExtra("ActivityBalance", loginBean.getActivityBalance());
            toTotalBalActivity.putExtra("ChangeBalance", loginBean.getChangeBalance());
            toTotalBalActivity.putExtra("TotalBalance", loginBean.getBalance());
            mContext.startActivity(toTotalBalActivity);
        } else {
            loginApp();
        }
    }

    @JavascriptInterface
    public void showCustomFeedback() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toCustomFeedbackActivity = new Intent(mContext, CustomFeedbackActivity.class);
            mContext.startActivity(toCustomFeedbackActivity);
        } else {
            loginApp();
        }
    }

    @JavascriptInterface
    public void showMyTreasure() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toMyTreasureActivity = new Intent(mContext, MyTreasureActivity.class);
            mContext.startActivity(toMyTreasureActivity);
        } else {
            loginApp();
        }
    }

    @JavascriptInterface
    public void showLatest() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toLatestActivity = new Intent(mContext, LatestActivity.class);
            mContext.startActivity(toLatestActivity);
        } else {
            loginApp();
        }
    }

    /**
     * The four exchange methods all open ExchangeGoldActivity with two extras. Index is 0 for the
     * *Rpc2Rp methods and 1 for the *Rp2Rpc methods. ActivityOrChangeBalance is 1 for showRpc2Rp
     * and showRp2Rpc, and 0 for the showChange* pair.
     */
    @JavascriptInterface
    public void showRpc2Rp() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toExchangeGoldActivity = new Intent(mContext, ExchangeGoldActivity.class);
            toExchangeGoldActivity.putExtra("Index", 0);
            toExchangeGoldActivity.putExtra("ActivityOrChangeBalance", 1);
            mContext.startActivity(toExchangeGoldActivity);
        } else {
            loginApp();
        }
    }

    @JavascriptInterface
    public void showRp2Rpc() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toExchangeGoldActivity = new Intent(mContext, ExchangeGoldActivity.class);
            toExchangeGoldActivity.putExtra("Index", 1);
            toExchangeGoldActivity.putExtra("ActivityOrChangeBalance", 1);
            mContext.startActivity(toExchangeGoldActivity);
        } else {
            loginApp();
        }
    }

    @JavascriptInterface
    public void showChangeRpc2Rp() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toExchangeGoldActivity = new Intent(mContext, ExchangeGoldActivity.class);
            toExchangeGoldActivity.putExtra("Index", 0);
            toExchangeGoldActivity.putExtra("ActivityOrChangeBalance", 0);
            mContext.startActivity(toExchangeGoldActivity);
        } else {
            loginApp();
        }
    }

    @JavascriptInterface
    public void showChangeRp2Rpc() {
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Intent toExchangeGoldActivity = new Intent(mContext, ExchangeGoldActivity.class);
            toExchangeGoldActivity.putExtra("Index", 1);
            toExchangeGoldActivity.putExtra("ActivityOrChangeBalance", 0);
            mContext.startActivity(toExchangeGoldActivity);
        } else {
            loginApp();
        }
    }

    /**
     * Shares through one named package by way of shareWhatsOrFacebook. If that package has no
     * launch intent, its store listing is opened instead.
     */
    @JavascriptInterface
    public void shareWhatsApp(String linkTitle, String url) {
        String playStoreUrl = "https://play.google.com/store/apps/details?id=com.whatsapp";
        shareWhatsOrFacebook("com.whatsapp", playStoreUrl, linkTitle, url);
    }

    /**
     * The share itself does not happen here. The image URI, title and link are posted as a
     * shareWhatsAppPic event, and whichever subscriber handles it performs the share.
     */
    @JavascriptInterface
    public void shareWhatsAppWithPic(String type, String imageUri, String title, String link) {
        ToastUtil.log("JsInterface shareWhatsAppWithPic ", "imageUri="+imageUri+",title="+title+",link="+link);
        GotoClass.shareWhatsAppPic input = new GotoClass.shareWhatsAppPic();
        input.setImageUri(imageUri);
        input.setLink(link);
        input.setTitle(title);
        EventBus.getDefault().post(input);
    }

    @JavascriptInterface
    public void clearWhatAppCurrentPic() {
        ToastUtil.log("", "JsInterface clearWhatAppCurrentPic");
        EventBus.getDefault().post(new GotoClass.deleteCachePic());
    }

    /**
     * Passes both the full and the lite package names, so shareCommonFacebook can use whichever
     * one is installed.
     */
    @JavascriptInterface
    public void shareFacebook(String linkTitle, String url) {
        ToastUtil.log("JsInterface title=", linkTitle+",link="+url);
        String facebookh5 = "https://play.google.com/store/apps/details?id=com.facebook.katana";
        shareCommonFacebook("com.facebook.katana", "com.facebook.lite",
                            facebookh5, linkTitle, url);
    }

    /**
     * PackageManager.getLaunchIntentForPackage returns null for a package that is not installed or
     * has no launcher entry. That null is how installation is detected for both names.
     */
    @JavascriptInterface
    public void shareCommonFacebook(String packageName, String lite, String packageUri, String linkTitle, String url) {
        PackageManager pm = mContext.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        Intent intentLite = pm.getLaunchIntentForPackage(lite);

        // Neither package resolved: packageUri is opened with ACTION_VIEW, which for the store URL
        // passed by shareFacebook shows the app's listing.
        if( intent==null && intentLite==null ) {
            // 跳转商店
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(packageUri));
            mContext.startActivity(i);
        } else {
            // In this branch at least one intent exists. If the main package is missing, the lite
            // package becomes the share target; otherwise packageName stays the main one.
            if( intent==null ) packageName = intentLite==null ? "" : lite;
            // 调起分享
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("text/plain");
            it.setPackage(packageName);
            it.putExtra(Intent.EXTRA_SUBJECT, "分享");
            it.putExtra(Intent.EXTRA_TEXT, AppUtil.getShareTip(mContext,linkTitle,url));
            mContext.startActivity(it);
        }
    }

    /**
     * Single-package form of shareCommonFacebook: it opens the store page when the launch intent
     * is null, and otherwise sends plain text restricted to that package. It is called by
     * shareWhatsApp.
     */
    @JavascriptInterface
    private void shareWhatsOrFacebook(String packageName, String packageUri, String linkTitle, String url) {
        Intent intent;
        PackageManager pm = mContext.getPackageManager();
        intent = pm.getLaunchIntentForPackage(packageName);

        if (intent == null) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(packageUri));
            mContext.startActivity(i);

        } else {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("text/plain");
            it.setPackage(packageName);
            it.putExtra(Intent.EXTRA_SUBJECT, "分享");
            it.putExtra(Intent.EXTRA_TEXT, AppUtil.getShareTip(mContext,linkTitle,url));
            mContext.startActivity(it);
        }
    }

    /**
     * The page's photo buttons do nothing until a PhotoPicker is supplied here. The picker's
     * capturePhoto and pickImage do the actual work.
     */
    public void setSelectImage(PhotoPicker photoPicker) {
        this.photoPicker = photoPicker;
    }
    @JavascriptInterface
    public void doTakePhoto() {
        ToastUtil.log("JsInterface doTakePoto Test", "");
        if( photoPicker==null ) return;
        photoPicker.capturePhoto();
    }
    @JavascriptInterface
    public void doPickPhotoFromGallery() {
        ToastUtil.log("JsInterface doPickPhotoFromGallery Test", "");
        if( photoPicker==null ) return;
        photoPicker.pickImage();
    }
    @JavascriptInterface
    public void openGoogleRewardAd() {
        EventBus.getDefault().post(new GotoClass.googleRewardAd());
    }

    @JavascriptInterface
    public void gotoTopics() {
        EventBus.getDefault().post(new GotoClass.gotoTopic());
    }
    @JavascriptInterface
    public void gotoTopicDetail(String topic) {

    }
    /**
     * Posting a bare Login instance is the signal every gated method uses when LoginInfo is blank.
     * Whatever subscribes to Login on the default bus decides what happens next.
     */
    @JavascriptInterface
    public void loginApp() {
        EventBus.getDefault().post(new Login());
    }
    /**
     * Returns the token from the stored Login after passing it through Base64Utils.encode. When no
     * login is stored it returns "", so a logged-out page gets an empty string rather than null.
     */
    @JavascriptInterface
    public String getAppToken() {
        ToastUtil.log("JsInterface getAppToken 进入开始", "");
        String encodeToken = "";
        String loginInfo = new PreferenceStore(mContext, "LoginInfo")
                .getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Login bean = new Gson().fromJson(loginInfo, Login.class);
            String token = bean.getToken();
            encodeToken = Base64Utils.encode(token, mContext);
        }
        // the token itself is not written to the log
        ToastUtil.log("JsInterface getAppToken result=", AppUtil.isBlank(encodeToken) ? "empty" : "present");
        return encodeToken;
    }
    @JavascriptInterface
    public void showContent(String content) {
        ToastUtil.showToast(mContext, content);
    }
    /**
     * The profile setters read LoginInfo, change fields on the parsed Login and write the whole
     * JSON back. With no stored login they do nothing, so calls made before sign-in are dropped.
     */
    @JavascriptInterface
    public void setName(String value) {
        PreferenceStore loginInfoStore = new PreferenceStore(mContext, "LoginInfo");
        String loginInfo = loginInfoStore.getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Login bean = new Gson().fromJson(loginInfo, Login.class);
            bean.setNickname(value);
            loginInfoStore.setContent(new Gson().toJson(bean));
        }
    }
    /**
     * The mobile value is written to both mobile and username, keeping the two equal; setParams
     * does the same.
     */
    @JavascriptInterface
    public void setMobile(String value) {
        PreferenceStore loginInfoStore = new PreferenceStore(mContext, "LoginInfo");
        String loginInfo = loginInfoStore.getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Login bean = new Gson().fromJson(loginInfo, Login.class);
            bean.setMobile(value);
            bean.setUsername(value);
            loginInfoStore.setContent(new Gson().toJson(bean));
        }
    }
    @JavascriptInterface
    public void setPhoto(String value) {
        PreferenceStore loginInfoStore = new PreferenceStore(mContext, "LoginInfo");
        String loginInfo = loginInfoStore.getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Login bean = new Gson().fromJson(loginInfo, Login.class);
            bean.setAvatar(value);
            loginInfoStore.setContent(new Gson().toJson(bean));
        }
    }

    /**
     * Sets avatar, mobile, username and nickname in a single read-modify-write, so the stored JSON
     * is written once rather than once per field.
     */
    @JavascriptInterface
    public void setParams(String phone, String nickName, String avat) {
        PreferenceStore loginInfoStore = new PreferenceStore(mContext,
                "LoginInfo");
        String loginInfo = loginInfoStore.getContent();
        if (!AppUtil.isBlank(loginInfo)) {
            Login bean = new Gson().fromJson(loginInfo,
                    Login.class);
            bean.setAvatar(avat);
            bean.setMobile(phone);
            bean.setUsername(phone);
            bean.setNickname(nickName);

            loginInfoStore.setContent(new Gson().toJson(bean));
        }
    }

    /**
     * Forwards the page's counters unchanged as strings in a variantCount event. collectCount is
     * stored through setShareCount, so subscribers read it as the share count.
     */
    @JavascriptInterface
    public void setVariantCount(String likeCount, String commentCount, String collectCount, String likeFlag,String focusFlag) {
        ToastUtil.log("JsInterface setVariantCount likeCount=", likeCount+",commentCount="+commentCount+",shareCount="+collectCount
                    +",likeFlag="+likeFlag);
        GotoClass.variantCount count = new GotoClass.variantCount();
        count.setCommentCount(commentCount);
        count.setLikeCount(likeCount);
        count.setShareCount(collectCount);
        count.setLikeFlag(likeFlag);
        count.setFocusFlag(focusFlag);
        EventBus.getDefault().post(count);
    }

    /**
     * 是否准备就绪
     */
    @JavascriptInterface
    public String isReadyAd(){
        // Type "3" is checked before "6". If both are ready the page gets "3", and "0" means
        // AdManager reports neither as ready.
        Logger.e("==== isReadyAd 调用");
        boolean insert = AdManager.getInstance().isAdReady("3");
        boolean video = AdManager.getInstance().isAdReady("6");

        if(insert){
            return "3";
        }
        if(video){
            return "6";
        }
        return "0";
    }

    /**
     * Shows the ad with a null second argument. showAtdVideoAd instead passes a PostReadVideoBean
     * carrying the type and gold strings.
     */
    @JavascriptInterface
    public void showAtdInterAd(String type){
        Logger.e("==== showAtdInterAd 调用");
        AdManager.getInstance().showAd(type, null);
    }

    @JavascriptInterface
    public void showAtdVideoAd(String type,String gold){
        Logger.e("==== showAtdVideoAd 调用");
        PostReadVideoBean tag = new PostReadVideoBean();
        tag.gold = gold;
        tag.type = type;
        AdManager.getInstance().showAd(type, tag);
    }


    /**
     * A null version name becomes "", so the JavaScript caller always receives a string.
     */
    @JavascriptInterface
    public String getVersionName() {
        String versionName = DeviceInfo.getVersionName();
        if (versionName != null) {
            return versionName;
        }
        return "";
    }
}
