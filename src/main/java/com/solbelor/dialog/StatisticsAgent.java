/*
 * Stores launch and download-click records in UsageStore and later submits them to the GameBox
 * server. Submits run one at a time on a single background thread, and each record is deleted only
 * after its submit returns. init must run before send or sendSession, because submit reads the
 * kept application context for the package name and device id. Play sessions are never stored:
 * each is submitted once and dropped if that fails. A record goes out as its type and parameter
 * joined by a colon: a launch becomes "1:" and a download click for com.example.blocks becomes
 * "2:com.example.blocks".
 */
package com.solbelor.dialog;

import android.content.Context;
import android.util.Log;

import com.solbelor.gamebox.PackageNameCache;
import com.solbelor.gamebox.database.UsageRecord;
import com.solbelor.gamebox.database.UsageStore;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.GameBoxClient;
import com.solbelor.util.DeviceInfo;

import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps launch and download-click records in UsageStore until the GameBox server has taken them.
 */
public final class StatisticsAgent {
    /**
     * Record types; the number becomes the prefix of the string the server receives.
     */
    public static final int RECORD_LAUNCH = 1;
    public static final int RECORD_DOWNLOAD_CLICK = 2;

    /** One sender thread, so one sending runs at a time. */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static Context context = null;

    public static void init(Context context) {
        // The application context is kept rather than the given one, so the static field outlives
        // the activity that called init.
        StatisticsAgent.context = context.getApplicationContext();
        UsageStore.init(StatisticsAgent.context);
    }

    public static void start(Context context) {
        store(RECORD_LAUNCH, "");
    }

    public static void recordDownloadClick(Context context, String packageName) {
        store(RECORD_DOWNLOAD_CLICK, packageName);
    }

    private static void store(int recordType, String paramString) {
        UsageRecord record = new UsageRecord();
        // The time is taken when the record is stored and sent later as its start time, so a
        // record delivered late still carries when it happened.
        record.dateTime = System.currentTimeMillis();
        record.recordType = recordType;
        record.paramString = paramString;
        UsageStore.insert(record);
    }

    /**
     * Sends each stored record, oldest first, and deletes the ones the server took. The first
     * failure stops the sending; the records left wait for the next send.
     */
    public static void send() {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // Records arrive oldest first. A failure returns from the whole loop, so this
                // record and every later one stay stored in their order for the next send.
                for (Object o : UsageStore.loadAll()) {
                    UsageRecord record = (UsageRecord) o;
                    try {
                        // Duration 0 marks a plain record; only sendSession passes a measured
                        // duration.
                        submit(record.dateTime, 0, record.recordType + ":" + record.paramString);
                    } catch (RpcException e) {
                        Log.w("StatisticsAgent", "records kept for the next send", e);
                        return;
                    }
                    // Deletion comes only after a submit that did not throw, so a record is never
                    // dropped unsent.
                    UsageStore.delete(record.recordId);
                }
            }
        });
    }

    /**
     * Sends a play session of the given start and duration.
     */
    public static void sendSession(final long startTime, final long duration) {
        // Runs on the same single thread as send, so a session submit waits behind any record
        // sending in progress.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    submit(startTime, duration, "session");
                } catch (RpcException e) {
                    Log.w("StatisticsAgent", "play session not sent", e);
                }
            }
        });
    }

    private static void submit(long startTime, long duration, String paramString) throws RpcException {
        GameBoxClient.instance.submitAnalyticRecords(PackageNameCache.getCachedPackageName(context),
                DeviceInfo.getDeviceId(context), TimeZone.getDefault().getID(), duration, startTime, paramString);
    }
}
