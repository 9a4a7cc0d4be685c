/*
 * A single shared client on which initialize must run first. It fills ServicePlusConfig with the
 * ids, the base address and the external archive and issue folders, and it builds the user agent
 * and the app config address. fetchAppConfig then downloads that address on a background thread
 * and parses the JSON into the library, the session token and an AppConfig. It then posts a
 * ServicePlusGetAppConfigCompleteEvent with the outcome on the main thread.
 */
package com.alvavex.svenbenny.serviceplus;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.alvavex.svenbenny.serviceplus.events.ServicePlusGetAppConfigCompleteEvent;
import com.alvavex.svenbenny.serviceplus.pojos.AppConfig;
import com.alvavex.svenbenny.serviceplus.pojos.Library;

import de.greenrobot.event.EventBus;
import downloader.ContentDownloader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;

/**
 * Client of the Service Plus server: keeps the app's identity and fetches its app config, with the
 * library, the products and, when the device has a session, its session token.
 */
public final class ServicePlus {
    public static final ServicePlus sInstance = new ServicePlus();
    private static final String TAG = ServicePlus.class.getSimpleName();
    public boolean initialized;
    public boolean appConfigReceived;
    public AppConfig appConfig;
    public String userAgent;
    public String sessionToken;
    private String appConfigUrl;
    private boolean fetching;

    public void initialize(Context context, String brandId, String appName, String apiKey, String deviceId, String url) {
        ServicePlusConfig config = ServicePlusConfig.instance;
        config.appId = brandId;
        config.apiBase = url;
        config.deviceId = deviceId;
        // getExternalFilesDir creates the app's folder when it is missing.
        config.archivePath = context.getExternalFilesDir("archive").getPath();
        config.issuesPath = context.getExternalFilesDir("issues").getPath();
        userAgent = appName + " (Android " + Build.VERSION.RELEASE + ")";
        // The base is joined without a separator, so it must end with a slash: a base of x/ gives
        // x/v5/appconfig?brand_id=….
        appConfigUrl = url + "v5/appconfig?brand_id=" + brandId + "&api_key=" + apiKey + "&device_id=" + deviceId;
        initialized = true;
    }

    /**
     * Fetches the app config off the main thread, then posts a ServicePlusGetAppConfigCompleteEvent
     * that tells whether it came. A call while a fetch is under way starts none: that fetch's event
     * answers it.
     */
    public void fetchAppConfig() {
        if (fetching) {
            return;
        }
        fetching = true;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    JSONObject json = new JSONObject(ContentDownloader.read(new URL(appConfigUrl)));
                    // getJSONObject throws JSONException when library is missing, so such a config
                    // counts as failed and nothing after this line is set.
                    ServicePlusConfig.instance.library = new Library(json.getJSONObject("library"));
                    // optString with a null fallback leaves no token when the key is absent,
                    // replacing any earlier token.
                    sessionToken = json.optString("sessionToken", null);
                    ServicePlusConfig.instance.sessionToken = sessionToken;
                    appConfig = new AppConfig(json);
                    // Stays true after later failed fetches; the event's success tells the outcome
                    // of each fetch.
                    appConfigReceived = true;
                    return true;
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "Could not get the app config", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // Cleared before posting, so a handler of the event can start a new fetch.
                fetching = false;
                EventBus.getDefault().post(new ServicePlusGetAppConfigCompleteEvent(success));
            }
        }.execute();
    }
}
