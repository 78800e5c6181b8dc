/*
 * Sets up process-wide services when the app starts: the shared application context, the image
 * loader with default settings, and the payment SDK in debug mode for debuggable builds. It also
 * wraps the existing default uncaught-exception handler so that each crash is logged first and
 * then handed on.
 */
package com.quaralia.yztb;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaralia.frame.action.FrmExceptionAction;
import com.quaralia.frame.core.app.AppUtil;
import com.soltador.ipaysdk.soltador.SoltadorIPay;

/**
 * 应用入口：设置全局上下文、图片加载器，并把未捕获的异常存入日志表
 */
public class TBApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppUtil.setApplicationContext(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The debug flag is true only when the FLAG_DEBUGGABLE bit is set in the application's
		// flags.
		SoltadorIPay.getInstance().initSDK(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

		// The previous handler is kept so that, after logging, the crash still reaches it and
		// keeps its usual behaviour, such as ending the process.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				// The log is written before delegating, because the default Android handler ends
				// the process and nothing after it would run.
				FrmExceptionAction.saveCrashLog(ex);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}
}
