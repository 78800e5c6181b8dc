/*
 * Sends the text in content to the platform web service method feedBack, along with the user's
 * display name, app guid and mobile version, and reports success as a Boolean.
 */
package com.quaralia.frame.task;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * 反馈内容上传
 *
 */
public class FrmFeedbackRequestor extends BaseRequestor {


    public String content;

    @Override
    public Object execute() {

        String url = MOABaseInfo.getPlatformWebservice();
        String method = "feedBack";
        String namespace = "http://server.service.axis2";

        WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);
        // The userId parameter is filled from the display name, not from a user guid.
        ws.addProperty("userId", MOABaseInfo.getUserDisplayName());
        ws.addProperty("content", content);
        ws.addProperty("appGuid", MOABaseInfo.getAppGuid());
        ws.addProperty("versionFlag", MOABaseInfo.getMobileVersion());

        String result = ws.start();

        String status = StringHelp.getXMLAtt(result, "Status");

        // Only an exact, case-sensitive True in the Status tag counts as success; any other value
        // gives false.
        if ("True".equals(status)) {
            return true;
        } else {
            return false;
        }
    }

}
