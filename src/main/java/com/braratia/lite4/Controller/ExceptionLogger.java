/*
 * Sends an exception description to an Aliyun log store, together with device, network, app
 * version and logged-in user details. reportException reads the login record and the ParamsConfig
 * record from PreferenceStore, and decodes the log credentials, endpoint, project and log store
 * from the config's Base64 fields. It then builds a one-entry log group and posts it
 * asynchronously. When no ParamsConfig is stored, nothing is sent.
 */
package com.braratia.lite4.Controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.SLSLog;
import com.google.gson.Gson;
import com.braratia.lite4.Model.Config;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExceptionLogger {

    /**
     * These static fields live for the whole process. Some are overwritten on every call, others
     * only when their source is read successfully, so earlier values can carry into later reports.
     */
    private static String appVersion = "";

    private static String token = "";
    private static String deviceId = "";
    private static String mobileModel = "";
    private static String mobileManufacturer = "";
    private static String ip = "";

    private static String accessKeyId = "";
    private static String accessKeySecret = "";
    private static String endpoint = "";
    private static String project = "";
    private static String logStore = "";

    private static String mobile = "";
    private static String userName = "";

    public static void reportException(String content, Context context) {

        // Device identity and the SourceIp text are refreshed on every call, before anything that
        // can fail.
        deviceId = DeviceInfo.getDeviceId();
        mobileModel = android.os.Build.MODEL;
        mobileManufacturer = android.os.Build.MANUFACTURER;

        PreferenceStore sourceIpStore = new PreferenceStore(context, "SourceIp");
        ip  = sourceIpStore.getContent();

        // Errors here, such as login text Gson cannot parse, are only printed, and the report goes
        // out with whatever values the fields already hold.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName; //软件版本号

            PreferenceStore loginStore = new PreferenceStore(context, "LoginInfo");
            String loginInfoString = loginStore.getContent(); //读取登录数据
            // token, mobile and userName change only when a login record is stored. Otherwise they
            // keep the last values set in this process, which are empty at start.
            if (!AppUtil.isBlank(loginInfoString)) {
                Gson gson = new Gson();
                Login login = gson.fromJson(loginInfoString, Login.class);
                token = login.getToken();
                mobile = login.getMobile();
                userName = login.getUsername();
            }
        } catch ( Exception ex) {
            ex.printStackTrace();
        }

        String NetOperatorName = NetworkUtils.getNetOperatorName(context);
        String NetWorkState = NetworkUtils.getNetworkState(context);

        String osVersion = Build.VERSION.RELEASE;

        PreferenceStore configStore = new PreferenceStore(context, "ParamsConfig");
        String config = configStore.getContent();
        // Without a stored config there are no credentials, and the method returns without
        // sending. This block is outside any try, so a config Gson cannot parse, or a missing or
        // invalid Base64 field, throws to the caller.
        if (!AppUtil.isBlank(config)) {
            Gson gson = new Gson();
            Config configure = gson.fromJson(config, Config.class);
            // The getLa, getLs, getLe, getLp and getLl values are Base64 text, decoded through
            // Base64Utils into the key id, key secret, endpoint, project and log store.
            accessKeyId = Base64Utils.decode(configure.getLa(), context);
            accessKeySecret = Base64Utils.decode(configure.getLs(), context);
            endpoint = Base64Utils.decode(configure.getLe(), context);
            project = Base64Utils.decode(configure.getLp(), context);
            logStore = Base64Utils.decode(configure.getLl(),context);

            com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider credentialProvider = new com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
            // 日志客户端配置
            com.aliyun.sls.android.sdk.ClientConfiguration conf = new com.aliyun.sls.android.sdk.ClientConfiguration();
            // Each request may wait 15 s to connect and 15 s on the socket, with up to 5
            // concurrent requests and 2 retries on error.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);

            SLSLog.enableLog();

            // A new client is created on every report; nothing is cached between calls.
            LOGClient logClient = new LOGClient(endpoint, credentialProvider, conf);

            // The group's topic is fixed, and its source is the stored IP, or " no ip " when that
            // is empty.
            com.aliyun.sls.android.sdk.model.LogGroup groupLog = new com.aliyun.sls.android.sdk.model.LogGroup("BraraTia Exception Log", TextUtils.isEmpty(ip) ? " no ip " : ip);
            //取UUID
            String uuid = AppUtil.getUuid(context);

            Log log = new Log();
            // Local time to the millisecond; the milliseconds follow the seconds with no
            // separator.
            log.PutContent("Current Time", new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss" + "SSS")
                    .format(new Date())); //当前时间
            log.PutContent("Exception Content", content);//异常日志信息
            log.PutContent("Version Name", appVersion);//app版本号
            log.PutContent("Mobile System Version Name", osVersion);//系统版本号
            log.PutContent("Token", token);
            log.PutContent("DeviceId", deviceId);
            log.PutContent("Mobile Model", mobileModel);
            log.PutContent("Mobile Manufacturer", mobileManufacturer);
            log.PutContent("Mobile", mobile);
            log.PutContent("User Name", userName);
            log.PutContent("UUID", uuid);
            log.PutContent("NetOperatorName", NetOperatorName);
            log.PutContent("NetWorkState", NetWorkState);
            // One entry per group, so each call sends a single record.
            groupLog.PutLog(log);
            
            try {
                // asyncPostLog returns before the upload finishes, and both callbacks are empty,
                // so neither success nor failure is observed. Only a LogException thrown while
                // queuing is caught, and it is just printed.
                logClient.asyncPostLog(new com.aliyun.sls.android.sdk.request.PostLogRequest(project, logStore, groupLog),
                        new com.aliyun.sls.android.sdk.core.callback.CompletedCallback<com.aliyun.sls.android.sdk.request.PostLogRequest, com.aliyun.sls.android.sdk.result.PostLogResult>() {
                            @Override
                            public void onSuccess(com.aliyun.sls.android.sdk.request.PostLogRequest putLogsRequest, com.aliyun.sls.android.sdk.result.PostLogResult putLogsResult) {
                            }

                            @Override
                            public void onFailure(com.aliyun.sls.android.sdk.request.PostLogRequest request, LogException exception) {

                            }
                        });
            } catch (LogException e) {
                e.printStackTrace();
            }
        }
    }
}
