// Stand-in for RongCloud IMKit's bundled event bus: io.rong.eventbus.EventBus (the code only unregisters).
package io.rong.eventbus;

import android.util.Log;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final Set<Object> subscribers = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void unregister(Object subscriber) {
        // Nothing fills this set, so each call warns; EventBus removes subscriptions.
        if (!subscribers.remove(subscriber)) {
            Log.w("EventBus", "not registered: " + subscriber.getClass().getName());
        }
    }
}
