/*
 * One shared holder, filled by ServicePlus.initialize and by each app config fetch; only this
 * package writes deviceId.
 */
package com.alvavex.svenbenny.serviceplus;

import com.alvavex.svenbenny.serviceplus.pojos.Library;

import java.io.File;

/**
 * What the service told the app and where the app keeps its files.
 */
public final class ServicePlusConfig {
    public static final ServicePlusConfig instance = new ServicePlusConfig();
    public String appId;
    public String apiBase;
    public String sessionToken;
    public Library library;
    /** The folder of the import/export archives. */
    public String archivePath;
    /** The folder of the issues' folders. */
    public String issuesPath;
    String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    /** The folder where the app keeps the issue with the given key. */
    public File getIssueFolder(String key) {
        // The folder name is appId followed by the key; for example, appId A and key 7 give
        // issuesPath/A7.
        return new File(issuesPath, appId + key);
    }
}
