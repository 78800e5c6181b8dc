/*
 * startTask() runs execute() on a new thread. A non-null response is stamped with this task's
 * taskId, which overwrites any value execute set, and is posted to callback.refresh on the looper
 * of the thread that built the task. A null response ends the thread with no callback.
 */
package com.quaralia.frame.core.task;

import android.os.Handler;

/**
 * 后台执行一个线程，完成一个耗时操作，再在界面线程返回耗时操作的结果
 */
public abstract class EpointTask implements Runnable {
	protected Handler handler = new Handler();
	int taskId;
	IEpointTaskCallback callback;

	public EpointTask(IEpointTaskCallback callback, int taskId) {
		this.callback = callback;
		this.taskId = taskId;
	}

	public void startTask() {
		new Thread(this).start();

	}

	@Override
	public void run() {
		final EpointTaskResponse response = execute();
		if (response != null) {// 如果遇到意外失败，可以结束线程
			response.taskId = taskId;
			handler.post(new Runnable() {

				@Override
				public void run() {
					callback.refresh(response);
				}
			});
		}

	}

	/**
	 * 这是请求的具体实现，在线程中完成 ，请保证返回成功或失败都有这个返回，否则要保证难以走返回的情境下relisease掉系统资源
	 */
	public abstract EpointTaskResponse execute();

}
