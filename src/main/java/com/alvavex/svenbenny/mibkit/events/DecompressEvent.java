/*
 * Holds two public flags and has no behavior; their meaning rests on what the code posting it
 * sets.
 */
package com.alvavex.svenbenny.mibkit.events;

/**
 * Tells how unpacking the imported archives went.
 */
public final class DecompressEvent {
    public boolean isDone;
    public boolean result;
}
