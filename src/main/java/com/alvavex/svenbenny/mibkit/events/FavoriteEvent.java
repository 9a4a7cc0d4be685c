/*
 * A plain holder posted on the event bus that names the issue and vertical it concerns.
 */
package com.alvavex.svenbenny.mibkit.events;

/**
 * A bookmark change that the renderer reports; type 2 removes bookmarks.
 */
public final class FavoriteEvent {
    public int mType;
    public String mIssueID;
    public String mVerticalID;
}
