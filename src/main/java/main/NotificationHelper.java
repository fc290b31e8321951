package main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import com.mobiletracker.mobileapp.R;

/**
 * Posts notifications on the app's two channels (API 26 and later).
 */
public class NotificationHelper extends ContextWrapper {
    private static final String PRIMARY_CHANNEL = "default";
    private static final String SECONDARY_CHANNEL = "second";
    private NotificationManager manager;

    /**
     * Channel creation needs API 26 and runs on every construction. Creating a channel with an
     * existing id changes nothing.
     */
    public NotificationHelper(Context context) {
        super(context);
        // An existing channel's importance cannot be changed from code, so a new value here
        // reaches only fresh installs.
        getManager().createNotificationChannel(new NotificationChannel(PRIMARY_CHANNEL,
                getString(R.string.noti_channel_default), NotificationManager.IMPORTANCE_DEFAULT));
        getManager().createNotificationChannel(new NotificationChannel(SECONDARY_CHANNEL,
                getString(R.string.noti_channel_second), NotificationManager.IMPORTANCE_HIGH));
    }

    public Notification.Builder getNotification1(String title, String body) {
        return build(PRIMARY_CHANNEL, title, body);
    }

    public Notification.Builder getNotification2(String title, String body) {
        return build(SECONDARY_CHANNEL, title, body);
    }

    private Notification.Builder build(String channel, String title, String body) {
        return new Notification.Builder(getApplicationContext(), channel)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.iconn)
                .setAutoCancel(true);
    }

    /**
     * Posting with an id already shown replaces that notification.
     */
    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
}
