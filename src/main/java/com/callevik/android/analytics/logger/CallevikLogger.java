/*
 * Writes app log lines through XLog to logcat and to per-date files under external storage, from a
 * single lazily created instance. Public log methods only queue work on a one-thread executor. The
 * private print methods run there and prefix each message with a kind label, a timestamp and the
 * logged-in user's details. XLog is configured in the constructor, so it is ready before any line
 * is queued.
 */
package com.callevik.android.analytics.logger;

import android.os.Environment;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.FormatUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.facebook.imagepipeline.core.PriorityThreadFactory;

import java.io.Serializable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CallevikLogger implements Serializable {
    private static final long serialVersionUID = -2815575008127755197L;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CallevikLogger sSoleInstance;
    public static final String TAG = "CALLEVIK_TAG";

    private final ThreadPoolExecutor singleThreadPoolExecutor;

    public CallevikLogger() {
        // Blocks a direct second construction once the singleton exists; before that, only the
        // lock in getInstance keeps construction single.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        // One worker thread, so log lines are written in the order they were requested
        singleThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                                                          new LinkedBlockingQueue<>(),
                                                          new PriorityThreadFactory(10));
        final LogConfiguration.Builder logConfigBuilder = new LogConfiguration.Builder();
        logConfigBuilder.tag(TAG);
        final LogConfiguration logConfig = logConfigBuilder.build();
        final AndroidPrinter androidPrinter =
            new AndroidPrinter(true);
        // Files go to getLogDirectory, one per date from DateFileNameGenerator, with
        // NeverBackupStrategy so no backup files are made.
        final FilePrinter.Builder fileWriter = new FilePrinter.Builder(getLogDirectory());
        fileWriter.fileNameGenerator(new DateFileNameGenerator());
        fileWriter.backupStrategy(new NeverBackupStrategy());
        // Each file line is the level, the tag and the message, and the message already carries
        // the kind label and meta info.
        fileWriter.flattener(new PatternFlattener("{l}/{t}: {m}"));
        XLog.init(logConfig, androidPrinter, fileWriter.build());
    }

    private void printDebug(String message) {
        XLog.d("Debug :: " + getMetaInfo() + " :: " + message);
    }

    private void printError(Throwable t) {
        XLog.e("Error :: " + getMetaInfo() + " :: " + AppUtils.StackTraceUtils.stackTraceOf(t));
    }

    private void printEvent(String message) {
        XLog.i("Event :: " + getMetaInfo() + " :: " + message);
    }

    private void printUserInfo(String message) {
        XLog.i("User :: " + getMetaInfo() + " :: " + message);
    }

    public static CallevikLogger getInstance() {
        // The unlocked check skips synchronization once the instance is built; the second check
        // inside the lock stops two threads that both saw null from each making an instance.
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

    private String getMetaInfo() {
        // The time in the pattern shown, then the user's UUID, name and phone separated by spaces
        // when a session manager exists, otherwise only the time. It runs on the worker thread, so
        // the time is when the line is printed.
        return (FormatUtils.DateFormatUtils.formatDate("dd MMM yyyy hh:mm:ss a", System.currentTimeMillis()) + " ")
                + ((ApplicationFile.getInstance() != null
                       && ApplicationFile.getInstance().getSessionManager() != null)
                   ? ((ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid() + " ")
                      + (ApplicationFile.getInstance().getSessionManager().getLoggedInUserName() + " ")
                      + (ApplicationFile.getInstance().getSessionManager().getLoggedInUserPhone()))
                   : "");
    }

    public ThreadPoolExecutor getSingleThreadPoolExecutor() {
        // Other code can submit work here to run after the log lines already queued.
        return singleThreadPoolExecutor;
    }

    public void logDebug(final String string) {
        try {
            singleThreadPoolExecutor.execute(() -> printDebug(string));
        } catch (Throwable t) {
            // A failed submit, such as a rejection, is logged as an error instead of being thrown
            // to the caller.
            logError(t);
        }
    }

    public void logError(final Throwable throwable) {
        try {
            singleThreadPoolExecutor.execute(() -> printError(throwable));
        } catch (Throwable t) {
            // Falls back to PhoneHelper rather than logError, because a failing executor would
            // fail again and recurse.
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

    protected CallevikLogger readResolve() {
        // Makes deserialization return the existing singleton instead of creating a second logger.
        return getInstance();
    }
}
