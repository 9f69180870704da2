/*
 * Builds and posts one ongoing notification with id 257 on channel "10", and leaves the content
 * views to subclasses. The constructor creates the channel on Android O and later, and it creates
 * a WeakHandler. Subclasses send work through that handler and receive messages in
 * dispatchMessage, which the handler calls only while this object is still reachable.
 * buildNotification must run before the notification field is shown. cancel clears the handler
 * queue before it removes the notification.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.lang.ref.WeakReference;

import mobi.rennovik.weather.widget.samsung.galaxy.AppEnv;
import mobi.rennovik.weather.widget.samsung.galaxy.R;

public abstract class BaseNotification {
    protected static final String TAG = "BaseNotification";
    protected boolean enabled = true;
    protected WeakHandler handler;
    protected final Context context;
    protected Notification notification;
    protected final NotificationManagerCompat notificationCompat;

    public BaseNotification(Context context) {
        // The application context is kept so that this long-lived object does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.notificationCompat = NotificationManagerCompat.from(this.context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id "10" must match the id passed to the builder in buildNotification,
            // because on Android O and later a notification is posted to a channel by that id.
            NotificationChannel channel = new NotificationChannel("10", this.context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }

        this.enabled = true;
        // The no-argument Handler binds to the Looper of the constructing thread, so that thread
        // needs a Looper, and every posted task and message runs there.
        this.handler = new WeakHandler(this);
    }

    protected void buildNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "10");
        builder.setSmallIcon(R.mipmap.notify_statusbar_icon);
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setSortKey("sort_key_00");
        // Below Ice Cream Sandwich the time is a fixed constant, on Ice Cream Sandwich itself it
        // is the current time, and above it is the largest long value.
        long when = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 17000000L
                : (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH ? Long.MAX_VALUE
                : System.currentTimeMillis());
        builder.setWhen(when);
        this.notification = builder.build();
        Intent intent = new Intent(this.context, NotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notify_type", 257);
        intent.setAction("com.qihoo.mm.weather.action.function.MAIN");
        // Request code 257 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so
        // each build attaches a fresh one.
        this.notification.contentIntent = PendingIntent.getActivity(this.context, 257, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Subclasses attach their own RemoteViews after this returns.
        this.notification.contentView = null;
    }

    protected void showNotification(int id, Notification notification) {
        try {
            // Any exception from posting is dropped without logging.
            this.notificationCompat.notify(id, notification);
        } catch (Exception e) {
        }
    }

    protected abstract void dispatchMessage(Message message);

    public void cancel() {
        // Queued messages and posted tasks are removed first, so work already waiting on the
        // handler cannot post the notification again after it is removed.
        this.handler.removeCallbacksAndMessages(null);
        this.notificationCompat.cancel(257);
        if (!AppEnv.isNotSubProcess()) {
            this.update();
        }
    }

    protected abstract void update();

    /** Forwards messages to the owning notification without keeping it alive. */
    protected static final class WeakHandler extends Handler {
        private final WeakReference<BaseNotification> reference;

        public WeakHandler(BaseNotification owner) {
            this.reference = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message message) {
            // Messages are dropped once the owner has been garbage collected, because the
            // reference holds it only weakly.
            if (this.reference != null && this.reference.get() != null && message != null) {
                this.reference.get().dispatchMessage(message);
            }

        }
    }
}
