/*
 * Sends HTTP requests through one shared, lazily built OkHttp client and reports each outcome on
 * an EventBus instead of returning it. doGet, doPostForm, doPostJson and uploadImage each gather
 * the same data and attach it as headers: app version, the IMEI (only when READ_PHONE_STATE is
 * granted), device model and maker, the stored SourceIp text, a UUID and network details. Each
 * then enqueues its call. A reply arrives later on an OkHttp worker thread as a CommonResponse,
 * and a transport failure as a CommonError. Both carry the caller's code and uri so subscribers
 * can match an event to its request. An exception while building a request is caught and also
 * posted as a CommonError, so callers learn of build failures the same way as network ones.
 */
package com.braratia.lite4.Controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.util.DeviceInfo;
import com.braratia.lite4.util.Logger;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AccessRequest {
    /**
     * Built on first use by getClient and reused afterwards; each request method also reassigns it
     * from getClient's result.
     */
    private static OkHttpClient client = null;
    /**
     * Holds the Context of the most recent request; the catch blocks pass it to ExceptionLogger.
     */
    private static Context context;
    // Create a trust manager that validates certificate chains with the platform's default trust store
    public static TrustManager[] platformTrustManagers = new TrustManager[] { new
            X509TrustManager() {
                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    // Each call asks platformTrustManager for a fresh default manager. If none can
                    // be built, the accepted-issuer list is empty instead of throwing.
                    try {
                        return platformTrustManager().getAcceptedIssuers();
                    } catch (CertificateException e) {
                        return new X509Certificate[0];
                    }
                }
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                    platformTrustManager().checkClientTrusted(chain, authType);
                }
                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                    // Delegates to the platform default. A CertificateException from it, including
                    // one that wraps a factory failure, rejects the chain.
                    platformTrustManager().checkServerTrusted(chain, authType);
                }
            }
    };

    /**
     * Initialising the factory with a null KeyStore loads the platform's default trust anchors,
     * and the first X509TrustManager it yields is returned. Factory errors are rethrown wrapped in
     * CertificateException, the only checked exception the X509TrustManager methods declare.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }
    /**
     * Returns the shared client, building it on first use with connect, read and write timeouts of
     * three minutes each. If building throws, the error is reported and the current value is
     * returned; on a first call that value is null.
     */
    public static  OkHttpClient getClient(Context current_context)
    {
        try
        {
            if (client==null)
            {
                OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

                builder.connectTimeout(3, TimeUnit.MINUTES);
                builder.readTimeout(3, TimeUnit.MINUTES);
                builder.writeTimeout(3, TimeUnit.MINUTES);

                client = builder.build();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ExceptionLogger.reportException("AccessRequest getOkHttpClientInstance 异常:" + ex.toString(), current_context);
        }


        return client;
    }

    /**
     * Sends a GET to uri carrying the device headers, with accessKey in the Token header. code is
     * copied into every event posted to bus. Nothing is returned: the outcome arrives later as a
     * CommonResponse or CommonError, or at once as a CommonError if building the request throws.
     */
    static public void doGet(Context current_context, final String uri, final String accessKey, final int code, final EventBus bus){
        try{
            Log.i("AccessRequest", uri);
            ToastUtil.log("AccessRequest getMethod url=" , uri);
            context = current_context;
            client = getClient(current_context);

            PackageManager packageManager = context.getPackageManager();
            // versionName may be null when the package declares none, which is why it goes through
            // headerValue below.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName; //软件版本号


            String MobileModel="";
            String MobileManufacturer="";
            String uuid="";

            String IP="";

            String IMEI = "";
            String PackageName = "";
            String deviceId = "";

            String NetOperatorName = "";
            String NetWorkState = "";

            MobileModel = android.os.Build.MODEL;
            MobileManufacturer = android.os.Build.MANUFACTURER;
            deviceId = DeviceInfo.getDeviceId();

            TelephonyManager tm = (TelephonyManager) current_context
                    .getSystemService(current_context.TELEPHONY_SERVICE);
            // IMEI stays empty unless READ_PHONE_STATE is granted; without this check getDeviceId
            // would throw a SecurityException.
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(current_context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                IMEI = tm.getDeviceId();
            }
            //读取用户IP地址
            PreferenceStore sourceIpStore = new PreferenceStore(current_context, "SourceIp");
            // Text kept in the PreferenceStore named SourceIp, sent as the IP header.
            IP = sourceIpStore.getContent();
            uuid = AppUtil.getUuid(context);
            PackageName = context.getPackageName();
            NetOperatorName = NetworkUtils.getNetOperatorName(context);
            NetWorkState = NetworkUtils.getNetworkState(context);

            // OkHttp rejects header values that are null or hold control or non-ASCII characters.
            // Only Token, IMEI and Version pass through headerValue, so a null or such value among
            // the others makes the builder throw, and the call ends in the catch block with a
            // CommonError. A uri OkHttp cannot parse fails the same way.
            Request request = new Request.Builder()
                    .addHeader("Accept", "*/*")
                    .addHeader("NetOperatorName", NetOperatorName)
                    .addHeader("NetWorkState", NetWorkState)
                    .addHeader("PackageName", PackageName)
                    .addHeader("UUID", uuid)
                    .addHeader("IP", IP)
                    .addHeader("Token", headerValue(accessKey))
                    .addHeader("IMEI", headerValue(IMEI))
                    .addHeader("DeviceId", deviceId)
                    .addHeader("MobileModel", MobileModel)
                    .addHeader("MobileManufacturer", MobileManufacturer)
                    .url(uri)
                    .get()
                    .addHeader("Version", headerValue(versionName))
                    .build();


            Call getCall = client.newCall(request);
            // enqueue returns at once. The callbacks run later on an OkHttp dispatcher thread, so
            // subscribers get the events on that thread unless their thread mode moves them.
            getCall.enqueue(new Callback(){
                @Override
                public void onFailure(Call call, IOException e) {
                    CommonError<IOException> error = new CommonError<IOException>();
                    error.setCode(code);
                    error.setE(e);
                    error.setUri(uri);
                    bus.post(error);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Any HTTP status, 4xx and 5xx included, arrives here; only transport errors
                    // reach onFailure. The Response is posted with its body unread, so the
                    // subscriber handling this code must read or close it.
                    CommonResponse<Response> resp = new CommonResponse<Response>();
                    resp.setCode(code);
                    resp.setResponse(response);
                    resp.setUri(uri);
                    bus.post(resp);
                }
            });

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Catches every failure that happens before the call is queued, such as the package
            // lookup, header or URL checks, or a null client. The error is posted synchronously on
            // the caller's thread and also reported through ExceptionLogger.
            CommonError<Exception> error = new CommonError<Exception>();
            error.setCode(code);
            error.setE(ex);
            error.setUri(uri);
            bus.post(error);

            ExceptionLogger.reportException("AccessRequest doGet2 uri=" + uri + ",异常:" + ex.toString(), context);

        }
    }

    /**
     * Multipart form POST. Each entry of param becomes one form field through String.valueOf, so a
     * null value is sent as the text "null". A form needs one field at least: with a null or empty
     * param nothing is sent and a CommonError is posted.
     */
    static public void doPostForm(Context current_context, final String uri, Map<String, String> param, final String accessKey, final int code, final EventBus bus) {
        try{
            Log.i("AccessRequest", uri);
            context = current_context;
            client = getClient(current_context);

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName; //软件版本号
            String IMEI = "";
            TelephonyManager tm = (TelephonyManager) current_context
                    .getSystemService(current_context.TELEPHONY_SERVICE);
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(current_context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                IMEI = tm.getDeviceId();
            }
            // Logs the whole param map, the version and the package name at error level before
            // sending.
            Logger.e("AccessRequest getPost url=" + uri + ",jsonContent=" + String.valueOf(param)+",versionName="+versionName+"PackageName()"+context.getPackageName());
            final MultipartBody.Builder  builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // A null key is sent as the field name "null", in the same way the doc above describes
            // for values.
            if (param != null) {
                // map 里面是请求中所需要的 key 和 value
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    builder.addFormDataPart(String.valueOf(entry.getKey()),
                            String.valueOf(entry.getValue()));
                }
            }

            String MobileModel="";
            String MobileManufacturer="";
            String uuid="";

            String IP="";

            String PackageName = "";
            String deviceId = "";

            String NetOperatorName = "";
            String NetWorkState = "";

            //读取用户IP地址
            PreferenceStore sourceIpStore = new PreferenceStore(current_context, "SourceIp");
             IP = sourceIpStore.getContent();
            // The form is built before the device and network lookups below, so an empty form
            // throws here and skips them.
            MultipartBody requestBody=builder.build();

            MobileModel = android.os.Build.MODEL;
            MobileManufacturer = android.os.Build.MANUFACTURER;
            deviceId = DeviceInfo.getDeviceId();

            uuid = AppUtil.getUuid(context);
            PackageName = context.getPackageName();
            NetOperatorName = NetworkUtils.getNetOperatorName(context);
            NetWorkState = NetworkUtils.getNetworkState(context);
            // Same header set as doGet, with the multipart form as the POST body; OkHttp chooses
            // the boundary.
            Request request = new Request.Builder()
                    .addHeader("Accept", "*/*")
                    .addHeader("PackageName", PackageName)
                    .addHeader("UUID", uuid)
                    .addHeader("IP", IP)
                    .addHeader("NetOperatorName", NetOperatorName)
                    .addHeader("NetWorkState", NetWorkState)
                    .addHeader("Token", headerValue(accessKey))
                    .addHeader("IMEI", headerValue(IMEI))
                    .addHeader("DeviceId", deviceId)
                    .addHeader("MobileModel", MobileModel)
                    .addHeader("MobileManufacturer", MobileManufacturer)
                    .url(uri)
                    .addHeader("Version", headerValue(versionName))
                    .post(requestBody)
                    .build();
            Call postCall = client.newCall(request);
            // Same event contract as doGet: any HTTP status posts a CommonResponse whose body the
            // subscriber owns, and only transport errors post a CommonError.
            postCall.enqueue(new Callback(){
                @Override
                public void onFailure(Call call, IOException e) {
                    CommonError<IOException> error = new CommonError<IOException>();
                    error.setCode(code);
                    error.setE(e);
                    error.setUri(uri);
                    bus.post(error);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    CommonResponse<Response> resp = new CommonResponse<Response>();
                    resp.setCode(code);
                    resp.setResponse(response);
                    resp.setUri(uri);
                    bus.post(resp);
                }
            });

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Failures before queuing, including the empty-form case, are posted here and also
            // sent to ExceptionLogger.
            CommonError<Exception> error = new CommonError<Exception>();
            error.setCode(code);
            error.setE(ex);
            error.setUri(uri);
            bus.post(error);
            ExceptionLogger.reportException("AccessRequest doPost uri=" + uri + ",异常:" + ex.toString(), context);
        }
    }


    /**
     * POSTs jsonContent as the body with the same headers as doGet. The text is sent as given,
     * without checking that it parses as JSON, and results reach bus tagged with code and uri.
     */
    static public void doPostJson(Context current_context, final String uri, String jsonContent, final String accessKey, final int code, final EventBus bus) {
        try{
            context = current_context;
            client = getClient(current_context);

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName; //软件版本号
            String IMEI = "";
            TelephonyManager tm = (TelephonyManager) current_context
                    .getSystemService(current_context.TELEPHONY_SERVICE);
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(current_context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                IMEI = tm.getDeviceId();
            }
            // Logs the full body text and version before sending.
            ToastUtil.log("AccessRequest getPost url=" , uri + ",jsonContent=" + jsonContent +",versionName="+versionName);
            // The charset in this media type makes RequestBody.create encode the string as UTF-8.
            // A null jsonContent makes create throw, which ends in the catch block.
            MediaType JSON = MediaType.parse("application/json;charset=utf-8");
            RequestBody  requestBody = RequestBody.create(JSON, jsonContent);

            String MobileModel="";
            String MobileManufacturer="";
            String uuid="";

            String IP="";

            String PackageName = "";
            String deviceId = "";

            //读取用户IP地址
            PreferenceStore sourceIpStore = new PreferenceStore(current_context, "SourceIp");
            IP = sourceIpStore.getContent();


            MobileModel = android.os.Build.MODEL;
            MobileManufacturer = android.os.Build.MANUFACTURER;
            deviceId = DeviceInfo.getDeviceId();
            uuid = AppUtil.getUuid(context);
            PackageName = context.getPackageName();
            String NetOperatorName = "";
            String NetWorkState = "";
            NetOperatorName = NetworkUtils.getNetOperatorName(context);
            NetWorkState = NetworkUtils.getNetworkState(context);
            Request request = new Request.Builder()
                    .addHeader("Accept", "*/*")
                    .addHeader("NetOperatorName", NetOperatorName)
                    .addHeader("NetWorkState", NetWorkState)
                    .addHeader("PackageName", PackageName)
                    .addHeader("UUID", uuid)
                    .addHeader("IP", IP)
                    .addHeader("Token", headerValue(accessKey))
                    .addHeader("IMEI", headerValue(IMEI))
                    .addHeader("DeviceId", deviceId)
                    .addHeader("MobileModel", MobileModel)
                    .addHeader("MobileManufacturer", MobileManufacturer)
                    .url(uri)
                    .addHeader("Version", headerValue(versionName))
                    .post(requestBody)
                    .build();
            Call postCall = client.newCall(request);
            // Posts the same events as doGet, from an OkHttp worker thread.
            postCall.enqueue(new Callback(){
                @Override
                public void onFailure(Call call, IOException e) {
                    CommonError<IOException> error = new CommonError<IOException>();
                    error.setCode(code);
                    error.setE(e);
                    error.setUri(uri);
                    bus.post(error);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    CommonResponse<Response> resp = new CommonResponse<Response>();
                    resp.setCode(code);
                    resp.setResponse(response);
                    resp.setUri(uri);
                    bus.post(resp);
                }
            });

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            CommonError<Exception> error = new CommonError<Exception>();
            error.setCode(code);
            error.setE(ex);
            error.setUri(uri);
            bus.post(error);
            ExceptionLogger.reportException("AccessRequest doPost uri=" + uri + ",异常:" + ex.toString(), context);
        }
    }

    /**
     * Uploads bitmap as a multipart form with a token field and a JPEG part named file. accessKey
     * is sent both as that field and as the Token header, and results reach bus tagged with code
     * and uri, as in doGet.
     */
    public static void uploadImage(final Context current_context, final Bitmap bitmap, final String accessKey, final String uri, final int code, final EventBus bus) {
        try{
            context = current_context;
            client = getClient(current_context);

            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String time = dateFormat.format(date);
            // The name is "_time_", then 17 digits of local time from year down to millisecond,
            // then ".jpg". Two uploads in the same millisecond get the same name.
            String fielName = "_time_" + time + ".jpg";
            //获取应用版本号
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName; //软件版本号
            String MobileModel="";
            String MobileManufacturer="";
            String uuid="";

            String IP="";

            String IMEI = "";
            String PackageName = "";
            String deviceId = "";

            MobileModel = android.os.Build.MODEL;
            MobileManufacturer = android.os.Build.MANUFACTURER;
            deviceId = DeviceInfo.getDeviceId();

            TelephonyManager tm = (TelephonyManager) current_context
                    .getSystemService(current_context.TELEPHONY_SERVICE);
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(current_context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                IMEI = tm.getDeviceId();
            }
            //读取用户IP地址
            PreferenceStore sourceIpStore = new PreferenceStore(current_context, "SourceIp");
            IP = sourceIpStore.getContent();

            // addFormDataPart does not accept a null value, so a null accessKey fails here even
            // though the Token header would take it. The bytes come from ImageBytes.bitmapToBytes
            // and are labelled image/jpg.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("token", accessKey)
                    .addFormDataPart("file", fielName, //文件参数
                            RequestBody.create(MediaType.parse("image/jpg"), ImageBytes.bitmapToBytes(bitmap)))
                    .build();
            String NetOperatorName = "";
            String NetWorkState = "";
            uuid = AppUtil.getUuid(context);
            PackageName = context.getPackageName();
            NetOperatorName = NetworkUtils.getNetOperatorName(context);
            NetWorkState = NetworkUtils.getNetworkState(context);

            // Same headers as the other requests in a different order, which does not change what
            // is sent.
            Request request = new Request.Builder()
                    .addHeader("Accept", "*/*")
                    .addHeader("PackageName", PackageName)
                    .addHeader("Token", headerValue(accessKey))
                    .addHeader("UUID", uuid)
                    .addHeader("IP", IP)
                    .addHeader("IMEI", headerValue(IMEI))
                    .addHeader("DeviceId", deviceId)
                    .addHeader("Version", headerValue(versionName))
                    .addHeader("MobileModel",MobileModel)
                    .addHeader("NetOperatorName", NetOperatorName)
                    .addHeader("NetWorkState", NetWorkState)
                    .addHeader("MobileManufacturer",MobileManufacturer)
                    .url(uri)
                    .post(requestBody)
                    .build();

            Call postCall = client.newCall(request);
            // onResponse is declared before onFailure here, but the events posted are the same as
            // in doGet.
            postCall.enqueue(new Callback(){

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    CommonResponse<Response> resp = new CommonResponse<Response>();
                    resp.setCode(code);
                    resp.setResponse(response);
                    resp.setUri(uri);
                    bus.post(resp);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    CommonError<IOException> error = new CommonError<IOException>();
                    error.setCode(code);
                    error.setE(e);
                    error.setUri(uri);
                    bus.post(error);
                }

            });
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // Build failures are posted as a CommonError as elsewhere, but unlike the other three
            // request methods they are not sent to ExceptionLogger.
            CommonError<Exception> error = new CommonError<Exception>();
            error.setCode(code);
            error.setE(ex);
            error.setUri(uri);
            bus.post(error);
        }
    }

    /** OkHttp refuses a null header value; a missing one is sent empty. */
    private static String headerValue(String value) {
        return value == null ? "" : value;
    }
}
