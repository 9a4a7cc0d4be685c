/*
 * Posted on the event bus by each row that SlidingMenuBaseFragment adds, carrying the EVENT value
 * the row was built with.
 */
package com.alvavex.svenbenny.applib.events;

/**
 * A row of the sliding menu was chosen.
 */
public final class SlidingMenuEvent {
    public enum EVENT {
        NOW_READING, STORELIBRARY, IMPORT_EXPORT, FAVORITES, MYACCOUNT, HELP, LIVE, ABOUT, ALERTS, FEEDBACK
    }

    public final EVENT mEvent;

    public SlidingMenuEvent(EVENT event) {
        mEvent = event;
    }
}
