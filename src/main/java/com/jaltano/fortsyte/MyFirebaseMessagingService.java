/*
 * Receives Firebase Cloud Messaging messages and shows those that carry a notification payload as
 * a system notification on the "default" channel. An image URL in the payload is downloaded with
 * Glide and shown as a big picture. Both branches in onMessageReceived call showNotification with
 * the same arguments, so foreground and background handling are the same.
 */
package com.jaltano.fortsyte;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data-only messages have no notification part and are dropped here.
        if (remoteMessage.getNotification() == null) return;

        String title = remoteMessage.getNotification().getTitle();
        String message = remoteMessage.getNotification().getBody();
        String imageUrl = remoteMessage.getNotification().getImageUrl() != null ? remoteMessage.getNotification().getImageUrl().toString() : null;

        if (isAppInBackground()) {
            showNotification(title, message, imageUrl);
        } else {
            // Handle the notification when the app is in the foreground
            showNotification(title, message, imageUrl);
        }
    }

    private void showNotification(String title, String message, String imageUrl) {
        Context context = getApplicationContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default")
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.app_logo_mini)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        if (imageUrl != null) {
            try {
                // get() blocks until the bitmap loads, which works because onMessageReceived runs
                // off the main thread; on failure the notification is posted without the picture.
                Bitmap bitmap = Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist on API 26 and later before notify, and its id matches the
        // builder's "default".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default", "FCM Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // A fixed id of 0 makes each new message replace the previous notification.
        notificationManager.notify(0, builder.build());
    }

    private boolean isAppInBackground() {
        return false;
    }
}
