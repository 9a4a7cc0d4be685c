/*
 * ServicePlus.fetchAppConfig posts this on the main thread; success is false when the download or
 * the JSON parsing failed.
 */
package com.alvavex.svenbenny.serviceplus.events;

/**
 * Posted when fetching the app config has ended.
 */
public final class ServicePlusGetAppConfigCompleteEvent {
    public final boolean success;

    public ServicePlusGetAppConfigCompleteEvent(boolean success) {
        this.success = success;
    }
}
