/*
 * Building a task also queues it on the loader's worker pool, so callers create it and never start
 * it themselves. run reads the bytes from the cache file named by the link's MD5, or downloads
 * them when that file is missing. It then decodes the bytes, keeps the Drawable in GameIconCache
 * and writes downloaded bytes to the file. The view change is posted to the loader's UI handler,
 * since views may only be changed on the UI thread.
 */
package com.solbelor.imagelazyload;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solbelor.gamebox.GameIconCache;
import com.solbelor.util.Md5;
import com.solbelor.util.Streams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads one image into a view: from the file under cacheDir when it is there, else from its link,
 * then keeps it in GameIconCache and in that file. The spinner hides when the load ends; a failed
 * load leaves the placeholder.
 */
public final class ImageLoadTask implements Runnable {
    private final String link;
    private final ImageLoader loader;
    private final ImageView view;
    private final Drawable placeholder;
    private final ProgressBar progress;
    private final File file;

    public ImageLoadTask(String link, ImageLoader loader, ImageView view, Drawable placeholder, ProgressBar progress,
            String cacheDir) {
        this.link = link;
        this.loader = loader;
        this.view = view;
        this.placeholder = placeholder;
        this.progress = progress;
        // Hashing the link gives a fixed-length file name without path separators, one file per
        // link.
        this.file = new File(cacheDir, Md5.md5Hex(link));
        // Queued last, after every field is set, because a worker may run the task at once.
        loader.load(this);
    }

    @Override
    public void run() {
        Drawable image = null;
        try {
            boolean cached = file.exists();
            byte[] data = cached ? Streams.readAll(new FileInputStream(file)) : ImageLoader.fetch(link);
            image = new BitmapDrawable(view.getResources(), BitmapFactory.decodeByteArray(data, 0, data.length));
            GameIconCache.putIcon(link, image);
            // Only downloaded bytes are written back. The directory is created on first use; if it
            // cannot be, the image is still shown, just not kept.
            if (!cached && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
                FileOutputStream out = new FileOutputStream(file);
                out.write(data);
                out.close();
            }
        } catch (IOException e) {
            Log.w("ImageLoadTask", "image not loaded: " + link, e);
        }
        // After an IOException image is still null, so the placeholder is set and the spinner
        // still hides.
        final Drawable shown = image == null ? placeholder : image;
        loader.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                view.setImageDrawable(shown);
                progress.setVisibility(View.GONE);
            }
        });
    }
}
