/*
 * Background request that downloads the app config XML and only acts when it differs from the copy
 * cached under TB_KEY_MainXml. Returns true only when a new, non-empty model list was handed to
 * MOAMainPageAction.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.mobileoa.action.MOAMainPageAction;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.util.List;

public class MOALoadAppConfigTask extends BaseRequestor {

	@Override
	public Object execute() {
		Boolean b = null;
		String xml = HttpUtil.get(MOABaseInfo.getAppConfigUrl());
		if (xml == null) {
			b = false;
		} else if (FrmDBService.getConfigValue("TB_KEY_MainXml").equals(xml)) {
			b = false;
		} else {
			// The cache is written before parsing, so a changed XML that parses to an empty list
			// is still cached, and the next run treats it as unchanged.
			FrmDBService.setConfigValue("TB_KEY_MainXml", xml);
			List<MOAAppConfigModel> list = XMLUtil.getList(xml, MOAAppConfigModel.class);
			if (list != null && list.size() > 0) {
				MOAMainPageAction.setAppInfo(list);
				b = true;
			} else {
				b = false;
			}
		}
		return b;
	}
}
