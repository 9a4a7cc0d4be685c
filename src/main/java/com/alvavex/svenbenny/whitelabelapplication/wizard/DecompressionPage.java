/*
 * Does this page's background work: it opens every file in ServicePlusConfig's archivePath as a
 * zip and writes each file entry under issuesPath at the entry's own path. For example, entry
 * 12/a/b.xml becomes issuesPath/12/a/b.xml. When the work ends, a DecompressEvent with isDone set
 * and the result is posted on the default EventBus.
 */
package com.alvavex.svenbenny.whitelabelapplication.wizard;

import com.alvavex.svenbenny.magpluswizard.model.AbstractPageTree;
import com.alvavex.svenbenny.magpluswizard.model.ModelCallbacks;
import com.alvavex.svenbenny.mibkit.events.DecompressEvent;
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
 * its issues, and posts a DecompressEvent that tells how it went.
 */
final class DecompressionPage extends TaskPage {
    DecompressionPage(ModelCallbacks callbacks, AbstractPageTree pageTree, String title, String key) {
        super(callbacks, pageTree, title, key);
    }

    @Override
    void work() throws IOException {
        // Any file here that is not a zip makes ZipFile throw. That ends the work as a failure,
        // and files already unpacked from earlier archives stay in place.
        for (File archive : new File(ServicePlusConfig.instance.archivePath).listFiles()) {
            try (ZipFile zip = new ZipFile(archive)) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    File file = new File(ServicePlusConfig.instance.issuesPath, entry.getName());
                    // Directory entries are skipped, since the parent folders are made for each
                    // file. Existing files are overwritten.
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

    @Override
    void onWorkDone(boolean success) {
        DecompressEvent event = new DecompressEvent();
        event.isDone = true;
        event.result = success;
        EventBus.getDefault().post(event);
    }
}
