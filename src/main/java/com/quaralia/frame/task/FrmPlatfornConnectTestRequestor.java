/*
 * Checks whether a platform address answers by calling testConnection on the MobileOaManageNew
 * service under testUrl and returning the raw reply string.
 */
package com.quaralia.frame.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;

/**
 * 平台连接测试
 */
public class FrmPlatfornConnectTestRequestor extends BaseRequestor {
    public String testUrl;

    @Override
    public Object execute() {
        // testUrl is used as a base without a trailing slash: host:8080 becomes
        // host:8080/services/MobileOaManageNew?wsdl.
        String url = String.format("%s/services/MobileOaManageNew?wsdl", testUrl);
        String namespace = "http://server.service.axis2";
        String method = "testConnection";
        WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);
        String bs = ws.start();

        return bs;
    }

}
