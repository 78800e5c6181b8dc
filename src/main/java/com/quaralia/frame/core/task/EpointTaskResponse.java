/*
 * taskId is filled in by EpointTask; responseObject carries the task's payload.
 */
package com.quaralia.frame.core.task;

/**
 * 凡是用此异步类执行的任务，都有一个taskId
 */
public class EpointTaskResponse {
	public int taskId;
	public Object responseObject;
}
