/*
 * Routes a parsed JSON task reply to one of four handlers. A null reply means a network failure;
 * otherwise ReturnInfo.Code picks a server error ("0") or a business result ("1"), and for the
 * latter BusinessInfo.Code picks success ("1") or a business error ("0"). Every handler is
 * optional: when one is null, dealFlow shows a default status screen or toast instead, except on
 * success, where nothing happens.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.controls.EpointToast;
import com.google.gson.JsonObject;

/**
 * 任务回调核心流程处理
 */
public class FrmTaskDealFlow {

	/**
	 * Activity used for the default status screens and toasts when a handler is missing.
	 */
	BaseActivity context;

	JsonObject jsonObj;

	BusinessOperation businessOperation;

	BusinessErrorOperation businessErrorOperation;

	NetErrorOperation netErrorOperation;

	ServerErrorOperation serverErrorOperation;

	/**
	 * @param context 上下文
	 * @param jsonObj json对象     
	 * @param businessOperation  业务成功返回后调用的函数
	 * @param businessErrorOperation  业务有误时调用的函数 
	 * @param netErrorOperation  网络访问异常服务器时调用
	 * @param serverErrorOperation  服务访问异常时调用的函数
	 */
	public FrmTaskDealFlow(BaseActivity context, JsonObject jsonObj, BusinessOperation businessOperation, BusinessErrorOperation businessErrorOperation, NetErrorOperation netErrorOperation, ServerErrorOperation serverErrorOperation) {
		this.context = context;
		this.jsonObj = jsonObj;
		this.businessOperation = businessOperation;
		this.businessErrorOperation = businessErrorOperation;
		this.netErrorOperation = netErrorOperation;
		this.serverErrorOperation = serverErrorOperation;
	}

	/**
	 * 任务回调处理流程，里面嵌套 四个回调，分别是
	 * 1.netErrorOperation——    	网络交互失败
	 * 2.businessOperation——    	业务成功设计
	 * 3.businessErrorOperation—— 	业务失败设计		
	 * 4.serverErrorOperation——     服务器访问异常设计
	 */
	public void dealFlow() {
		//1.判断服务器网络状况
		if (jsonObj == null) {
			//如果没有配置netErrorOperation，默认显示错误信息，反之处理自己的方案
			if (netErrorOperation == null) {
				context.showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
			}
			else {
				netErrorOperation.deal();
			}
		}
		else {
			// A non-null reply must carry a ReturnInfo object with a string Code; codes other than
			// "0" and "1" lead to no action.
			JsonObject returnInfo = jsonObj.get("ReturnInfo").getAsJsonObject();
			String returnCode = returnInfo.get("Code").getAsString();
			if (returnCode.equals("0")) {
				//2.检查服务器运行状况
				if (serverErrorOperation == null) {
					// The server's own Description is shown, not a fixed message.
					String returnDescription = returnInfo.get("Description").getAsString();
					context.showStatus(ThemeConfig.getServerStatusIcon(), returnDescription);
				}
				else {
					serverErrorOperation.deal();
				}
			}
			else if (returnCode.equals("1")) {
				//3.检查业务层结果,在这里调用businessOperation
				JsonObject BusinessInfo = jsonObj.getAsJsonObject("BusinessInfo").getAsJsonObject();
				String BusinessCode = BusinessInfo.get("Code").getAsString();
				//业务结果正确
				if (BusinessCode.equals("1")) {
					if (businessOperation != null) {
						businessOperation.deal();
					}
				}
				//业务校验结果为0
				else if (BusinessCode.equals("0")) {
					// Description is read before the null check, so it must be present even when a
					// custom handler is supplied.
					String BusinessDescription = BusinessInfo.get("Description").getAsString();
					if (businessErrorOperation == null) {
						toast(BusinessDescription);
					}
					else {
						businessErrorOperation.deal(BusinessDescription);
					}
				}
			}
		}
	}

	public void toast(String Description) {
		EpointToast.showShort(context, Description);
	}

	public interface NetErrorOperation {
		public abstract void deal();
	}

	public interface ServerErrorOperation {
		public abstract void deal();
	}

	public interface BusinessErrorOperation {
		public abstract void deal(String BusinessDescription);
	}

	public interface BusinessOperation {
		public abstract void deal();
	}
}
