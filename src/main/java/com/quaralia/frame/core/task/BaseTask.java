/*
 * Deprecated form of the same pattern. start() runs execute() on a new thread, then posts the
 * result, tagged with the constructor's taskId, to callBack.refresh on the looper of the thread
 * that created the task.
 */
package com.quaralia.frame.core.task;

import android.os.Handler;

/**
 * 临时后台线程屏蔽文件
 * 
 * @deprecated
 */
@Deprecated
public abstract class BaseTask implements Runnable {
	public BaseTask(int taskId, BaseTaskCallBack callBack) {
		this.taskId = taskId;
		this.callBack = callBack;
	}

	int taskId;
	BaseTaskCallBack callBack;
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
				callBack.refresh(taskId, response);

			}
		});

	}

	public abstract Object execute();

	public interface BaseTaskCallBack {
		void refresh(int taskId, Object response);
	}

}
