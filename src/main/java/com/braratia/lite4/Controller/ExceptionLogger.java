package com.braratia.lite4.Controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.a.a;
import com.aliyun.sls.android.sdk.b_2;
import com.aliyun.sls.android.sdk.d_2;
import com.google.gson.Gson;
import com.braratia.lite4.Model.Config;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sends one log entry per call to a remote log store. Nothing is sent when the "ParamsConfig"
 * preference is blank, because the store credentials and location come only from there.
 */
public class ExceptionLogger {

    private static String appVersion = "";

    /**
     * Static and never cleared: when a later call finds no login data, the token, mobile and user
     * name from an earlier call are sent again.
     */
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

        deviceId = DeviceInfo.getDeviceId();
        mobileModel = android.os.Build.MODEL;
        mobileManufacturer = android.os.Build.MANUFACTURER;

        PreferenceStore sourceIpStore = new PreferenceStore(context, "SourceIp");
        ip  = sourceIpStore.getContent();

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName; //软件版本号

            PreferenceStore loginStore = new PreferenceStore(context, "LoginInfo");
            String loginInfoString = loginStore.getContent(); //读取登录数据
            if (!AppUtil.isBlank(loginInfoString)) {
                Gson gson = new Gson();
                // A login string that fails to parse is caught below, and the report still goes
                // out with the values already held.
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
        if (!AppUtil.isBlank(config)) {
            Gson gson = new Gson();
            // Each field is stored Base64-encoded and decoded here. This parse is outside the try
            // above, so its exception propagates to the caller.
            Config configure = gson.fromJson(config, Config.class);
            accessKeyId = Base64Utils.decode(configure.getLa(), context);
            accessKeySecret = Base64Utils.decode(configure.getLs(), context);
            endpoint = Base64Utils.decode(configure.getLe(), context);
            project = Base64Utils.decode(configure.getLp(), context);
            logStore = Base64Utils.decode(configure.getLl(),context);

            com.aliyun.sls.android.sdk.core.a.d credentialProvider = new com.aliyun.sls.android.sdk.core.a.d(accessKeyId, accessKeySecret);
            // 日志客户端配置
            com.aliyun.sls.android.sdk.a_2 conf = new com.aliyun.sls.android.sdk.a_2();
            conf.c(15 * 1000);
            conf.b(15 * 1000);
            conf.a(5);
            conf.d(2);

            d_2.a();

            b_2 logClient = new b_2(endpoint, credentialProvider, conf);

            // Topic falls back to " no ip " when no source IP has been saved.
            com.aliyun.sls.android.sdk.a.b groupLog = new com.aliyun.sls.android.sdk.a.b("BraraTia Exception Log", TextUtils.isEmpty(ip) ? " no ip " : ip);
            //取UUID
            String uuid = AppUtil.getUuid(context);

            a log = new a();
            // Milliseconds follow the seconds with no separator, so 12:30:05 plus 123 ms reads
            // "12:30:05123".
            log.a("Current Time", new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss" + "SSS")
                    .format(new Date())); //当前时间
            log.a("Exception Content", content);//异常日志信息
            log.a("Version Name", appVersion);//app版本号
            log.a("Mobile System Version Name", osVersion);//系统版本号
            log.a("Token", token);
            log.a("DeviceId", deviceId);
            log.a("Mobile Model", mobileModel);
            log.a("Mobile Manufacturer", mobileManufacturer);
            log.a("Mobile", mobile);
            log.a("User Name", userName);
            log.a("UUID", uuid);
            log.a("NetOperatorName", NetOperatorName);
            log.a("NetWorkState", NetWorkState);
            groupLog.a(log);
            
            // Both callbacks are empty, so the outcome of the send is ignored; only a LogException
            // thrown while queuing is printed.
            try {
                logClient.a(new com.aliyun.sls.android.sdk.b.a(project, logStore, groupLog),
                        new com.aliyun.sls.android.sdk.core.b.a<com.aliyun.sls.android.sdk.b.a, com.aliyun.sls.android.sdk.c.a>() {
                            @Override
                            public void a(com.aliyun.sls.android.sdk.b.a putLogsRequest, com.aliyun.sls.android.sdk.c.a putLogsResult) {
                            }

                            @Override
                            public void a(com.aliyun.sls.android.sdk.b.a request, LogException exception) {

                            }
                        });
            } catch (LogException e) {
                e.printStackTrace();
            }
        }
    }
}
