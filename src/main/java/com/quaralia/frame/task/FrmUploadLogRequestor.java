/*
 * Uploads the pending error log through the platform web service method uploadErrorLog. The
 * request also carries the user's guid and name, the device model, maker and SDK level, the app
 * name and version, the device id and the app guid. Each value is written to the Android log
 * before the request is built, and the reply is logged afterwards.
 */
package com.quaralia.frame.task;

import android.os.Build;
import android.util.Log;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.res.ResManager;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * 异常上传
 *
 */
public class FrmUploadLogRequestor extends BaseRequestor {

    @Override
    public Object execute() {
        String url = MOABaseInfo.getPlatformWebservice();
        String namespace = "http://server.service.axis2";
        String method = "uploadErrorLog";
        String logInfo = FrmDBService.getTopErrorLog();

        // Nothing is logged or sent when no error log is pending.
        if (logInfo.length() != 0) {
            log(url);
            log(MOABaseInfo.getUserGuid());
            log(MOABaseInfo.getUserDisplayName());
            log("" + Build.MODEL);
            log("" + Build.MANUFACTURER);
            log("" + Build.VERSION.SDK_INT);
            log(AppUtil.getApplicationContext().getString(ResManager.getStringInt("app_name")));
            log(PhoneUtil.getVersionName(AppUtil.getApplicationContext()));
            log(PhoneUtil.getDeviceId(AppUtil.getApplicationContext()));
            log(MOABaseInfo.getAppGuid());
            log(logInfo);
            WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);
            ws.addProperty("userguid", MOABaseInfo.getUserGuid());
            ws.addProperty("displayName", MOABaseInfo.getUserDisplayName());
            ws.addProperty("devicemodel", "" + Build.MODEL);
            ws.addProperty("manufacturer", "" + Build.MANUFACTURER);
            ws.addProperty("systemname", "Android");
            ws.addProperty("systemversion", "" + Build.VERSION.SDK_INT);
            ws.addProperty("appname",
                    AppUtil.getApplicationContext().getString(ResManager.getStringInt("app_name")));
            ws.addProperty("appversion",
                    PhoneUtil.getVersionName(AppUtil.getApplicationContext()));
            ws.addProperty("errorlog", logInfo);
            ws.addProperty("deviceid",
                    PhoneUtil.getDeviceId(AppUtil.getApplicationContext()));
            ws.addProperty("appguid", MOABaseInfo.getAppGuid());

            String bs = ws.start();
            // The reply is only logged; execute returns null whether or not the upload worked.
            log(bs);
        }
        return null;
    }

    void log(String info) {
        // Null values, such as a missing device id or reply, are skipped.
        if (info != null) {
            Log.i(getClass().getName(), info);
        }
    }
}
