/*
 * Keeps one shared set of nine ad slots, four interstitials and five videos keyed by type strings
 * "1" to "9", and loads, shows and reloads them on demand. Each private loader looks up its slot's
 * id through AdRepository.getAdIdByType, builds a new ad object with the current activity and a
 * listener, and starts loading it. The listeners reload their slot after every close, so a closed
 * ad is replaced by a fresh one. showAd and isAdReady route a type to its slot, with type "7"
 * spread over slots 7, 8 and 9. Slots 1, 3, 5 and 6 report rewards with pendingRead, the data
 * given to the latest showAd.
 */
package com.braratia.lite4.ads;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.norlanex.mdt.interstitial.InterstitialAd;
import com.norlanex.mdt.interstitial.InterstitialAdListener;
import com.norlanex.mdt.video.VideoAd;
import com.norlanex.mdt.video.VideoAdListener;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Model.GotoClass;
import com.braratia.lite4.Model.PostReadVideoBean;
import com.braratia.lite4.util.DeviceInfo;
import com.braratia.lite4.util.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * AdManager — 广告统一管理器
 *
 * 支持类型：
 * 1 — 新闻页面视频广告
 * 2 — 任务页面插屏广告
 * 3 — 任务页面视频广告
 * 4 — 兑换话费插屏广告
 * 5 — 新闻页面奖励插屏广告
 * 6 — 任务页面奖励插屏广告
 * 7 — 任务广告（视频广告回退到访问8、9）
 * 8 — 视频广告备份
 * 9 — 视频广告备份
 */
public class AdManager {

    /**
     * Created by getInstance on its first call and then kept for the life of the process; every
     * caller shares this one set of slots and the same pendingRead.
     */
    @SuppressLint("StaticFieldLeak")
    private static AdManager instance;

    // ---- Ad instances ----
    private InterstitialAd exchangeInterstitialAd4; // type "4"
    /**
     * Each slot field holds the latest object its loader built. It is null before the first load
     * with a non-empty id and after destroyAll. A reload overwrites the field with a new object
     * rather than reusing the old one.
     */
    private VideoAd newsVideoAd;              // type "1" - 新闻视频
    private VideoAd taskVideoAd3;               // type "3" - 任务视频
    private InterstitialAd taskInterstitialAd2;  // type "2" - 任务插屏
    private InterstitialAd newsRewardInterstitialAd5; // type "5" - 新闻奖励插屏
    private InterstitialAd taskRewardInterstitialAd6; // type "6" - 任务奖励插屏
    private VideoAd taskVideoAd7;                // type "7" - 任务视频
    private VideoAd taskVideoAd8;                // type "8" - 视频备份
    private VideoAd taskVideoAd9;                // type "9" - 视频备份

    // 最近一次展示时传入的奖励上报数据
    private PostReadVideoBean pendingRead;

    /**
     * Returns the single shared manager, building it on the first call; later calls return the
     * same object, so slot fields and pendingRead persist from one screen to the next.
     */
    public static AdManager getInstance() {
        if(instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 预加载所有广告
     */
    public void preloadAll() {
        // Every slot is built with the current activity, so with no activity nothing loads here.
        // fetchAdList calls this after a successful fetch, and a later showAd or isAdReady call
        // can still build slots one at a time.
        if (MainActivity.getCurrentActivity() == null) return;

        // 新闻页面视频广告
        loadNewsVideo();

        // 任务页面视频广告
        loadTaskVideo3();

        // 任务页面插屏广告
        loadTaskInterstitial2();

        //兑换话费插屏广告
        loadExchangeInterstitial4();

        //新闻奖励插屏广告
        loadNewsRewardInterstitial5();

        //任务奖励插屏广告
        loadTaskRewardInterstitial6();

        //任务广告
        loadTaskVideo7();
        // Slots 8 and 9 have no case of their own in showAd or isAdReady; they are preloaded here
        // so the type "7" fallback may find one of them already ready.
        loadTaskVideo8();
        loadTaskVideo9();
    }

    /**
     * Builds and loads the type "1" video. It is called from its own onAdClosed, from showAd,
     * isAdReady and destroyAd, and each call replaces newsVideoAd with a new object.
     */
    private void loadNewsVideo() {
        // With no id for this type no object is built, and the field keeps what it held. If that
        // is null, each later showAd or isAdReady call for this type comes back here.
        if (AdRepository.getAdIdByType("1").isEmpty())return;
        newsVideoAd = new VideoAd(MainActivity.getCurrentActivity(), AdRepository.getAdIdByType("1"),
                new VideoAdListener(){
                    @Override
                    public void onAdReady() {
                        // Toasts appear only in debug mode; otherwise the only trace of a ready or
                        // failed load is the log line.
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "新闻视频 Ready",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadVideoT1 onAdReady");
                    }

                    // Replaces the closed ad with a freshly loading one, so the next showAd for
                    // type "1" may find it ready instead of only starting a load.
                    @Override
                    public void onAdClosed(boolean boughtImpression) {
                        //预加载下一个
                        loadNewsVideo();
                        Logger.e("======loadVideoT1 onAdClosed");
                    }

                    @Override
                    public void onAdRewarded() {
                        Logger.e("======loadVideoT1 onAdRewarded");
                        // Posts the news reward event first and then reports the reward. The
                        // report uses pendingRead, so it carries the data from the latest showAd
                        // call with a non-null info, which may have been passed for another type.
                        EventBus.getDefault().post(new GotoClass.ReadVideoReward());
                        AdRepository.reportRewardVideo(pendingRead);
                    }

                    // A failed load is not retried here. The slot stays as it is until a showAd,
                    // isAdReady or destroyAd call for this type asks it to load again.
                    @Override
                    public void onAdFailed(String errorCode) {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "新闻视频 加载失败",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadVideoT1"+errorCode);
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
        newsVideoAd.loadAd();
    }

    /**
     * Same shape as loadNewsVideo, but for type "3": a reward posts VideoRead("1") instead of
     * ReadVideoReward before reporting pendingRead.
     */
    private void loadTaskVideo3() {
        if (AdRepository.getAdIdByType("3").isEmpty())return;
        taskVideoAd3 = new VideoAd(MainActivity.getCurrentActivity(), AdRepository.getAdIdByType("3"),
                new VideoAdListener(){
                    @Override
                    public void onAdReady() {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "任务视频 Ready",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadVideoT3 onAdReady");
                    }

                    @Override
                    public void onAdClosed(boolean boughtImpression) {
                        //预加载下一个
                        loadTaskVideo3();
                        Logger.e("======loadVideoT3 onAdClosed");
                    }

                    @Override
                    public void onAdRewarded() {
                        Logger.e("======loadVideoT3 onAdRewarded");
                        EventBus.getDefault().post(new GotoClass.VideoRead("1"));
                        AdRepository.reportRewardVideo(pendingRead);
                    }

                    @Override
                    public void onAdFailed(String errorCode) {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "任务视频 加载失败",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadVideoT3"+errorCode);
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
        taskVideoAd3.loadAd();
    }

    /**
     * Builds the type "2" interstitial. Its listener only reloads on close and logs, so showing it
     * posts no event and sends no reward report.
     */
    private void loadTaskInterstitial2() {
        if (AdRepository.getAdIdByType("2").isEmpty())return;
        taskInterstitialAd2 = new InterstitialAd(MainActivity.getCurrentActivity(), AdRepository.getAdIdByType("2"),
                new InterstitialAdListener(){
                    @Override
                    public void onAdReady() {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "任务插屏 Ready",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadInterstitialAdT2 onAdReady");
                    }

                    @Override
                    public void onAdClosed() {
                        loadTaskInterstitial2();
                        Logger.e("======loadInterstitialAdT2 onAdClosed");
                    }

                    @Override
                    public void onAdFailed(String errorCode) {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "任务插屏 加载失败",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadInterstitialAdT2 onAdFailed"+errorCode);
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
        taskInterstitialAd2.loadAd();
    }

    /**
     * Type "4" interstitial, wired like type "2": closing it only reloads the slot, with no event
     * and no report.
     */
    private void loadExchangeInterstitial4() {
        if (AdRepository.getAdIdByType("4").isEmpty())return;
        exchangeInterstitialAd4 = new InterstitialAd(MainActivity.getCurrentActivity(), AdRepository.getAdIdByType("4"),
                new InterstitialAdListener(){
                    @Override
                    public void onAdReady() {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "兑换话费 Ready",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadInterstitialAdT4 onAdReady");
                    }

                    @Override
                    public void onAdClosed() {
                        loadExchangeInterstitial4();
                        Logger.e("======loadInterstitialAdT4 onAdClosed");
                    }

                    @Override
                    public void onAdFailed(String errorCode) {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "兑换话费 加载失败",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadInterstitialAdT4 onAdFailed"+errorCode);
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
        exchangeInterstitialAd4.loadAd();
    }

    /**
     * Type "5" interstitial used for rewards. Its listener has no reward callback, so the reward
     * is reported and posted on every close instead.
     */
    private void loadNewsRewardInterstitial5() {
        if (AdRepository.getAdIdByType("5").isEmpty())return;
        newsRewardInterstitialAd5 = new InterstitialAd(MainActivity.getCurrentActivity(), AdRepository.getAdIdByType("5"),
                new InterstitialAdListener(){
                    @Override
                    public void onAdReady() {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "新闻奖励插屏 Ready",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadInterstitialAdT5 onAdReady");
                    }

                    @Override
                    public void onAdClosed() {
                        //预加载下一个
                        loadNewsRewardInterstitial5();

                        //上报
                        AdRepository.reportRewardVideo(pendingRead);
                        // Posted after the reload has started and the report has been enqueued; it
                        // is the same event the type "1" video posts on reward.
                        EventBus.getDefault().post(new GotoClass.ReadVideoReward());

                        Logger.e("======loadInterstitialAdT5 onAdClosed");
                    }

                    @Override
                    public void onAdFailed(String errorCode) {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "新闻奖励插屏 加载失败",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadInterstitialAdT5 onAdFailed"+errorCode);
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
        newsRewardInterstitialAd5.loadAd();
    }

    /**
     * Type "6" interstitial, the task counterpart of type "5". On each close it reloads, reports
     * pendingRead, then posts VideoRead("1"), the same event as the type "3" video.
     */
    private void loadTaskRewardInterstitial6() {
        if (AdRepository.getAdIdByType("6").isEmpty())return;
        taskRewardInterstitialAd6 = new InterstitialAd(MainActivity.getCurrentActivity(), AdRepository.getAdIdByType("6"),
                new InterstitialAdListener(){
                    @Override
                    public void onAdReady() {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "任务奖励插屏 Ready",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadInterstitialAdT6 onAdReady");
                    }

                    @Override
                    public void onAdClosed() {
                        //预加载下一个
                        loadTaskRewardInterstitial6();

                        //上报
                        AdRepository.reportRewardVideo(pendingRead);
                        EventBus.getDefault().post(new GotoClass.VideoRead("1"));

                        Logger.e("======loadInterstitialAdT6 onAdClosed");
                    }

                    @Override
                    public void onAdFailed(String errorCode) {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "任务奖励插屏 加载失败",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadInterstitialAdT6 onAdFailed"+errorCode);
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
        taskRewardInterstitialAd6.loadAd();
    }

    /**
     * Type "7" video, the first slot the type "7" fallback tries. Its reward posts VideoRead("2")
     * but, unlike types "1" and "3", sends no reward report, so pendingRead is not used.
     */
    private void loadTaskVideo7() {
        if (AdRepository.getAdIdByType("7").isEmpty())return;
        taskVideoAd7 = new VideoAd(MainActivity.getCurrentActivity(), AdRepository.getAdIdByType("7"),
                new VideoAdListener(){
                    @Override
                    public void onAdReady() {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "任务视频7 Ready",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadVideoT7 onAdReady");
                    }

                    @Override
                    public void onAdClosed(boolean boughtImpression) {
                        //预加载下一个
                        loadTaskVideo7();
                        Logger.e("======loadVideoT7 onAdClosed");
                    }

                    @Override
                    public void onAdRewarded() {
                        Logger.e("======loadVideoT7 onAdRewarded");
                        EventBus.getDefault().post(new GotoClass.VideoRead("2"));
                    }

                    @Override
                    public void onAdFailed(String errorCode) {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "任务视频7 加载失败",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadVideoT7"+errorCode);
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
        taskVideoAd7.loadAd();
    }

    /**
     * Backup slot with the same listener behavior as type "7". showAd reaches it only through the
     * fallback; destroyAd("8") reaches it directly.
     */
    private void loadTaskVideo8() {
        if (AdRepository.getAdIdByType("8").isEmpty())return;
        taskVideoAd8 = new VideoAd(MainActivity.getCurrentActivity(), AdRepository.getAdIdByType("8"),
                new VideoAdListener(){
                    @Override
                    public void onAdReady() {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "任务视频8 Ready",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadVideoT8 onAdReady");
                    }

                    @Override
                    public void onAdClosed(boolean boughtImpression) {
                        //预加载下一个
                        loadTaskVideo8();
                        Logger.e("======loadVideoT8 onAdClosed");
                    }

                    @Override
                    public void onAdRewarded() {
                        Logger.e("======loadVideoT8 onAdRewarded");
                        EventBus.getDefault().post(new GotoClass.VideoRead("2"));
                    }

                    @Override
                    public void onAdFailed(String errorCode) {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "任务视频8 加载失败",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadVideoT8"+errorCode);
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
        taskVideoAd8.loadAd();
    }

    /**
     * Second backup, the same as type "8" apart from its id and texts; it is the last slot in the
     * fallback order.
     */
    private void loadTaskVideo9() {
        if (AdRepository.getAdIdByType("9").isEmpty())return;
        taskVideoAd9 = new VideoAd(MainActivity.getCurrentActivity(), AdRepository.getAdIdByType("9"),
                new VideoAdListener(){
                    @Override
                    public void onAdReady() {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "任务视频9 Ready",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadVideoT9 onAdReady");
                    }

                    @Override
                    public void onAdClosed(boolean boughtImpression) {
                        //预加载下一个
                        loadTaskVideo9();
                        Logger.e("======loadVideoT9 onAdClosed");
                    }

                    @Override
                    public void onAdRewarded() {
                        Logger.e("======loadVideoT9 onAdRewarded");
                        EventBus.getDefault().post(new GotoClass.VideoRead("2"));
                    }

                    @Override
                    public void onAdFailed(String errorCode) {
                        if(DeviceInfo.isDebugMode(ClientApplication.appContext)){
                            Toast.makeText(MainActivity.getCurrentActivity(), "任务视频9 加载失败",Toast.LENGTH_LONG).show();
                        }
                        Logger.e("======loadVideoT9"+errorCode);
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
        taskVideoAd9.loadAd();
    }

    /**
     * 展示广告
     * @param type 广告类型: "1" 到 "7"
     * @param info 奖励上报所用的数据，为 null 时沿用上一次的
     */
    public void showAd(String type, PostReadVideoBean info) {
        // A null info keeps the previous pendingRead, so a later reward is reported with the
        // latest non-null data. It is stored before the switch, even for types whose listeners
        // never report.
        if (info != null) pendingRead = info;
        Logger.e("====展示 "+type);
        // Exceptions from the ad calls, and the NullPointerException a null type raises in the
        // switch, are caught and printed, so the caller gets no sign that nothing was shown.
        try {
            switch (type) {
                case "1":
                    // Each case takes the same three steps: a null slot is built and loaded, a
                    // ready slot is shown, and an existing slot that is not ready is asked to load
                    // again. Only the ready branch shows anything; after the other two the caller
                    // must call again, for example once isAdReady returns true.
                    if (newsVideoAd == null){
                        loadNewsVideo();
                    }else if (newsVideoAd.isReady()) newsVideoAd.showAd();
                    else newsVideoAd.loadAd();
                    break;
                case "2":
                    if (taskInterstitialAd2 == null){
                        loadTaskInterstitial2();
                    }else if (taskInterstitialAd2.isReady()) taskInterstitialAd2.showAd();
                    else taskInterstitialAd2.loadAd();
                    break;
                case "3":
                    if (taskVideoAd3 == null){
                        loadTaskVideo3();
                    }else if (taskVideoAd3.isReady()) taskVideoAd3.showAd();
                    else taskVideoAd3.loadAd();
                    break;
                case "4":
                    if (exchangeInterstitialAd4 == null){
                        loadExchangeInterstitial4();
                    }else if (exchangeInterstitialAd4.isReady()) exchangeInterstitialAd4.showAd();
                    else exchangeInterstitialAd4.loadAd();
                    break;
                case "5":
                    if (newsRewardInterstitialAd5 == null){
                        loadNewsRewardInterstitial5();
                    }else if (newsRewardInterstitialAd5.isReady()) newsRewardInterstitialAd5.showAd();
                    else newsRewardInterstitialAd5.loadAd();
                    break;
                case "6":
                    if (taskRewardInterstitialAd6 == null){
                        loadTaskRewardInterstitial6();
                    }else if (taskRewardInterstitialAd6.isReady()) taskRewardInterstitialAd6.showAd();
                    else taskRewardInterstitialAd6.loadAd();
                    break;
                // Type "7" does not show taskVideoAd7 directly; it tries slots 7, 8 and 9 in turn.
                case "7":
                    showTaskVideoFallback();
                    break;
                // Types "8" and "9" and any unknown type land here and show nothing, though
                // pendingRead was already updated above.
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This tries 7, then 8, then 9, and shows the first ready one. Each unready candidate starts
     * loading, and is built first only if it has no instance, before the next one is checked. A
     * call that ends up showing 9 has therefore asked 7 and 8 to load. If none is ready, nothing
     * shows and all three are loading.
     */
    private void showTaskVideoFallback() {
        if (taskVideoAd7 != null && taskVideoAd7.isReady()) {
            taskVideoAd7.showAd();
            return;
        }
        if (taskVideoAd7 == null) loadTaskVideo7(); else taskVideoAd7.loadAd();
        if (taskVideoAd8 != null && taskVideoAd8.isReady()) {
            taskVideoAd8.showAd();
            return;
        }
        if (taskVideoAd8 == null) loadTaskVideo8(); else taskVideoAd8.loadAd();
        if (taskVideoAd9 != null && taskVideoAd9.isReady()) {
            taskVideoAd9.showAd();
        } else {
            if (taskVideoAd9 == null) loadTaskVideo9(); else taskVideoAd9.loadAd();
        }
    }

    /**
     * Besides answering, a false result starts a load, building the instance only if none exists.
     * Each polling call that returns false asks the existing instance to load. This switch is outside any try, so a null
     * type throws NullPointerException to the caller.
     */
    public boolean isAdReady(String type) {
        switch (type) {
            case "1":
                if (newsVideoAd != null && newsVideoAd.isReady()) return true;
                if (newsVideoAd == null) loadNewsVideo(); else newsVideoAd.loadAd();
                return false;
            case "2":
                if(taskInterstitialAd2 != null && taskInterstitialAd2.isReady()) return true;
                if (taskInterstitialAd2 == null) loadTaskInterstitial2(); else taskInterstitialAd2.loadAd();
                return false;
            case "3":
                if(taskVideoAd3 != null && taskVideoAd3.isReady()) return true;
                if (taskVideoAd3 == null) loadTaskVideo3(); else taskVideoAd3.loadAd();
                return false;
            case "4":
                if(exchangeInterstitialAd4 != null && exchangeInterstitialAd4.isReady()) return true;
                if (exchangeInterstitialAd4 == null) loadExchangeInterstitial4(); else exchangeInterstitialAd4.loadAd();
                return false;
            case "5":
                if(newsRewardInterstitialAd5 != null && newsRewardInterstitialAd5.isReady()) return true;
                if (newsRewardInterstitialAd5 == null) loadNewsRewardInterstitial5(); else newsRewardInterstitialAd5.loadAd();
                return false;
            case "6":
                if(taskRewardInterstitialAd6 != null && taskRewardInterstitialAd6.isReady()) return true;
                if (taskRewardInterstitialAd6 == null) loadTaskRewardInterstitial6(); else taskRewardInterstitialAd6.loadAd();
                return false;
            case "7":
                // Unlike the other cases this checks all three slots and starts a load on each one
                // that is not ready, even when an earlier one is ready.
                return hasTaskVideoReady();
            default:
                return false;
        }
    }

    /**
     * Example: slot 7 exists but is not ready, slot 8 is ready, slot 9 is null. Slot 7 gets
     * loadAd, slot 8 is left alone, loadTaskVideo9 builds slot 9, and the result is true. A
     * following showAd("7") asks slot 7 to load again and then shows slot 8.
     */
    private boolean hasTaskVideoReady() {
        boolean ready = (taskVideoAd7 != null
                && taskVideoAd7.isReady());
        if (!ready) {
            if (taskVideoAd7 == null) loadTaskVideo7(); else taskVideoAd7.loadAd();
        }
        boolean ready8 = (taskVideoAd8 != null
                && taskVideoAd8.isReady());
        if (!ready8) {
            if (taskVideoAd8 == null) loadTaskVideo8(); else taskVideoAd8.loadAd();
        }
        boolean ready9 = (taskVideoAd9 != null
                && taskVideoAd9.isReady());
        if (!ready9) {
            if (taskVideoAd9 == null) loadTaskVideo9(); else taskVideoAd9.loadAd();
        }
        // True when any slot was ready at the moment it was checked; the loads started above do
        // not change the result.
        return ready || ready8 || ready9;
    }

    /**
     * Destroys a slot's current object and at once builds a replacement through its loader, so
     * unlike destroyAll the slot is refilled. A slot that is null is left alone and no load
     * starts. All nine types are accepted, including "8" and "9".
     */
    public void destroyAd(String type){
        switch (type) {
            case "1":
                if (newsVideoAd != null) {
                    newsVideoAd.destroy();
                    loadNewsVideo();
                }
                break;
            case "2":
                if(taskInterstitialAd2 != null) {
                    taskInterstitialAd2.destroy();
                    loadTaskInterstitial2();
                }
                break;
            case "3":
                if(taskVideoAd3 != null) {
                    taskVideoAd3.destroy();
                    loadTaskVideo3();
                }
                break;
            case "4":
                if(exchangeInterstitialAd4 != null) {
                    exchangeInterstitialAd4.destroy();
                    loadExchangeInterstitial4();
                }
                break;
            case "5":
                if(newsRewardInterstitialAd5 != null) {
                    newsRewardInterstitialAd5.destroy();
                    loadNewsRewardInterstitial5();
                }
                break;
            case "6":
                if(taskRewardInterstitialAd6 != null) {
                    taskRewardInterstitialAd6.destroy();
                    loadTaskRewardInterstitial6();
                }
                break;
            case "7":
                if (taskVideoAd7 != null) {
                    taskVideoAd7.destroy();
                    loadTaskVideo7();
                }
                break;
            case "8":
                if (taskVideoAd8 != null) {
                    taskVideoAd8.destroy();
                    loadTaskVideo8();
                }
                break;
            case "9":
                if (taskVideoAd9 != null) {
                    taskVideoAd9.destroy();
                    loadTaskVideo9();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 释放所有广告资源
     */
    public void destroyAll() {
        // Fields are cleared, not reloaded, so the next showAd or isAdReady builds a new instance.
        if (newsVideoAd != null) newsVideoAd.destroy();
        if (taskInterstitialAd2 != null) taskInterstitialAd2.destroy();
        if (taskVideoAd3 != null) taskVideoAd3.destroy();
        if (exchangeInterstitialAd4 != null) exchangeInterstitialAd4.destroy();
        if (newsRewardInterstitialAd5 != null) newsRewardInterstitialAd5.destroy();
        if (taskRewardInterstitialAd6 != null) taskRewardInterstitialAd6.destroy();
        if (taskVideoAd7 != null) taskVideoAd7.destroy();
        if (taskVideoAd8 != null) taskVideoAd8.destroy();
        if (taskVideoAd9 != null) taskVideoAd9.destroy();
        // Fields are cleared only after every destroy call. pendingRead is not cleared, so a later
        // reward report still uses the last info given to showAd.
        newsVideoAd = null; taskInterstitialAd2 = null; taskVideoAd3 = null;
        exchangeInterstitialAd4 = null; newsRewardInterstitialAd5 = null; taskRewardInterstitialAd6 = null;
        taskVideoAd7 = null; taskVideoAd8 = null; taskVideoAd9 = null;
    }
}
