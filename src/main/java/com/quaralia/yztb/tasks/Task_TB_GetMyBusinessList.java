/*
 * Request task sending TB_GetMyBusinessList with the same filter and paging fields as
 * Task_TB_GetList minus DDLKey, and with UserGuid always from config key MOA_KEY_UserGuid; the
 * JSON result is returned unchanged.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_GetMyBusinessList extends BaseRequestor {
	public String UseType;
	public String DDLTypeClassifyValue;
	public String DDLXiaQuCode;
	public String Time;
	public String CurrentPageIndex;
	public String PageSize;
	public String KeyWord;
	public String Screen;

	@Override
	public Object execute() {
		String method = "TB_GetMyBusinessList";
		JsonObject paras = new JsonObject();
		// No override exists here, so this is always the stored config value read at execute time.
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		paras.addProperty("UseType", this.UseType);
		paras.addProperty("DDLTypeClassifyValue", this.DDLTypeClassifyValue);
		paras.addProperty("DDLXiaQuCode", this.DDLXiaQuCode);
		paras.addProperty("Time", this.Time);
		paras.addProperty("CurrentPageIndex", this.CurrentPageIndex);
		paras.addProperty("PageSize", this.PageSize);
		paras.addProperty("KeyWord", this.KeyWord);
		// Unlike DDLKey in Task_TB_GetList, no field here is defaulted, so an unset Screen or
		// KeyWord is sent as JSON null.
		paras.addProperty("Screen", this.Screen);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
