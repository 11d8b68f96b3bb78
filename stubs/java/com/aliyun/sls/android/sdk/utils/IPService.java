// Stand-in for the Aliyun SLS Android SDK's com.aliyun.sls.android.sdk.utils.IPService: GETs the
// given URL on a thread and hands the reply body (the public IP) to the handler.
package com.aliyun.sls.android.sdk.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IPService {
    public static final int HANDLER_MESSAGE_GETIP_CODE = 1530101;

    private static IPService instance = new IPService();

    public static IPService getInstance() {
        return instance;
    }

    public void asyncGetIp(final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15 * 1000);
                    connection.setReadTimeout(15 * 1000);
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    connection.disconnect();
                    Message message = handler.obtainMessage(HANDLER_MESSAGE_GETIP_CODE, out.toString("UTF-8").trim());
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Log.w("IPService", "asyncGetIp " + url + " failed: " + e);
                }
            }
        }).start();
    }
}
