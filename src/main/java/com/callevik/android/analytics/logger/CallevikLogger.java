package com.callevik.android.analytics.logger;

import android.os.Environment;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.FormatUtils;

import f.d.a.a;
import f.d.a.e_2;
import f.d.a.f.c;
import f.d.a.i.d.b.d_2;
import f.d.a.i.d.d.b;
import f.f.h.d.m;

import java.io.Serializable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide logger. Each log call only queues work, so callers never wait for the file write.
 */
public class CallevikLogger implements Serializable {
    private static final long serialVersionUID = -2815575008127755197L;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile CallevikLogger sSoleInstance;
    public static final String TAG = "CALLEVIK_TAG";

    private final ThreadPoolExecutor singleThreadPoolExecutor;

    public CallevikLogger() {
        // This guard only takes effect once sSoleInstance has been assigned.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        // One worker thread, so log lines are written in the order they were requested
        singleThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                                                          new LinkedBlockingQueue<>(),
                                                          new m(10));
        final a.a_2 logConfigBuilder = new a.a_2();
        logConfigBuilder.r(TAG);
        final a logConfig = logConfigBuilder.p();
        final f.d.a.i.a printLevel =
            new f.d.a.i.a(true);
        final f.d.a.i.d.a.b fileWriter = new f.d.a.i.d.a.b(getLogDirectory());
        fileWriter.c(new b());
        fileWriter.a(new d_2());
        fileWriter.e(new c("{l}/{t}: {m}"));
        e_2.e(logConfig, printLevel, fileWriter.b());
    }

    /**
     * Each print method runs on the worker thread.
     */
    private void printDebug(String tag) {
        e_2.b("Debug :: " + getMetaInfo() + " :: " + tag);
    }

    private void printError(Throwable t) {
        e_2.c("Error :: " + getMetaInfo() + " :: " + AppUtils.StackTraceUtils.stackTraceOf(t));
    }

    private void printEvent(String tag) {
        e_2.d("Event :: " + getMetaInfo() + " :: " + tag);
    }

    private void printUserInfo(String tag) {
        e_2.d("User :: " + getMetaInfo() + " :: " + tag);
    }

    public static CallevikLogger getInstance() {
        if (sSoleInstance == null) {
            synchronized (CallevikLogger.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new CallevikLogger();
                }
            }
        }
        return sSoleInstance;
    }

    /**
     * This is built from the external storage root, e.g. "/sdcard" gives "/sdcard/Callevik/logs".
     */
    public static String getLogDirectory() {
        return Environment.getExternalStorageDirectory().toString() + "/" + "Callevik" + "/" + "logs";
    }

    /**
     * This is evaluated when the worker writes the line, so the time and user are those at write
     * time, not at the call. The user part is empty when the application or session manager is
     * null.
     */
    private String getMetaInfo() {
        return (FormatUtils.DateFormatUtils.formatDate("dd MMM yyyy hh:mm:ss a", System.currentTimeMillis()) + " ")
                + ((ApplicationFile.getInstance() != null
                       && ApplicationFile.getInstance().getSessionManager() != null)
                   ? ((ApplicationFile.getInstance().getSessionManager().getUserId() + " ")
                      + (ApplicationFile.getInstance().getSessionManager().getUserName() + " ")
                      + (ApplicationFile.getInstance().getSessionManager().getUserPhone()))
                   : "");
    }

    public ThreadPoolExecutor getSingleThreadPoolExecutor() {
        return singleThreadPoolExecutor;
    }

    public void logDebug(final String string) {
        try {
            // If queuing throws, the failure goes to logError instead of reaching the caller.
            singleThreadPoolExecutor.execute(() -> printDebug(string));
        } catch (Throwable t) {
            logError(t);
        }
    }

    public void logError(final Throwable throwable) {
        try {
            // If queuing fails here, PhoneHelper takes the error rather than logError itself, so a
            // failing executor cannot recurse.
            singleThreadPoolExecutor.execute(() -> printError(throwable));
        } catch (Throwable t) {
            PhoneHelper.logError(new Exception(t));
        }
    }

    public void logEvent(final String string) {
        try {
            singleThreadPoolExecutor.execute(() -> printEvent(string));
        } catch (Throwable t) {
            logError(t);
        }
    }

    public void logUserInfo(String string) {
        try {
            singleThreadPoolExecutor.execute(() -> printUserInfo(string));
        } catch (Throwable t) {
            logError(t);
        }
    }

    /**
     * Deserialization resolves to the shared instance, so it never yields a second logger.
     */
    protected CallevikLogger readResolve() {
        return getInstance();
    }
}
