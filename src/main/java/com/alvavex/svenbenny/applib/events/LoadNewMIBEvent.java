/*
 * A plain holder posted on the event bus; ContentFragment parses the named issue when it receives
 * one.
 */
package com.alvavex.svenbenny.applib.events;

/**
 * Loads the issue of key mMIBPath into the reading screen at vertical mStartVertical.
 */
public final class LoadNewMIBEvent {
    public String mMIBPath;
    public int mStartVertical;
}
