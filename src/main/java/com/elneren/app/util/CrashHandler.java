package com.elneren.app.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * This class performs related operations when application encounters an uncaught error.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /*
     * The crash handler that belongs to the system.
     */
    private Thread.UncaughtExceptionHandler mOldHandler;
    private Context mContext;
    private boolean isLogCrash = false;
    private static final long RESTART_DELAY_TIME = 1500L;

    private static String TAG = "CrashHandler";

    // Singleton mode
    private static CrashHandler instance;

    private CrashHandler() {
    }

    /**
     * Gets the singleton object.
     *
     * @return Single {@code CrashHandler} instance.
     */
    public synchronized static CrashHandler getInstance() {
        // getInstance is synchronized so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new CrashHandler();

        }
        return instance;
    }

    /**
     * Initializes with a context and does related configurations.
     *
     * @param ctx The context.
     */
    public void init(Context ctx) {
        mContext = ctx;
        // Call once. A second call would record this handler itself as the previous one.
        mOldHandler = Thread.getDefaultUncaughtExceptionHandler();
        // To set the default exception handler.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Handles the {@code Throwable} object that's uncaught by the application.
     *
     * @param thread The thread that encounters this exception
     * @param ex The exception instance
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // logCrash always returns true, so the saved handler is never called and the process is
        // always killed below.
        if (!this.logCrash(ex) && mOldHandler != null) {
            // If the user does not handle, the default exception handler takes over.
            mOldHandler.uncaughtException(thread, ex);
        } else {
            // Gives Android system some time to log the exception.
            try {
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                ex.printStackTrace(printWriter);
                // Prints the caused-by exception.
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                String error = writer.toString();
                printWriter.close();
                writer.close();
                // Waits 1.5 s before the kill.
                Thread.sleep(RESTART_DELAY_TIME);
            } catch (Exception e) {
                // Any exception here, including an interrupt during the sleep, still falls through
                // to the kill.
                e.printStackTrace();
            }
            // Terminates the process
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Logs crash information.
     *
     * @param ex The exception that needs handling.
     * @return true, as the exception is always treated as handled.
     */
    private boolean logCrash(Throwable ex) {
        // Tolerates a null throwable.
        if (ex != null) {
            ex.printStackTrace();
        }
        return true;
    }
}
