/*
 * Hosts a WebView page, by default the recharge page. The first request carries the stored login
 * token and device and network details as headers, and a JavaScript bridge named AndroidWebView
 * stays attached only while links stay on the app's hosts. The page calls back for photos and
 * contacts: a captured or picked image is decoded, rotated and uploaded, and the result arrives
 * through the private EventBus and is handed to setPhotoData. A picked contact is read and passed
 * to getAddress1. Share events from the default bus save an image to the gallery, and
 * clearLocalImage later deletes it through localImagePath and the LocalCacheFile preference.
 */
package com.braratia.lite4.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.BitmapUtils;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.JsInterface;
import com.braratia.lite4.Controller.NetworkUtils;
import com.braratia.lite4.Controller.Permissions;
import com.braratia.lite4.Controller.PhotoPicker;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Controller.UriUtil;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.GotoClass;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.braratia.lite4.View.LoadingDialog;
import com.braratia.lite4.util.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddValueActivity extends AppCompatActivity {

    /**
     * Filled by AddValueActivity_ViewBinding when ButterKnife.bind runs. It is null before that
     * and again after onDestroy, which is why loadContact checks it.
     */
    @BindView(R.id.AddValue)
    WebView addValue;
    private String localImagePath;
    private Login loginInfo;
    private Bitmap avatarBitmap;
    /**
     * The same PhotoPicker is given to jsInterface. onActivityResult reads its photo file for
     * request code 119, and onDestroy deletes that photo.
     */
    private PhotoPicker imageSelector;
    private AlertDialog loadingDialog;
    private JsInterface jsInterface;
    /**
     * Stays empty until stored login info is found. It is sent as the Token header on the first
     * page load.
     */
    private String token = "";
    private String urlParameter = "";
    private String url = "";
    /**
     * Private bus handed to AccessRequest.uploadImage, so upload results reach the onEvent
     * handlers through it and not through the default bus.
     */
    private EventBus eventBus;
    private WebSettings webSettings;
    /**
     * Read from the isShow extra. When true, every page start shows the loading dialog and every
     * page finish hides it.
     */
    private boolean loadingEnabled = false;
    /**
     * Static, so other code can set it to make the next onResume rebuild the page with fresh login
     * data. It is cleared in onCreate and again when onResume consumes it.
     */
    public static boolean reloadOnResume = false;
    private boolean titleFlag = false;
    private PreferenceStore prefs;
    /**
     * Holds the contact-picker result while the READ_CONTACTS request is pending, so
     * onRequestPermissionsResult can finish the lookup.
     */
    private Intent contactIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_value);
        reloadOnResume = false;
        ClientApplication.addActivity(this);
        // Registered on both the private bus, for upload results, and the default bus, for share
        // and cache-clear events. onDestroy unregisters from both.
        eventBus = new EventBus();
        eventBus.register(this);
        EventBus.getDefault().register(this);

        // The TitltFlag extra chooses a black status bar with visible system UI, or a white bar
        // with dark light-status-bar icons.
        titleFlag = this.getIntent().getBooleanExtra("TitltFlag", false);
        if (titleFlag) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black1), true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // Must come before initWebView, which dereferences addValue.
        ButterKnife.bind(this);
        loadingEnabled = this.getIntent().getBooleanExtra("isShow", false);
        initWebView();
        // initWebView has already run by this point. Any permission granted by this request
        // therefore only affects later loads, such as a reload from onResume.
        ActivityCompat.requestPermissions(this, Permissions.REQUESTED, 120);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the whole setup, rereading the token and reloading the start URL with fresh
        // headers.
        if (reloadOnResume) {
            reloadOnResume = false;
            initWebView();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        /*登录信息*/
        prefs = new PreferenceStore(this, "LoginInfo");
        String loginInfoContent = prefs.getContent();
        // A blank store leaves loginInfo and token as they were: null and empty on first load, or
        // the previous values on a reload.
        if (!AppUtil.isBlank(loginInfoContent)) {
            loginInfo = new Gson().fromJson(loginInfoContent, Login.class);
            token = loginInfo.getToken();
        }

        /*自定义滚动条是否在View的右面*/
        addValue.setVerticalScrollbarOverlay(true);
        webSettings = addValue.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(false);
        webSettings.setAppCacheEnabled(true);
        // Both calls need API 19. setWebContentsDebuggingEnabled is turned on only when DeviceInfo
        // reports a debuggable build.
        if (Build.VERSION.SDK_INT >= 19) {
            // LOAD_NO_CACHE makes every load go to the network even though the app cache is
            // enabled above.
            addValue.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            //这个可以让H5调试
            addValue.setWebContentsDebuggingEnabled(DeviceInfo.isDebuggable(ClientApplication.appContext));
        }
        urlParameter = "token=" + token;
        String timestamp = AppUtil.currentTimeSeconds();
        url = this.getIntent().getStringExtra("Url");
        // An Url extra wins. Otherwise the page is base URL + "/web/recharge?timestamp=<seconds>".
        if (AppUtil.isBlank(url)) {
            url = AppUtil.getBaseUrl(AddValueActivity.this) + "/web/recharge?timestamp=" + timestamp;
        }
        ToastUtil.log("AddValueActivity url=", url);
        imageSelector = new PhotoPicker(AddValueActivity.this);
        jsInterface = new JsInterface(this);
        jsInterface.setSelectImage(imageSelector);
        // Attached before the first load so the initial page can call the bridge at once.
        addValue.addJavascriptInterface(jsInterface, "AndroidWebView");

        Map<String, String> extraHeaders = new HashMap<>();
        // Every value is gathered before any put. An exception anywhere, such as getPackageInfo
        // failing, leaves the map empty, and the page still loads with no extra headers.
        try {
            String packageName = getPackageName();
            String uuid = AppUtil.getUuid(AddValueActivity.this);
            // Reuses prefs for the SourceIp store; the LoginInfo store reference is dropped.
            prefs = new PreferenceStore(this, "SourceIp");
            String ip = prefs.getContent();
            TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imei = "";
            // IMEI is read only when READ_PHONE_STATE is granted; otherwise the header is an empty
            // string.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = mTelephonyMgr.getDeviceId();
            }
            String mobileModel = android.os.Build.MODEL;
            String mobileManufacturer = android.os.Build.MANUFACTURER;
            String deviceId = DeviceInfo.getDeviceId();
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            String operateName = NetworkUtils.getNetOperatorName(AddValueActivity.this);
            String networkState = NetworkUtils.getNetworkState(AddValueActivity.this);
            extraHeaders.put("NetOperatorName", operateName);
            extraHeaders.put("NetWorkState", networkState);
            extraHeaders.put("PackageName", packageName);
            extraHeaders.put("UUID", uuid);
            extraHeaders.put("IP", ip);
            extraHeaders.put("Token", token);
            extraHeaders.put("IMEI", imei);
            extraHeaders.put("Version", version);
            extraHeaders.put("MobileModel", mobileModel);
            extraHeaders.put("MobileManufacturer", mobileManufacturer);
            extraHeaders.put("DeviceId", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Headers go only with this first request. Later navigations go through view.loadUrl(url)
        // in shouldOverrideUrlLoading, which sends none of them.
        addValue.loadUrl(url, extraHeaders);
        addValue.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ToastUtil.log("AddValueActivity shouldOverrideUrlLoading url=", url);
                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        // Any http or https URL containing ".apk" anywhere, in the path or the
                        // query, goes to an external viewer instead of the WebView.
                        if (url.contains(".apk")) {
                            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            AddValueActivity.this.startActivity(mIntent);
                        } else {
                            // isOnHostOf is checked against the base URL and the first-loaded url.
                            // On false, the AndroidWebView object is removed before the page
                            // loads, so that page cannot reach the native bridge.
                            if (AppUtil.isOnHostOf(url, AppUtil.getBaseUrl(AddValueActivity.this), AddValueActivity.this.url)) {
                                view.addJavascriptInterface(jsInterface, "AndroidWebView");
                            } else {
                                view.removeJavascriptInterface("AndroidWebView");
                            }
                            view.loadUrl(url);
                        }
                    } else if (url.startsWith("intent://")) {
                        ToastUtil.log("ArticalDetailActivity intent:// test", "");
                        try {
                            // The parsed intent gets the BROWSABLE category and a cleared
                            // component and selector. It can then only reach activities that
                            // accept browsable intents, not a component named in the link. A
                            // request code of -1 asks for no result.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            AddValueActivity.this.startActivityIfNeeded(intent, -1);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other scheme, such as tel: or mailto:, is handed to the system and
                        // this screen closes. If no app handles it, startActivity throws, the
                        // catch below runs, and finish is skipped.
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        AddValueActivity.this.startActivity(intent);
                        AddValueActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingEnabled) {
                    hideLoading();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadingEnabled) {
                    showLoading();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 119 is judged by whether the picker's file exists, not by resultCode, so a
        // cancelled capture with no file does nothing. Code 136 resolves the gallery Uri to a file
        // path through UriUtil.
        switch (requestCode) {
            case 119:
                File imageFile = imageSelector.getPhotoFile();
                if (imageFile != null && imageFile.exists()) {
                    handleImagePath(imageFile.getAbsolutePath());
                }
                break;
            case 136:
                if (null != data) {
                    Uri originalUri = data.getData();
                    if (null != originalUri) {
                        ToastUtil.log("PersonalInfoActivity selectedImage=", "" + originalUri);
                        String imagePath = UriUtil.getPath(this, originalUri);
                        handleImagePath(imagePath);
                    }
                }
                break;
        }

        // Request code 0 with RESULT_OK is the contact-picker result.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            contactIntent = data;
            // Runtime permissions start at API 23. On older versions the manifest grant is enough,
            // so the contact is read at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0需要权限
                if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2);
                } else {
                    loadContact(data);
                }
            } else {
                loadContact(data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the READ_CONTACTS request made in onActivityResult. On denial only a toast is
        // shown and the stored contactIntent is left unused.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许
                loadContact(contactIntent);
            } else {
                ToastUtil.showToast(AddValueActivity.this, "你拒绝了此应用对读取联系人权限的申请！");
            }
        }
    }

    /**
     * Reads the picked contact's name, has-phone flag and id from its Uri. When it has a phone, it
     * queries the phone table by that id. It then calls getAddress1(name, phone) in the page with
     * both values escaped.
     */
    private void loadContact(Intent data) {
        if (data == null) {
            return;
        }
        if (data.getData() == null) {
            return;
        }
        String phoneNum = "";

        boolean success = false;
        Uri contactData = data.getData();
        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
        if (cursor != null) {
            success = cursor.moveToFirst();
        }

        if (success) {
            String name = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasPhone = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));

            // Maps HAS_PHONE_NUMBER "1" to true; any other value, including "0", skips the phone
            // query.
            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                Cursor phones = getContentResolver()
                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                                        + contactId, null, null);
                // Each row overwrites phoneNum, so a contact with numbers A and B sends B. With no
                // rows, the value stays empty.
                while (phones != null && phones.moveToNext()) {
                    phoneNum = phones
                            .getString(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                if (phones != null) {
                    phones.close();
                }
            }
            cursor.close();
            ToastUtil.log("AddValue getContacts====", "name=" + name + ",phoneNumber=" + phoneNum);
            if (addValue != null) {
                // Both values sit inside single quotes in the script, hence escapeJs.
                addValue.loadUrl("javascript:getAddress1('" + escapeJs(name) + "','" + escapeJs(phoneNum) + "')");
            }
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        // A null value comes back null, and string concatenation then writes the text null inside
        // the quotes. Backslashes are replaced first so the escapes added next are not doubled:
        // O'Brien becomes O\'Brien.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void handleImagePath(String pathName) {
        ToastUtil.log("PersonalInfoActivity uri=", "" + pathName);
        // The EXIF rotation is read from the original file before decoding, and the decoded bitmap
        // is then rotated by that amount so the upload is upright.
        int rotation = BitmapUtils.getExifRotation(pathName);
        if (avatarBitmap != null && avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        avatarBitmap = BitmapUtils.decodeSampledBitmap(pathName, 350, 350);
        avatarBitmap = BitmapUtils.rotateBitmap(avatarBitmap, rotation);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        baos.toByteArray();
        uploadAvatar(avatarBitmap);
    }


    /**
     * Rereads the token from loginInfo and sends the bitmap to base URL + "/api/avatar/upload"
     * with request code 0 on the private bus. The loading dialog stays up until one of the onEvent
     * handlers hides it.
     */
    private void uploadAvatar(Bitmap bitmap) {
        String token = "";
        if (loginInfo != null) {
            token = loginInfo.getToken();
        }
        String url = AppUtil.getBaseUrl(AddValueActivity.this) + "/api/avatar/upload";
        AccessRequest.uploadImage(AddValueActivity.this, bitmap, token, url, 0, eventBus);
        showLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> commonResponse) {
        String result = "";
        try {
            hideLoading();
            if (commonResponse.getCode() == 1) {
                return;
            } else {
                result = commonResponse.getResponse().body().string();
            }
            ToastUtil.log("AddValueActivity code=" + commonResponse.getCode() + ",result===", result);
            if (commonResponse.getCode() == 0) {
                CommonResultData<String> commonResultData = new Gson().fromJson(result, new TypeToken<CommonResultData<String>>() {
                }.getType());
                if (commonResultData.getStatus().getCode().equals("200")) {
                    addValue.loadUrl("javascript:setPhotoData('" + commonResultData.getData() + "')");
                } else if (commonResultData.getStatus().getCode().equals("401")) {
                    ToastUtil.showToast(AddValueActivity.this, commonResultData.getStatus().getMessage());
                    ClientApplication.finishAllActivities();
                    EventBus.getDefault().post(new Login());
                } else {
                    ToastUtil.showToast(AddValueActivity.this, commonResultData.getStatus().getMessage());
                }
            }
        } catch (Exception e) {
            if (avatarBitmap != null && avatarBitmap.isRecycled()) {
                avatarBitmap.recycle();
                avatarBitmap = null;
            }
            ExceptionLogger.reportException("AddValueActivity onEvent 接口编号:" + commonResponse.getCode() + ",uri=" + commonResponse.getUri() + "," +
                    "后台返回结果:" + result + ",异常:" + e.toString(), AddValueActivity.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        hideLoading();
        if (avatarBitmap != null && avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        String errorStr = commonError.getE().toString();
        ExceptionLogger.reportException("AddValueActivity onEvent CommonError 接口编号:" + commonError.getCode() + ",uri=" + commonError.getUri() + ",异常:" + errorStr, AddValueActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            addValue.loadUrl("javascript:appCallBack()");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the view makes late callbacks such as loadContact skip their script call.
        addValue = null;
        if (avatarBitmap != null && avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        clearLocalImage();
        // This activity is still registered on the default bus when this is posted, so its own
        // deleteCachePic handler runs clearLocalImage a second time. That call finds no file.
        EventBus.getDefault().post(new GotoClass.deleteCachePic());
        imageSelector.deletePhoto();
        eventBus.unregister(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.shareWhatsAppPic event) {
        // Only the screen in front shares, so one call sends the picture once.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        showLoading();
        // The shared image is fetched as a bitmap with no disk cache and center-cropped. Only
        // onResourceReady continues the share.
        Glide
                .with(AddValueActivity.this)
                .load(event.getImageUri())
                .asBitmap()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        try {
                            // The previous saved image is removed first, so at most one shared
                            // image is kept.
                            clearLocalImage();
                            Intent waIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                            // A null launch intent means the messaging app isn't installed, so its
                            // store page is opened instead.
                            if (waIntent == null) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp");
                                if (uri != null) {
                                    intent.setData(uri);
                                }
                                startActivity(intent);
                            } else {
                                // The saved path is stored in LocalCacheFile so a later
                                // clearLocalImage can delete it. A blank path keeps the launch
                                // intent, which then sends only text.
                                localImagePath = BitmapUtils.saveBitmapToGallery(AddValueActivity.this, resource);
                                ToastUtil.log("AddValueActivity onEvent p2=", "" + localImagePath);
                                if (!AppUtil.isBlank(localImagePath)) {
                                    PreferenceStore prefs = new PreferenceStore(AddValueActivity.this, "LocalCacheFile");
                                    prefs.setContent(localImagePath);
                                    waIntent = new Intent(Intent.ACTION_SEND);
                                    if (!AppUtil.isBlank(event.getImageUri())) {
                                        Uri uri = Uri.parse(localImagePath);
                                        if (uri != null) {
                                            waIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        }
                                    }
                                }
                                waIntent.setPackage("com.whatsapp");
                                String tip = AppUtil.getShareTip(AddValueActivity.this, event.getTitle(), event.getLink());
                                waIntent.putExtra(Intent.EXTRA_TEXT, tip);
                                waIntent.setType("*/*");
                                waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                waIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                startActivity(waIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.log("MainActivity shareWhatsAppWithPic 异常：", e.toString());
                            ExceptionLogger.reportException("AddValueActivity shareWhatsAppWithPic shareWhatsAppPic对象内容:" + new Gson().toJson(event) + "异常:" + e.toString(), AddValueActivity.this);
                        } finally {
                            // Runs on success and on failure, ending the dialog shown before the
                            // Glide call.
                            hideLoading();
                        }
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.deleteCachePic event) {
        clearLocalImage();
    }

    /**
     * Resolves localImagePath to a file path with UriUtil and deletes the file. The scan broadcast
     * lets the gallery drop it, and the preference is emptied. localImagePath itself keeps its
     * value.
     */
    private void clearLocalImage() {
        if (!AppUtil.isBlank(localImagePath)) {
            Uri uri = Uri.parse(localImagePath);
            if (uri != null) {
                String imagePath = UriUtil.getPath(AddValueActivity.this, uri);
                File file = new File(imagePath);
                if (file.exists()) {
                    file.delete();
                }
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            }
            PreferenceStore prefs = new PreferenceStore(AddValueActivity.this, "LocalCacheFile");
            prefs.setContent("");
        }
    }

    /**
     * Creates one dialog lazily and reuses it. Back can cancel it but a touch outside cannot, and
     * the isShowing check stops a second show.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_loading, -1);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
