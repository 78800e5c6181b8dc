/*
 * Static helpers that build OA and Java-frame request URLs, wrap parameters with a validation
 * token, post them and parse the JSON reply, then judge and page the result into a list view. A
 * typical sequence is request to get a JsonObject, checkReturn to decide success, then
 * getListDataFromJson or updateListView to fill adapter data. The URL shape depends on
 * MOABaseInfo.isJAVAInterface, and login state lives in FrmDBService config entries keyed by
 * MOAConfigKeys.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.EncryptUtil;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.yztb.utils.TBNetUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * MOA的业务处理共通类
 */
public class MOACommonAction
{
    /**
     * 获取门户菜单图标url
     * 
     * @param icon
     * @return
     */
    public static String getPlatformAppIconUrl(String icon)
    {
        // Derives the icon address by swapping the config file name, so .../androidphone.xml with
        // icon mail.png gives .../icon/mail.png; a URL without that name comes back unchanged.
        return MOABaseInfo.getAppConfigUrl().replace("androidphone.xml", "icon/" + icon);
    }
    
    /**
     * 获取OA请求的基地址
     * 
     * @param name
     * @return
     */
    public static String getMobileOARequestUrl(String name)
    {
        String requestURL = "";
        // The two backends expose actions under different paths: with base B and name GetList this
        // yields B/rest/oa/GetList or B/OAWebService/GetList.
        if (MOABaseInfo.isJAVAInterface())
        {
            requestURL = getMobileOARequestUrl() + "/rest/oa/" + name;
        }
        else
        {
            requestURL = getMobileOARequestUrl() + "/OAWebService/" + name;
        }
        return requestURL;
    }
    
    /**
     * 获取JAVAFrame请求的基地址
     * 
     * @param name
     * @return
     */
    public static String getMobileFrameRequestUrl(String name)
    {
        String requestURL = "";
        if (MOABaseInfo.isJAVAInterface())
        {
            // Java mode uses the separate frame base address and the /rest/phone/ path, while
            // web-service mode gives the same result as getMobileOARequestUrl(name).
            requestURL = MOABaseInfo.getJavaFrameInterfaceURL() + "/rest/phone/" + name;
        }
        else
        {
            requestURL = getMobileOARequestUrl() + "/OAWebService/" + name;
        }
        return requestURL;
    }
    
    /**
     * 获取基地址
     * 
     * @return
     */
    public static String getMobileOARequestUrl()
    {
        return MOABaseInfo.getOAInterfaceURL();
    }
    
    /**
     * 获取全拼的照片连接
     * 
     * @return
     */
    public static String getCurrentUserPhotoUrl()
    {
        return MOACommonAction.getRealPhotoUrl(MOABaseInfo.getUserGuid());
    }
    
    /**
     * 获取全拼的照片连接
     * 
     * @param userGuid
     * @return
     */
    public static String getRealPhotoUrl(String userGuid)
    {
        String requestURL = "";
        if (MOABaseInfo.isJAVAInterface())
        {
            requestURL = String.format("%s/frame/usermanage/ReadUserPicture.jspx?userGuid=%s",
                    MOABaseInfo.getJavaFrameInterfaceURL(), userGuid);
        }
        else
        {
            requestURL = String.format("%s/OAWebService/ReadPhoto_V6?UserGuid=%s", MOABaseInfo.getOAInterfaceURL(),
                    userGuid);
        }
        
        return requestURL;
    }
    
    /**
     * 获取MOAtoken
     * 
     * @return
     */
    public static String getMobileOARequestToken()
    {
        // A stored token takes precedence; only when the KEY_Token entry is empty does it fall
        // back to one EncryptUtil.getToken derives from a fixed pair of strings.
        String token = FrmDBService.getConfigValue(MOAConfigKeys.KEY_Token);
        if (TextUtils.isEmpty(token))
        {
            token = EncryptUtil.getToken("YOUR_TOKEN_USER", "YOUR_TOKEN_SECRET");
        }
        
        return token;
    }
    
    /**
     * 封装最基本的JSON参数
     * 
     * @param paras
     * @return
     */
    public static JsonElement getRequestJson(JsonElement paras)
    {
        JsonObject jsonObject = new JsonObject();
        // Every request body has the shape {ValidateData: token, paras: paras}, and the token is
        // read afresh on each call, so a newly stored token applies to the next request.
        jsonObject.addProperty("ValidateData", getMobileOARequestToken());
        jsonObject.add("paras", paras);
        
        return jsonObject;
    }
    
    /**
     * 访问OA的接口
     * 
     * @param paras
     * @param ActionName
     * @param newUrl
     * @return
     */
    public static JsonObject request(JsonElement paras, String ActionName, String newUrl)
    {
        JsonObject jsonobj = null;
        if (TextUtils.isEmpty(newUrl))
        {
            jsonobj = request(paras, ActionName);
        }
        else
        {
            
            try
            {
                // The action is appended only when the URL does not already end with it, so base +
                // GetList from the two-argument overload stays as is while a bare base gets
                // /GetList added.
                if (!newUrl.endsWith(ActionName))//包含方法名
                {
                    newUrl += "/" + ActionName;
                }
                String requestBody = getRequestJson(paras).toString();
                // 日志中只记录业务参数，不记录校验token
                String logParas = String.valueOf(paras);
                Log.i("requestURL", newUrl);
                Log.i("requestBody", logParas);
                MOABaseAction.writeLogThread("请求的接口地址－>", newUrl + "请求的参数－>" + logParas);
                // A null reply leaves jsonobj null, and any exception, including a reply that is
                // not a JSON object, is caught and also yields null, so callers must handle null.
                String bs = TBNetUtil.httpPost(newUrl, requestBody);
                MOABaseAction.writeLogThread("请求接口返回数据－>", bs);
                Log.i("bs", bs);
                if (bs != null)
                {
                    JsonParser parser = new JsonParser();
                    jsonobj = parser.parse(bs).getAsJsonObject();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
        }
        
        return jsonobj;
        
    }
    
    /**
     * 访问OA的接口
     * 
     * @param paras
     * @param ActionName
     * @return
     */
    public static JsonObject request(JsonElement paras, String ActionName)
    {
        // The action name is joined to the OA base with no separator, so the three-argument
        // overload sees a URL already ending in the action and does not append it again.
        String url = MOABaseInfo.getOAInterfaceURL() + ActionName;
        return request(paras, ActionName, url);
    }
    
    /**
     * 是否登陆
     * 
     * @return
     */
    public static boolean isLogin()
    {
        // Logged in means the ISLogin entry is exactly "1"; quitLogin writes "0".
        return FrmDBService.getConfigValue(MOAConfigKeys.ISLogin).equals("1");
    }
    
    /**
     * 退出登录
     */
    public static void quitLogin()
    {
        // Blanks the stored identity and credential entries; the token, server addresses and other
        // settings keep their values.
        FrmDBService.setConfigValue(MOAConfigKeys.UserGuid, "");
        FrmDBService.setConfigValue(MOAConfigKeys.SequenceId, "");
        FrmDBService.setConfigValue(MOAConfigKeys.DisplayName, "");
        FrmDBService.setConfigValue(MOAConfigKeys.OuGuid, "");
        FrmDBService.setConfigValue(MOAConfigKeys.OuName, "");
        FrmDBService.setConfigValue(MOAConfigKeys.OAVersion, "");
        FrmDBService.setConfigValue(MOAConfigKeys.PhotoUrl, "");
        FrmDBService.setConfigValue(MOAConfigKeys.LoginId, "");
        FrmDBService.setConfigValue(MOAConfigKeys.Psw, "");
        FrmDBService.setConfigValue(MOAConfigKeys.ISLogin, "0");
    }
    
    /**
     * 退出页面
     */
    public static void quitUserPage(Activity context)
    {
        PhoneUtil.cancelAllNotify(context);// 清除所有消息通知
        FrmMqttService.stopMqttService(AppUtil.getApplicationContext());// 停止MQTT服务
        MOACommonAction.quitLogin();// 清除登录时保存的用户数据并设置为注销状态
    }
    
    /**
     * 获取数据
     * 
     * @param object
     * @param clazz
     * @return
     */
    public static List getListDataFromJson(Object object, Class clazz)
    {
        List mlsit = new ArrayList();
        try
        {
            // Expects {UserArea: {InfoList: [...]}}; a wrong object type, a missing UserArea or
            // any mapping failure is caught and yields an empty list, as does a non-array
            // InfoList.
            JsonObject jsonObj = (JsonObject)object;
            JsonObject userarea = jsonObj.getAsJsonObject("UserArea");
            if (userarea.get("InfoList") instanceof JsonArray)
            {
                mlsit = JsonUtil.DocumentJson(userarea.getAsJsonArray("InfoList"), clazz, "Info");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return mlsit;
    }
    
    /**
     * 校验数据
     * 
     * @param obj
     * @param isShowError
     * @param con
     * @return
     */
    public static boolean checkReturn(Object obj, boolean isShowError, Context con)
    {
        // Result rules: null gives false (with a toast when isShowError), a non-JsonObject gives
        // true, ReturnInfo.Code "0" gives false, Code "1" with BusinessInfo.Code "0" gives false,
        // and anything else gives true.
        boolean result = false;
        if (obj == null)
        {
            if (isShowError)
                EpointToast.showShort(con, "网络异常");
            return result;
        }
        if (!(obj instanceof JsonObject))
        {
            return true;
        }
        JsonObject json = (JsonObject)obj;
        // ReturnInfo and its Code must be present; if either is missing the chained calls throw
        // instead of returning false.
        JsonObject returnInfo = json.get("ReturnInfo").getAsJsonObject();
        String code = returnInfo.get("Code").getAsString();
        if (code.equals("0"))
        {
            String message = returnInfo.get("Description").getAsString();
            if (isShowError)
                if (!TextUtils.isEmpty(message))
                    EpointToast.showShort(con, message);
            return result;
        }
        else if (code.equals("1"))
        {
            // With Code "1", BusinessInfo.Code is checked next: "0" fails and shows its
            // Description, any other value falls through to true.
            JsonObject info = json.getAsJsonObject("BusinessInfo").getAsJsonObject();
            String exception_code = info.get("Code").getAsString();
            if (exception_code.equals("0"))
            {
                String message = info.get("Description").getAsString();
                if (isShowError)
                    if (!TextUtils.isEmpty(message))
                        EpointToast.showShort(con, message);
                return result;
            }
        }
        return true;
    }
    
    /**
     * 更新列表显示
     */
    public static void updateListView(Context con, boolean isFirst, List datalist, Object obj, Class clazz,
            String keyWord, int rows, int pageIndex, ListView listview, ListFootLoadView footview, BaseAdapter adapter)
    {
        // 赋值 方法刷新
        if (isFirst)
        {
            // First-page mode replaces the list contents rather than appending, so a refresh or
            // new search discards earlier pages.
            datalist.clear();
            // More pages are assumed while the item count reaches rows * pageIndex: with rows 10
            // and pageIndex 1, 10 items keep or add the footer, 7 items remove it.
            datalist.addAll(MOACommonAction.getListDataFromJson(obj, clazz));
            // 如果总的数据量小于单个页面的大小
            if (datalist.size() < rows * pageIndex)
            {
                // 删除页脚视图
                if (listview.getFooterViewsCount() > 0)
                {
                    listview.removeFooterView(footview);
                }
            }
            else
            {
                // 当前显示页面刚好和单个页面一样大
                if (listview.getFooterViewsCount() < 1)
                {
                    // Added only when the list has no footer yet, so repeated refreshes do not
                    // stack footers.
                    listview.addFooterView(footview);
                }
            }
            adapter.notifyDataSetChanged();
            // 让列表回到第一项
            listview.setSelection(0);
            
            // 如果是搜索问题
            if (!TextUtils.isEmpty(keyWord) && datalist.size() == 0)
            {
                // The empty-result toast appears only for searches, that is when keyWord is
                // non-empty.
                EpointToast.showShort(con, "搜索为空");
            }
            
        }
        else
        {
            // 追加模式
            datalist.addAll(MOACommonAction.getListDataFromJson(obj, clazz));
            // Append mode only ever removes the footer: with rows 10 on pageIndex 3, a total of 25
            // items is below 30, so the last page was short and loading stops.
            if (datalist.size() < rows * pageIndex)
            {
                // 删除页脚视图
                if (listview.getFooterViewsCount() > 0)
                {
                    listview.removeFooterView(footview);
                }
                
            }
            adapter.notifyDataSetChanged();
        }
    }
    
}
