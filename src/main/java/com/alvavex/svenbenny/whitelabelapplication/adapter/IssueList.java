/*
 * A one-method interface that gives the title of a page of issues.
 */
package com.alvavex.svenbenny.whitelabelapplication.adapter;

/**
 * A page of the issues screen: a list of issues with its title.
 */
public interface IssueList {
    String getTitle();
}
