/*
 * Puts the app's own class in front of the library cache. get, edit and flush pass straight
 * through, and each snapshot or editor that comes back is wrapped. appVersion and valueCount are
 * kept so that delete can reopen an empty cache in the same directory with the same size limit. A
 * reader calls get, reads by value index, then closes the snapshot. A writer calls edit, writes
 * each index, then commits, with abortUnlessCommitted as cleanup.
 */
package com.valsaro.minebex.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Journaled disk cache with a size limit; the work is done by com.jakewharton:disklrucache.
 */
public final class DiskLruCache {
    /**
     * Not final, because delete replaces it with a freshly opened instance.
     */
    private com.jakewharton.disklrucache.DiskLruCache cache;
    private final int appVersion;
    private final int valueCount;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache, int appVersion, int valueCount) {
        this.cache = cache;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize), appVersion, valueCount);
    }

    /**
     * Returns null when there is no readable entry for the key.
     */
    public Snapshot get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    /**
     * Returns null when another edit of the key is in progress.
     */
    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    /**
     * Deletes everything in its directory; the cache stays open for new entries, as
     * AdsManager.clearDisk expects.
     */
    public void delete() throws IOException {
        cache.delete();
        // The directory and max size are read from the deleted instance; if open throws, cache
        // still refers to that deleted instance.
        cache = com.jakewharton.disklrucache.DiskLruCache.open(cache.getDirectory(), appVersion, valueCount, cache.getMaxSize());
    }

    public static final class Snapshot {
        private final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

        private Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        /**
         * index runs from 0 to valueCount minus one, one stream for each value of the entry.
         */
        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public void close() {
            snapshot.close();
        }
    }

    public static final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

        private Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }

        /**
         * Does nothing after a successful commit, so it can go in a finally block.
         */
        public void abortUnlessCommitted() {
            editor.abortUnlessCommitted();
        }
    }
}
