/*
 * Records crashes and sends them to a server: saveCrashLog writes the throwable's text to the
 * local log table tagged "ERR", and uploadErrorLog starts a requestor that uploads the stored log.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.task.FrmUploadLogRequestor;

/**
 * 异常相关Action<br>
 * 1. 捕捉异常后保存起来<br>
 * 2. 将保存的数据上传至服务器
 */
public class FrmExceptionAction {

	/**
	 * 将意外崩溃的数据记录到本地数据库
	 * @param throwable void
	 */
	public static void saveCrashLog(Throwable throwable) {
		String expStr = IOHelp.throwException2String(throwable);
		//将Exception信息存入数据库log表
		FrmDBService.saveLog("ERR", expStr);
	}

	/**
	 * 将log日志上传至服务器
	 */
	public static void uploadErrorLog() {
		new FrmUploadLogRequestor().start();
	}

}
