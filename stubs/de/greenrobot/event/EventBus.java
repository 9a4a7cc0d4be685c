package de.greenrobot.event;

/**
 * Stand-in for greenrobot's EventBus 2.4 under its real name: the same single bus as b.a.a.c_2,
 * whose obfuscated members it names.
 */
public final class EventBus extends b.a.a.c_2 {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus a() {
        return DEFAULT;
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        a(subscriber);
    }

    public void unregister(Object subscriber) {
        d(subscriber);
    }

    public void post(Object event) {
        e(event);
    }

    /** Posts the event and keeps it as the sticky event of its type. */
    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        e(event);
    }
}
