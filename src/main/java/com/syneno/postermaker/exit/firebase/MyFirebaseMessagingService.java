/*
 * Turns Firebase data messages into big-picture notifications. onMessageReceived takes the
 * "message" entry of the data map and passes it to handleDataMessage. That method splits the entry
 * into fields, downloads an icon and a banner, builds a notification that opens the given URL when
 * tapped, posts it and plays a sound resource. Any exception along that path is printed and the
 * message is dropped without a notification.
 */
package com.syneno.postermaker.exit.firebase;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syneno.postermaker.R;

import java.io.InputStream;
import java.net.URL;

@SuppressLint("Registered")
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getData() != null) {
            Log.w("sbg1", "" + remoteMessage.getData().get("message"));
            Log.w("sbg1", "MessagingService :" + remoteMessage.getData().get("message"));
            // A data map without a "message" key passes null here, so the split in
            // handleDataMessage throws and its catch swallows the error.
            this.handleDataMessage(remoteMessage.getData().get("message"));
        }
    }

    /**
     * From API 24 on, the flag form is used; older versions only offer the one-argument call.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Cancels every notification this app has posted, including the one with id 101 below.
     */
    public static void clearNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    // Payload format: message#title#appURL#iconURL#bannerURL
    private void handleDataMessage(String data) {
        try {
            // split drops trailing empty strings, so "a#b#c#d#" gives four parts and reading index
            // 4 throws. Parts beyond the fifth are ignored. A "#" inside the message shifts every
            // later field.
            String[] data_array = data.split("#");
            String title = data_array[1];
            String message = data_array[0];
            String appURL = data_array[2];
            String iconURL = data_array[3];
            String bannerURL = data_array[4];
            Log.w("devlog", "title  :  " + title);
            Log.w("devlog", "message  :  " + message);
            Log.w("devlog", "appURL  :  " + appURL);
            Log.w("devlog", "iconURL  :  " + iconURL);
            Log.w("devlog", "bannerURL  :  " + bannerURL);
            Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));
            resultIntent.putExtra("message", message);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext());
            // Request code 0 with FLAG_CANCEL_CURRENT cancels the PendingIntent of any earlier
            // notification and creates a fresh one with this message.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");
            Bitmap bitmap_icon, bitmap;
            // Both images are fetched on the calling thread and closed by try-with-resources. If
            // either URL fails to open, nothing is posted. decodeStream returns null for data it
            // cannot decode.
            try (InputStream iconStream = new URL(iconURL).openConnection().getInputStream();
                 InputStream bannerStream = new URL(bannerURL).openConnection().getInputStream()) {
                bitmap_icon = BitmapFactory.decodeStream(iconStream);
                bitmap = BitmapFactory.decodeStream(bannerStream);
            }
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bitmap);
            bigPictureStyle.setBigContentTitle(title);
            // The summary shows the message with its HTML rendered to plain text. setContentText
            // below gets the unprocessed string.
            bigPictureStyle.setSummaryText(this.fromHtml(message).toString());
            Notification notification = builder.setSmallIcon(R.drawable.bell).setTicker(title).setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(title).setSound(alarmSound).setStyle(bigPictureStyle).setLargeIcon(bitmap_icon).setContentText(message).setContentIntent(resultPendingIntent).build();
            ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify(101, notification);
            this.playNotificationSound();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playNotificationSound() {
        try {
            // The same raw "notification" resource is also given to the builder. Here it is played
            // through a Ringtone, and errors are only printed.
            Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");
            RingtoneManager.getRingtone(this.getApplicationContext(), alarmSound).play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
