package b.a.a;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for greenrobot's EventBus 2.4 under its obfuscated name; de.greenrobot.event.EventBus
 * is the same single bus under the real name. A posted event goes to every registered subscriber's
 * public onEvent... method that takes its type: onEventMainThread on the main thread, the others on
 * the posting thread.
 */
public class c_2 {
    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();
    protected final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<Class<?>, Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** getDefault. */
    public static c_2 a() {
        return EventBus.a();
    }

    /** register. */
    public void a(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /** unregister. */
    public void d(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** post. */
    public void e(final Object event) {
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                if (method.getName().startsWith("onEvent") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    if (method.getName().equals("onEventMainThread") && Looper.myLooper() != Looper.getMainLooper()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                invoke(method, subscriber, event);
                            }
                        });
                    } else {
                        invoke(method, subscriber, event);
                    }
                }
            }
        }
    }

    /** getStickyEvent. */
    public <T> T a(Class<T> eventType) {
        return eventType.cast(stickyEvents.get(eventType));
    }

    /** removeStickyEvent. */
    public boolean g(Object event) {
        return stickyEvents.remove(event.getClass(), event);
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
