/*
 * A bus event that tells whether the search is now open.
 */
package com.alvavex.svenbenny.whitelabelapplication.events;

/**
 * The issues screen's search opened or closed.
 */
public final class SearchEvent {
    public final boolean searchIsOpen;

    public SearchEvent(boolean searchIsOpen) {
        this.searchIsOpen = searchIsOpen;
    }
}
