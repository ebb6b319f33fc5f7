/*
 * A spinner dialog that cannot be cancelled and starts a new worker thread on each show. The
 * thread runs task.run, then posts dismissal and task.execute to the handler made on the thread
 * that built the dialog.
 */
package com.solbelor.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * Shows a spinner while the task's run() works on a worker thread, then calls its execute() on the
 * UI thread. execute() is posted, so messages that run() sent to UI handlers are handled first.
 */
public final class ProgressTaskDialog extends ProgressDialog {
    private final BackgroundTask task;
    /**
     * Bound to the looper of the thread that builds the dialog, which is where dismissal and
     * execute run.
     */
    private final Handler handler = new Handler();

    public ProgressTaskDialog(Context context, BackgroundTask task) {
        super(context);
        this.task = task;
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        new Thread() {
            @Override
            public void run() {
                task.run();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        task.execute();
                    }
                });
            }
        }.start();
    }
}
