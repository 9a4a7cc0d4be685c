/*
 * Does this page's background work: it zips each issue chosen on the select_albums_page into its
 * own archive in ServicePlusConfig's archivePath, named after the issue folder plus .zip. The
 * folder is walked recursively, and entry names start with the folder's name. For example, a
 * folder named 12 holding a/b.xml gives 12.zip with the single entry 12/a/b.xml.
 */
package com.alvavex.svenbenny.whitelabelapplication.wizard;

import com.alvavex.svenbenny.magpluswizard.model.AbstractPageTree;
import com.alvavex.svenbenny.magpluswizard.model.ModelCallbacks;
import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;

import downloader.ContentDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Once on show, packs each chosen issue's folder into an archive of its own, named after the
 * folder, in the archive folder.
 */
final class CompressionPage extends TaskPage {
    CompressionPage(ModelCallbacks callbacks, AbstractPageTree pageTree, String title, String key) {
        super(callbacks, pageTree, title, key);
    }

    @Override
    void work() throws IOException {
        // The ids come from the selection page's saved data, so an empty selection writes no
        // archive and the work succeeds.
        for (Integer album : ((SelectAlbumsPage) pageTree.findByKey("select_albums_page")).getAlbums()) {
            File folder = ServicePlusConfig.instance.getIssueFolder(String.valueOf(album));
            File archive = new File(ServicePlusConfig.instance.archivePath, folder.getName() + ".zip");
            // An existing archive of that name is overwritten. If the file cannot be opened or
            // written, the IOException ends the work, and TaskPage records it as a failure.
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
                add(zip, folder, folder.getName());
            }
        }
    }

    /** Adds the file, or the files below the folder, under the name. */
    private static void add(ZipOutputStream zip, File file, String name) throws IOException {
        // listFiles returns null for anything that is not a readable directory, which is how
        // folders and files are told apart here. An empty folder adds no entry.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                add(zip, child, name + "/" + child.getName());
            }
        } else if (file.isFile()) {
            zip.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(file)) {
                ContentDownloader.copy(in, zip);
            }
            zip.closeEntry();
        }
    }
}
