/*
 * A bus event whose flag tells whether to open the archive (true) or close it (false).
 */
package com.alvavex.svenbenny.whitelabelapplication.events;

/**
 * Opens the archive over the issues, or closes it.
 */
public final class ArchiveEvent {
    /**
     * False when made by the no-argument constructor.
     */
    public final boolean mOpenArchive;

    /** Closes the archive. */
    public ArchiveEvent() {
        this(false);
    }

    public ArchiveEvent(boolean openArchive) {
        mOpenArchive = openArchive;
    }
}
