/*
 * Wraps one dynamic BroadcastReceiver around a single ReceiverCallback. register builds an
 * IntentFilter from the callback's non-empty actions, stores the callback under the lock and
 * registers the receiver with the application context. unregister clears the callback and removes
 * the receiver. An intent that has an action reaches the callback either at once or later on the
 * shared executor, as the callback's isImmediate chooses.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.ExecutorHolder;

public class BroadcastRegistry {

    /**
     * getContext fills this from App.getAppContext on first use.
     */
    private Context context = null;
    /**
     * Guards writes to callback and the whole of each deferred delivery, so unregister never
     * overlaps a queued onBroadcast.
     */
    private final Object lock = new Object();
    private ReceiverCallback callback = null;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A null intent, or one without an action, is dropped before the callback is
            // consulted.
            final String action = intent == null ? "" : intent.getAction();
            if (TextUtils.isEmpty(action))
                return;

            if (callback == null)
                return;

            // An immediate callback runs on the delivering thread, without the lock and without
            // the action check below.
            if (callback.isImmediate()) {
                callback.onBroadcast(intent);
            } else {
                final String actionName = action;
                // The deferred task reads callback again under the lock. A task queued before
                // unregister finds null and does nothing, and the action must still be in
                // getActions.
                ExecutorHolder.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            if (callback == null)
                                return;
                            final List<String> actions = callback.getActions();
                            if (actions != null && actions.contains(actionName)) {
                                callback.onBroadcast(intent);
                            }
                        }
                    }
                });
            }
        }
    };

    private BroadcastRegistry() {
    }

    public static BroadcastRegistry getInstance() {
        // Each call makes a new registry with its own receiver and callback slot, so register and
        // unregister must use the same instance.
        return new BroadcastRegistry();
    }

    private Context getContext() {
        if (context == null) {
            context = App.getAppContext();
        }
        return context;
    }

    public void sendBroadcast(Intent intent) {
        if (intent == null)
            return;
        getContext().sendBroadcast(intent);
    }

    /**
     * Nothing is registered while a callback is already held, or if the new one is null, lists no
     * actions or lists only empty strings. Example: actions ["", "A"] give a filter with just "A".
     */
    public void register(ReceiverCallback callback) {
        if (this.callback != null)
            return;

        if (callback == null)
            return;

        if (callback.getActions() == null)
            return;

        if (callback.getActions().isEmpty()) return;

        boolean noAction = true;
        IntentFilter filter = new IntentFilter();
        for (String action : callback.getActions()) {
            if (TextUtils.isEmpty(action))
                continue;
            filter.addAction(action);
            noAction = false;
        }

        if (noAction)
            return;

        // The callback is stored before registerReceiver, so a broadcast arriving right after
        // registration already finds it.
        synchronized (lock) {
            this.callback = callback;
        }

        try {
            getContext().registerReceiver(receiver, filter);
        } catch (Exception e) {
            // Not registered: the callback is dropped, so a later register call can try again.
            synchronized (lock) {
                this.callback = null;
            }
        }
    }


    public void unregister() {
        synchronized (lock) {

            // A repeated unregister, or one with no successful register before it, returns here
            // and leaves the receiver alone.
            if (this.callback == null) {
                return;
            }

            this.callback = null;

            // Exceptions from unregisterReceiver are swallowed, since the callback is already
            // cleared.
            try {
                getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
    }

    public interface ReceiverCallback {
        void onBroadcast(Intent intent);

        List<String> getActions();

        boolean isImmediate();
    }
}
