/*
 * Singleton uncaught-exception handler that saves the stack trace as text through CrashLogCtrl. It
 * then passes the exception to the handler that was the default when the singleton was built.
 */
package com.ct.lbs;

import com.funlib.log.CrashLogCtrl;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 全局异常处理：保存错误日志，下次启动时由 CrashLogCtrl.sendCrashLog 发送
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler sInstance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// When the current default is already a CrashHandler, its saved handler is chained
		// instead, which avoids a call back into this class.
		if (mDefaultHandler instanceof CrashHandler)
			mDefaultHandler = ((CrashHandler) mDefaultHandler).mDefaultHandler;
	}

	public static synchronized CrashHandler getInstance() {
		if (sInstance == null)
			sInstance = new CrashHandler();
		return sInstance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		CrashLogCtrl.saveCrashLog(writer.toString());
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}
}
