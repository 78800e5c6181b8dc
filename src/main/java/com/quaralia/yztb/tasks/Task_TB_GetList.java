/*
 * Request task for the filtered, paged TB_GetList query: execute adds a UserGuid, then UseType,
 * type, area, time, paging, KeyWord, Screen and DDLKey values from its public fields, and returns
 * the JSON result of MOACommonAction.request as is.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_GetList extends BaseRequestor {

	public String DDLTypeClassifyValue;//信息类型
	public String UseType;
	public String DDLXiaQuCode;//行政区划
	public String Time;//发布时间
	public String CurrentPageIndex;//当前页
	public String PageSize;//页长
	public String KeyWord;
	public String Screen;
	public String DDLKey;

	public String MessageItemGuid;


	@Override
	public Object execute() {
		String method = "TB_GetList";
		JsonObject paras = new JsonObject();
		// A non-empty MessageItemGuid is sent under the UserGuid key in place of the config value;
		// null or an empty string falls back to MOA_KEY_UserGuid, e.g. MessageItemGuid "g1" sends
		// UserGuid "g1".
		if (MessageItemGuid != null && !MessageItemGuid.isEmpty()){
			paras.addProperty("UserGuid", MessageItemGuid);
		}else{
			paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		}
		paras.addProperty("UseType", this.UseType);
		paras.addProperty("DDLTypeClassifyValue", this.DDLTypeClassifyValue);
		paras.addProperty("DDLXiaQuCode", this.DDLXiaQuCode);
		paras.addProperty("Time", this.Time);
		paras.addProperty("CurrentPageIndex", this.CurrentPageIndex);
		paras.addProperty("PageSize", this.PageSize);
		paras.addProperty("KeyWord", this.KeyWord);
		paras.addProperty("Screen", this.Screen);
		// DDLKey alone is defaulted: null becomes an empty string here, while the other unset
		// fields become JSON null through addProperty.
		paras.addProperty("DDLKey", this.DDLKey == null ? "" : this.DDLKey);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
