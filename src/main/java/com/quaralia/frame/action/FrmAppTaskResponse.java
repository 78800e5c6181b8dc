/*
 * Result of a webservice call: a code from FrmTaskCode plus an error description.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.core.task.EpointTaskResponse;

public class FrmAppTaskResponse extends EpointTaskResponse {

	public int taskcode = FrmTaskCode.NET_REQUEST_FAILURE;//-2接口返回错误，-3请求失败

	public String description = "";

}
