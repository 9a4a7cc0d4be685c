package com.alvavex.svenbenny.whitelabelapplication.wizard;

import android.os.AsyncTask;

import com.alvavex.svenbenny.magpluswizard.model.AbstractPageTree;
import com.alvavex.svenbenny.magpluswizard.model.ModelCallbacks;
import com.alvavex.svenbenny.mibkit.events.DecompressEvent;
import com.alvavex.svenbenny.mibkit.utils.MibLog;
import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;

import de.greenrobot.event.EventBus;
import downloader.ContentDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Once on show, unpacks the archives in the archive folder into the folders where the app keeps
 * its issues and posts a DecompressEvent; it is completed once that worked.
 */
final class DecompressionPage extends DescriptionPage {
    private static final String TAG = DecompressionPage.class.getSimpleName();
    private boolean started;

    DecompressionPage(ModelCallbacks callbacks, AbstractPageTree pageTree, String title, String key) {
        super(callbacks, pageTree, title, key);
    }

    @Override
    public boolean isCompleted() {
        return getData().getBoolean("done");
    }

    @Override
    public void onSelected() {
        if (started || isCompleted()) {
            return;
        }
        started = true;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    for (File archive : new File(ServicePlusConfig.instance.archivePath).listFiles()) {
                        unpack(archive, new File(ServicePlusConfig.instance.issuesPath));
                    }
                    return true;
                } catch (IOException e) {
                    MibLog.error(TAG, "Could not unpack the archives", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                started = false;
                DecompressEvent event = new DecompressEvent();
                event.isDone = true;
                event.result = result;
                EventBus.getDefault().post(event);
                getData().putBoolean("done", result);
                notifyDataChanged();
            }
        }.execute();
    }

    private static void unpack(File archive, File folder) throws IOException {
        try (ZipFile zip = new ZipFile(archive)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                File file = new File(folder, entry.getName());
                if (!entry.isDirectory()) {
                    file.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                        ContentDownloader.copy(in, out);
                    }
                }
            }
        }
    }
}
