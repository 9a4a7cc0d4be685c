/*
 * ContentFragment handles it by passing mVerticalPosition to MibView.jumpTo.
 */
package com.alvavex.svenbenny.mibkit.events;

/**
 * Moves the reading screen to a vertical of the current issue.
 */
public final class JumpEvent {
    public int mVerticalPosition;
}
