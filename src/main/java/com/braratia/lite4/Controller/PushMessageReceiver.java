/*
 * Handles push SDK broadcasts by their action string. Only the custom-message action does work: it
 * logs the payload, finishes MainActivity when the app is not in the foreground, and turns the
 * EXTRA JSON into a notification. showNotification parses that JSON as a PushMessage, fills a
 * custom RemoteViews layout, optionally loads an image with Glide into the icon view, and posts
 * the notification under an id from pm.hashCode(). buildSplashIntent gives the tap target,
 * SplashActivity, the raw JSON and that same id. Any exception in onReceive, such as a null bundle
 * or bad JSON, is caught and dropped.
 */
package com.braratia.lite4.Controller;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.google.gson.Gson;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.SplashActivity;
import com.braratia.lite4.Model.PushMessage;
import com.braratia.lite4.R;

import java.util.List;

public class PushMessageReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            } else if("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())){
                String messageId = bundle.getString("cn.jpush.android.MSG_ID");
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                ToastUtil.log("MyReceiver message=", message+",extras="+extras+",messageId="+messageId);
                // MainActivity is finished only when the process is not in the foreground. The
                // instance is null-checked because none may exist.
                if( isAppInBackground(context) ) {
                    if( MainActivity.instance!=null )  {
                        MainActivity.instance.finish();
                    }
                }
                showNotification(context,extras);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())){
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            }
        } catch (Exception e){

        }

    }

    public void showNotification(Context context, String message) {
        // When called from onReceive, null or malformed JSON leads to a null pm or a parse
        // exception, and both end in onReceive's catch without posting anything.
        PushMessage pm = new Gson().fromJson(
                message, PushMessage.class);

        // 获取状态通知栏管理
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel "1" is created on API 26 and above on every call. Creating an existing id again
        // is allowed and keeps the importance the user has set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("1", "notification channel", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("notification description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.item_notification);
        remoteViews.setTextViewText(R.id.noti_title, pm.getTitle());
        remoteViews.setTextViewText(R.id.noti_context, pm.getContent());

        // The same pm.hashCode() value serves as the PendingIntent request code, the Glide target
        // id and the notify id. Each distinct message therefore gets its own tap intent, and
        // FLAG_UPDATE_CURRENT only replaces extras for an equal id.
        PendingIntent intent = buildSplashIntent(context, message, pm.hashCode());

        Notification notification = new NotificationCompat.Builder(context).setContent(remoteViews).setSmallIcon(R.mipmap.round_icon)
                .setPriority(2).setVisibility(0).setChannelId("1").build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = remoteViews;
        }
        // Once the bitmap arrives, NotificationTarget places it in noti_icon and notifies again
        // under the same id. With a blank image_url no load starts, and the view keeps whatever
        // the layout sets.
        final NotificationTarget notificationTarget = new NotificationTarget(context, remoteViews, R.id.noti_icon, notification, pm.hashCode());
        if (!AppUtil.isBlank(pm.getImage_url())) {
            Glide.with(context)
                    .load(pm.getImage_url())
                    .asBitmap()
                    .placeholder(R.mipmap.round_icon)
                    .error(R.mipmap.round_icon)
                    .centerCrop()
                    .into(notificationTarget);
        }
        notification.contentIntent = intent;
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        notification.defaults = Notification.DEFAULT_ALL;
        notificationManager.notify(pm.hashCode(), notification);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed to start an Activity from outside an Activity context.
     * CLEAR_TOP clears anything above an existing SplashActivity in the task.
     */
    public PendingIntent buildSplashIntent(Context context, String message, int id) {
        Intent splashIntent = new Intent(context, SplashActivity.class);

        splashIntent.putExtra("PushMessage", message);
        splashIntent.putExtra("NotificationId", id);
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return PendingIntent.getActivity(
                context, id, splashIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Finds this package's process in the running list and reports background when its importance
     * is anything other than IMPORTANCE_FOREGROUND. If the process is not listed it returns false,
     * and a null list throws, which onReceive catches.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appInfo : runningAppProcesses) {
            if (appInfo.processName.equals(context.getPackageName())) {
                return appInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
