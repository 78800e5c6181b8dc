/*
 * Starts the task that loads the app configuration; its result goes to the given callback tagged
 * with FrmTaskID.LoadAppConfig.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.task.FrmLoadAppConfigTask;

public class FrmMainAppAction {
	//加载应用配置
	public static void loadAppConfig(IEpointTaskCallback ctx) {
		FrmLoadAppConfigTask task = new FrmLoadAppConfigTask(ctx,FrmTaskID.LoadAppConfig);
		task.startTask();
	}
}
