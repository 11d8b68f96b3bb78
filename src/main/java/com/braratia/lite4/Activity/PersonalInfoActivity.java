/*
 * Shows the page named by the "Url" extra in a WebView and lets that page ask for a photo. The
 * page gets a JavaScript bridge named AndroidWebView, backed by a JsInterface with the PhotoPicker
 * attached. The picker's result comes back through onActivityResult, where it is scaled, rotated,
 * JPEG-encoded and Base64-encoded, then handed to the page's setPhotoData function. The first load
 * sends the login token and device details as request headers. Back moves through the WebView
 * history before leaving the activity.
 */
package com.braratia.lite4.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.BitmapUtils;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.JsInterface;
import com.braratia.lite4.Controller.NetworkUtils;
import com.braratia.lite4.Controller.PhotoPicker;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Controller.UriUtil;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.braratia.lite4.util.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PersonalInfoActivity extends FragmentActivity {

  @BindView(R.id.MyWebView)
  WebView myWebView;

  /**
   * Stays empty when no login is stored, so the Token header is then empty.
   */
  private String token = "";
  private String urlParameter = "";
  private String url = "";
  private JsInterface jsInterface;
  private PhotoPicker photoPicker;
  private PreferenceStore sharedPrefs;
  private Login login;
  private Bitmap bitmap;
  private WebSettings webSettings;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personal_info);
    ClientApplication.addActivity(this);
    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);

    ButterKnife.bind(this);
    url = getIntent().getStringExtra("Url");
    photoPicker = new PhotoPicker(this);
    initWebView();
  }

  @OnClick({ R.id.Back })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.Back:
        finish();
        break;

      default:
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The hardware back key goes back one page while the WebView has history, and only closes the
    // activity once it has none.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
      myWebView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void initWebView() {
    sharedPrefs = new PreferenceStore(this, "LoginInfo");
    String content = sharedPrefs.getContent();
    // Parses only when something is stored, so a signed-out user keeps a null login and an empty
    // token.
    if (!AppUtil.isBlank(content)) {
      login = new Gson().fromJson(content, Login.class);
      token = login.getToken();
    }
    myWebView.setVerticalScrollbarOverlay(true);
    webSettings = myWebView.getSettings();
    webSettings.setBlockNetworkImage(false);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    // With DOM storage and the app cache off, and LOAD_NO_CACHE set, every load fetches from the
    // network.
    webSettings.setDomStorageEnabled(false);
    webSettings.setAppCacheEnabled(false);
    myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    urlParameter = "token=" + token;

    ToastUtil.log("SignFragment url=", "" + url);
    jsInterface = new JsInterface(this);
    jsInterface.setSelectImage(photoPicker);
    // The bridge is added before the first load so the starting page can call it.
    myWebView.addJavascriptInterface(jsInterface, "AndroidWebView");

    Map<String, String> map = new HashMap<>();
    try {
      String packageName = this.getPackageName();
      String uuid = AppUtil.getUuid(this);
      String sourceIp = new PreferenceStore(this, "SourceIp").getContent();

      TelephonyManager mTelephonyManager =
          (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
      String imei = "";
      // The IMEI stays empty unless READ_PHONE_STATE is already granted; no permission request is
      // made here.
      if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
          == PackageManager.PERMISSION_GRANTED) {
        imei = mTelephonyManager.getDeviceId();
      }
      String model = Build.MODEL;
      String mobileManufacturer = Build.MANUFACTURER;
      String deviceId = DeviceInfo.getDeviceId();
      PackageManager p = this.getPackageManager();
      PackageInfo info = p.getPackageInfo(this.getPackageName(), 0);
      String version = info.versionName;

      String operatorName = NetworkUtils.getNetOperatorName(this);
      String netWorkState = NetworkUtils.getNetworkState(this);

      // Every lookup runs before any put, so an exception from any of them, such as from
      // getPackageInfo, leaves the map empty and the page loads without headers.
      map.put("NetOperatorName", operatorName);
      map.put("NetWorkState", netWorkState);
      map.put("PackageName", packageName);
      map.put("UUID", uuid);
      map.put("IP", sourceIp);
      map.put("Token", token);
      map.put("IMEI", imei);
      map.put("Version", version);
      map.put("MobileModel", model);
      map.put("MobileManufacturer", mobileManufacturer);
      map.put("DeviceId", deviceId);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The map goes out as extra HTTP headers on this first request only. Later navigations use
    // loadUrl(url), which sends none of them.
    myWebView.loadUrl(url, map);
    myWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ToastUtil.log("SignFragment shouldOverrideUrlLoading url=", url);
        // The bridge is kept only for urls that AppUtil.isOnHostOf accepts against the base url or
        // the starting url; for every other url it is removed before loading.
        if (AppUtil.isOnHostOf(url, AppUtil.getBaseUrl(PersonalInfoActivity.this), PersonalInfoActivity.this.url)) {
          view.addJavascriptInterface(jsInterface, "AndroidWebView");
        } else {
          view.removeJavascriptInterface("AndroidWebView");
        }
        view.loadUrl(url);
        // Returning true tells the WebView this activity has already loaded the url itself.
        return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 119: photo file written by the picker, 136: image picked by uri
    switch (requestCode) {
      case 119:
        // Nothing happens if the picker has no file, or the file is missing on disk.
        File mPhotoFile = photoPicker.getPhotoFile();
        if (mPhotoFile != null && mPhotoFile.exists()) {
          String imagePath = mPhotoFile.getAbsolutePath();
          handleSelectedImage(imagePath);
        }
        break;

      case 136:
        if (data != null) {
          Uri selectedImage = data.getData();
          if (selectedImage != null) {
            ToastUtil.log("PersonalInfoActivity selectedImage=", "" + selectedImage);
            // UriUtil turns the picked content uri into a file path so the same decoding path can
            // be used as for case 119.
            String imagePath = UriUtil.getPath(this, selectedImage);
            handleSelectedImage(imagePath);
          }
        }
        break;

      default:
    }
  }

  /**
   * Recycles any earlier bitmap first, so only one decoded image is held at a time.
   */
  private void handleSelectedImage(String path) {
    ToastUtil.log("PersonalInfoActivity uri=", "" + path);
    // Reads the EXIF rotation from the file before decoding, because the decoded bitmap carries no
    // orientation.
    int degree = BitmapUtils.getExifRotation(path);
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
      bitmap = null;
    }
    // Decodes with 350 by 350 as the requested size, then replaces the reference with the rotated
    // result.
    bitmap = BitmapUtils.decodeSampledBitmap(path, 350, 350);
    bitmap = BitmapUtils.rotateBitmap(bitmap, degree);

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // JPEG at quality 100; the Base64 text is passed to the page as a single-quoted argument of
    // setPhotoData.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    byte[] bytes = out.toByteArray();
    String base64Image = new String(Base64.encode(bytes, Base64.DEFAULT));
    myWebView.loadUrl("javascript:setPhotoData('" + base64Image + "')");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Only the field is cleared; the WebView itself is not destroyed here.
    myWebView = null;
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
      bitmap = null;
    }
    // Removes the file the picker wrote, if any, once the screen is gone.
    photoPicker.deletePhoto();
  }
}
