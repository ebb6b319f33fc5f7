/*
 * Two-step task: run does the slow work, and execute applies its result afterwards.
 */
package com.solbelor.util;

/**
 * Work for ProgressTaskDialog: run() off the UI thread, then execute() on it.
 */
public interface BackgroundTask {
    void run();

    void execute();
}
