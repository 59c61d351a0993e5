/*
 * Logs an uncaught exception with the app package name, the thread name and the full stack trace
 * through CommonUtils. It then passes the exception to the default handler that was in place when
 * this object was built.
 */
package com.dorlarel.fmjiaju.widget;

import android.app.Application;

import com.dorlarel.fmjiaju.util.CommonUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * App-wide handler of uncaught exceptions: writes the crash with its stack trace to the error log,
 * then hands it on to the handler that was in place before (on a phone, the system's, which ends
 * the process).
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Application application;

    public UnCeHandler(Application application) {
        this.application = application;
        // The default handler in place when this object is constructed is the one every crash is
        // handed to afterwards.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // A second app start in the same process replaces the first handler instead of wrapping it.
        if (mDefaultHandler instanceof UnCeHandler) {
            mDefaultHandler = ((UnCeHandler) mDefaultHandler).mDefaultHandler;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        // Printing the stack trace into a StringWriter turns the trace, including any causes, into
        // text for the log.
        ex.printStackTrace(new PrintWriter(writer));
        CommonUtils.LogErrorPrint(application.getPackageName() + " 程序异常，线程 " + thread.getName() + ":\n" + writer);
        // With no earlier handler, the crash is only logged and the thread then ends.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
