/*
 * Posts a local notification each time the receiver fires. The title is the app name and the body
 * is the notification_text string, with the default notification sound and auto-cancel on tap.
 * Tapping the notification launches SplashScreen with the extra msg=fromNoti.
 */
package com.welritia.picturesque;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class NotiReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e("NotiReceiver", "onReceive: called" );
        Context appliContext = context.getApplicationContext();
        NotificationManager notificationManager;
        String CHANNEL_ID ="com.welritia.PicturesQue";
        String appName=appliContext.getResources().getString(R.string.app_name);

        String message = appliContext.getString(R.string.notification_text);
        Uri logoUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationManager =  (NotificationManager) appliContext.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appliContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher) //set icon for notification
                .setContentTitle(appName)
                .setLargeIcon(BitmapFactory.decodeResource(appliContext.getResources(), R.mipmap.ic_launcher))
                .setContentText(message)//set the notification message
                .setAutoCancel(true)//cancel notification after clicking
                .setSound(logoUri);


        // From Android O on, a notification needs an existing channel with its id to be shown, so
        // the channel is created on every broadcast before notify. Creating a channel that already
        // exists keeps the user's settings for it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            String channelName="Spin and Earn";
            // Create notification channel
            if(notificationManager!=null)
            {
                NotificationChannel notificationChannel = new NotificationChannel(
                        CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        Intent launchIntent = new Intent(appliContext, SplashScreen.class);
        launchIntent.putExtra("msg","fromNoti");
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context has no activity task to
        // start SplashScreen in.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(appliContext, 0, launchIntent, 0);
        mBuilder.setContentIntent(pendingIntent);

        if(notificationManager!=null)
        {
            // The fixed id 0 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(0, mBuilder.build());
        }
    }
}
