/*
 * Reads a JSON array of objects with name and path fields from url and turns it into ContentEntry
 * values. download fetches each entry from apiBase followed by the entry's path and writes it
 * under a folder. The static copy is also used by the wizard pages to move bytes between streams.
 */
package downloader;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files of an issue's content on the service and downloads them.
 */
public final class ContentDownloader {
    private static final String TAG = ContentDownloader.class.getSimpleName();
    private final URL url;
    private final String apiBase;

    /**
     * @param url     the content listing
     * @param apiBase the service address that the entries' paths are relative to
     */
    public ContentDownloader(URL url, String apiBase) {
        this.url = url;
        this.apiBase = apiBase;
    }

    /** The entries of the listing, or null when it can't be read. */
    public List<ContentEntry> listEntries() {
        // Any read or parse failure gives null for the whole listing, including a single object
        // lacking name or path; no partial list is returned.
        try {
            JSONArray array = new JSONArray(read(url));
            List<ContentEntry> entries = new ArrayList<ContentEntry>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                entries.add(new ContentEntry(entry.getString("name"), entry.getString("path")));
            }
            return entries;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Could not list " + url, e);
            return null;
        }
    }

    /** Writes the entry's file into the folder under the entry's name. */
    public void download(ContentEntry entry, String folder) throws IOException {
        File file = new File(folder, entry.getName());
        // Parent folders are made first, so a name such as a/b.xml lands in subfolder a.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(apiBase + entry.path).openStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
    }

    /** The body of a GET of the URL, as text. */
    public static String read(URL url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = url.openStream()) {
            copy(in, out);
        }
        // The body is always decoded as UTF-8, whatever the response declares.
        return out.toString("UTF-8");
    }

    /** Copies what is left of the stream into out. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 only at the end of the stream; a zero-length read writes nothing and the
        // loop goes on. Each read takes at most 8192 bytes.
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
