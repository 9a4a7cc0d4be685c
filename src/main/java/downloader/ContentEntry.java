/*
 * Made by ContentDownloader.listEntries. name is public through its getter, while path is
 * package-only and joined to apiBase by download.
 */
package downloader;

/**
 * A file of an issue's content: its name within the issue and its path on the service.
 */
public final class ContentEntry {
    private final String name;
    final String path;

    ContentEntry(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }
}
