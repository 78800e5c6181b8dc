/*
 * Login helpers: checkLogin starts an asynchronous check whose result reaches the caller's
 * callback tagged with FrmTaskID.CheckLogin, and the save and delete methods write or blank the
 * four user fields in the config table under FrmConfig keys.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.task.FrmLoginCheckTask;
import com.quaralia.frame.task.model.FrmLoginModel;

/**
 * 登陆相关
 */
public class FrmLoginAction {
	/**
	 * 调用webservice接口校验登录，结果通过回调返回
	 */
	public static void checkLogin(IEpointTaskCallback ctx,String LoginId,String password) {
		// The credentials are set on the task before startTask, so they are in place when it runs.
		FrmLoginCheckTask task = new FrmLoginCheckTask(ctx,FrmTaskID.CheckLogin);
		task.LoginId = LoginId;
		task.password = password;
		task.startTask();
	}
	/**
	 * 保存登录信息，方便后面调用接口取出userGuid等信息
	 *
	 * void
	 */
	public static void saveLoginInfo(FrmLoginModel login) {
		FrmDBService.setConfigValue(FrmConfig.UserGuid, login.UserGuid);
		FrmDBService.setConfigValue(FrmConfig.DisplayName, login.UserDisplayName);
		FrmDBService.setConfigValue(FrmConfig.LoginId, login.LoginId);
		FrmDBService.setConfigValue(FrmConfig.Psw, login.Psw);
	}

	/**
	 * 删除登录信息
	 */
	public static void deleteLoginInfo() {
		// Each key is overwritten with an empty string.
		FrmDBService.setConfigValue(FrmConfig.UserGuid, "");
		FrmDBService.setConfigValue(FrmConfig.DisplayName, "");
		FrmDBService.setConfigValue(FrmConfig.LoginId, "");
		FrmDBService.setConfigValue(FrmConfig.Psw, "");
	}
}
