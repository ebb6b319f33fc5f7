/*
 * Runs image tasks on worker threads and gives them a handler on the main looper for posting
 * results back. fetch downloads the whole body of a link in one call.
 */
package com.solbelor.imagelazyload;

import android.os.Handler;
import android.os.Looper;

import com.solbelor.util.Streams;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images off the UI thread and hands the results back on it.
 */
public final class ImageLoader {
    /**
     * Two threads cap how many image loads run at once.
     */
    private final ExecutorService workers = Executors.newFixedThreadPool(2);
    final Handler uiHandler = new Handler(Looper.getMainLooper());

    void load(Runnable task) {
        workers.execute(task);
    }

    public static byte[] fetch(String link) throws IOException {
        return Streams.readAll(new URL(link).openStream());
    }
}
