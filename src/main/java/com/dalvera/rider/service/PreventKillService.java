/*
 * Keeps the on-duty state visible as a foreground service. Every start command builds a
 * high-importance notification that opens MainActivity and promotes the service to the foreground
 * with it. Binding is not supported.
 */
package com.dalvera.rider.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dalvera.rider.R;
import com.dalvera.rider.mxhome.MainActivity;

import app.util.GeoBitmapUtil;

public class PreventKillService extends Service {

        /**
         * On Android O and later the notification names this channel id, and the channel itself is
         * created with the name below just before startForeground.
         */
        private String channelId = "channelId";
        private String channelName = "上班状态";

        /**
         * 前台进程通知
         */
        private void showForegroundNotification() {
            GeoBitmapUtil.AppLog.log("上班前台进程开启........");
            Notification.Builder builder = new Notification.Builder(PreventKillService.this.getApplicationContext());
            // 设置内容
            builder.setContentText(PreventKillService.this.getString(R.string.on_duty));
            // 设置标题
            builder.setContentTitle(PreventKillService.this.getString(R.string.reminder));
            // 设置小图标。
            builder.setSmallIcon(R.drawable.push);
            // 点击后消失。
            builder.setAutoCancel(true);
            // 设置通知时间。
            builder.setWhen(System.currentTimeMillis());
            // 设置PendingIntent.
            Intent it2 = new Intent(PreventKillService.this.getApplicationContext(), MainActivity.class);
            PendingIntent pt2 = PendingIntent.getActivity(PreventKillService.this.getApplicationContext(), 0, it2, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pt2);
            // Channels exist only from Android O, so older versions set no channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(channelId);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                @SuppressWarnings("deprecation")
                Notification notification = builder.build();
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel must exist before startForeground posts a notification that names
                // it; creating it again with the same id on later starts is allowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH));
                }
                // Id 1 is reused, so repeated start commands replace the same notification rather
                // than adding new ones.
                startForeground(1,notification);
            }
        }

        @Override
        public IBinder onBind(Intent intent) {

            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            showForegroundNotification();
            // The default return value is passed through, and the notification is rebuilt on every
            // call.
            return super.onStartCommand(intent, flags, startId);
        }
    }
