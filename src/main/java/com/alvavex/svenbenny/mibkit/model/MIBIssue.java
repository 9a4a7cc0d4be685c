/*
 * A new one has no id or title and an empty verticals list; ContentFragment shows such an issue
 * before one is loaded.
 */
package com.alvavex.svenbenny.mibkit.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An issue as MibParser reads it: its title and the names of its verticals.
 */
public final class MIBIssue {
    /** The key that the issue was loaded by. */
    public String issueId;
    public String title;
    public final List<String> verticals = new ArrayList<String>();
}
