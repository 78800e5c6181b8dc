/*
 * Receives each non-null EpointTaskResponse on the task's handler looper.
 */
package com.quaralia.frame.core.task;

public interface IEpointTaskCallback {
	/**
	 * 请求完成后界面刷新，必须都返回一个对象
	 */
	void refresh(EpointTaskResponse response);
}
