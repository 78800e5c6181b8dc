/*
 * Reads a login response and both stores it and returns it. It first saves the whole JSON, then
 * reads each "UserArea" field and writes it to FrmDBService config as it goes. It also sets the
 * field on the TBLoginModel and finally parses the "AdvList" and "Modules" arrays with Gson.
 * Because values are saved one at a time, a failure partway leaves the earlier keys saved and the
 * later ones unchanged, and the caller still gets the partly filled model.
 */
package com.quaralia.yztb.actions;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.yztb.models.TBLoginModel;
import com.quaralia.yztb.models.TBMainAdModel;
import com.quaralia.yztb.models.TBModuleModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录
 * 
 * 
 */
public class TBLoginAction {
    // 登录
    public static TBLoginModel setLoginInfo(Object object) {
        TBLoginModel loginModel = new TBLoginModel();

        try {
            JsonObject jsonObj = (JsonObject) object;

            String logininfo = jsonObj.toString();
            // The raw response is saved before any field is read, so it is stored even if parsing
            // fails later.
            FrmDBService.setConfigValue("TB_KEY_LoginInfo", logininfo);
            // 登录的
            JsonObject userArea = jsonObj.getAsJsonObject("UserArea");
            // A missing key makes get return null, and getAsString then throws into the outer
            // catch, which skips every later field and both lists.
            String UserGuid = userArea.get("UserGuid").getAsString();
            // This one value is stored under a "MOA_" key, unlike the "TB_" keys used for the
            // rest.
            FrmDBService.setConfigValue("MOA_KEY_UserGuid", UserGuid);
            loginModel.UserGuid = UserGuid;


            String DisplayName = userArea.get("DisplayName").getAsString();
            FrmDBService.setConfigValue("TB_KEY_DisplayName", DisplayName);
            loginModel.DisplayName = DisplayName;

            // 版本号

            loginModel.OAVersion = "";
            //广告
            String HomeAdvUrl = userArea.get("HomeAdvUrl").getAsString();
            FrmDBService.setConfigValue("TB_KEY_HomeAdvUrl", HomeAdvUrl);
            loginModel.HomeAdvUrl = HomeAdvUrl;
            String HomeAdvConnentUrl = userArea.get("HomeAdvConnentUrl").getAsString();
            FrmDBService.setConfigValue("TB_KEY_HomeAdvConnentUrl", HomeAdvConnentUrl);
            loginModel.HomeAdvConnentUrl = HomeAdvConnentUrl;
            String HomeAdvTime = userArea.get("HomeAdvTime").getAsString();
            FrmDBService.setConfigValue("TB_KEY_HomeAdvTime", HomeAdvTime);
            loginModel.HomeAdvTime = HomeAdvTime;
            //头像
            String PhotoUrl = userArea.get("PhotoUrl").getAsString();
            FrmDBService.setConfigValue("TB_KEY_PhotoUrl", PhotoUrl);
            loginModel.PhotoUrl = PhotoUrl;
            // 行业分类
            String HangYeFLName = userArea.get("HangYeFLName").getAsString();
            FrmDBService.setConfigValue("TB_KEY_HangYeFLName", HangYeFLName);
            loginModel.HangYeFLName = HangYeFLName;
            String HangYeFLCode = userArea.get("HangYeFLCode").getAsString();
            FrmDBService.setConfigValue("TB_KEY_HangYeFLCode", HangYeFLCode);
            loginModel.HangYeFLCode = HangYeFLCode;
            // 身份信息
            try {
                // These three fields have their own catch, so if any is missing the login still
                // goes on to the lists. For example, if RemainDays is absent, ShenFenType is
                // already set and saved, but CanLogin is not saved.
                String ShenFenType = userArea.get("ShenFenType").getAsString();
                FrmDBService.setConfigValue("TB_KEY_ShenFenType", ShenFenType);
                loginModel.ShenFenType = ShenFenType;
                String RemainDays = userArea.get("RemainDays").getAsString();
                // RemainDays is kept only on the model and is not written to config.
                loginModel.RemainDays = RemainDays;
                // 是否可以登录
                String CanLogin = userArea.get("CanLogin").getAsString();
                // CanLogin is written to config but not copied onto the model.
                FrmDBService.setConfigValue("TB_KEY_CanLogin", CanLogin);
            } catch (Exception e) {

            }
            List<TBMainAdModel> adModels = new ArrayList<>();
            Object currenthomeAd = userArea.get("AdvList");
            // If "AdvList" is missing, this throws. Neither AdvList nor Modules is then assigned
            // to the model, since both assignments come after the two loops.
            Class dataClass = currenthomeAd.getClass();
            if (JsonArray.class == dataClass) {
                JsonArray jsonList = userArea.getAsJsonArray("AdvList");

                for (JsonElement info : jsonList) {
                    Gson gson = new Gson();
                    adModels.add(gson.fromJson(info, TBMainAdModel.class));
                }
            }
            List<TBModuleModel> moduleModels = new ArrayList<>();
            Object currentModule = userArea.get("Modules");
            Class moduleClass = currentModule.getClass();
            if (JsonArray.class == moduleClass) {
                JsonArray jsonList = userArea.getAsJsonArray("Modules");
                for (JsonElement info : jsonList) {
                    Gson gson = new Gson();
                    moduleModels.add(gson.fromJson(info, TBModuleModel.class));
                }
            }

            loginModel.AdvList = adModels;
            loginModel.Modules = moduleModels;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The model is returned even when parsing failed, so callers cannot tell a full login from
        // a partial one by the return alone.
        return loginModel;
    }

}
