/*
 * start() runs execute() on a new thread and posts the result to refreshHandler on the
 * constructing thread's looper. refreshHandler is read only then, so it may be set after start();
 * if it is null, the result is dropped.
 */
package com.quaralia.frame.core.task;

import android.os.Handler;

public abstract class BaseRequestor implements Runnable {
	public RefreshHandler refreshHandler;
	Handler handler = new Handler();
	public void start() {
		new Thread(this).start();

	}

	@Override
	public void run() {
		final Object response = execute();
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (refreshHandler != null) {
					refreshHandler.refresh(response);
				}
				
			}
		});

	}

	/**
	 * 这是请求的具体实现，在线程中完成 ，请保证返回成功或失败都有这个返回，否则要保证难以走返回的情境下relisease掉系统资源
	 */
	public abstract Object execute();

	public interface RefreshHandler {
		/**
		 * 请求完成后界面刷新
		 */
		void refresh(Object response);
	}

}
