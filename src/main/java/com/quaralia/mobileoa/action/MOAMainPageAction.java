/*
 * Keeps the main page's modules split into grid ("1") and list ("2") groups in static lists. The
 * getters re-split from the saved TB_KEY_MainXml whenever it differs from the XML last grouped, so
 * the lists rebuild after a process restart. All methods lock on the class, and callers get
 * copies.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块：把应用配置中的模块按type分成首页宫格（"1"）和首页列表（"2"）
 */
public class MOAMainPageAction
{
    
    private static List<MOAAppConfigModel> gridModels = new ArrayList<MOAAppConfigModel>();
    
    private static List<MOAAppConfigModel> listModels = new ArrayList<MOAAppConfigModel>();
    
    /**
     * 分组所依据的配置XML；与保存的TB_KEY_MainXml不同时（如进程重启后）重新分组
     */
    private static String loadedXml;
    
    /**
     * 保存下载到的应用配置模块（其XML已存入TB_KEY_MainXml）
     */
    public static synchronized void setAppInfo(List<MOAAppConfigModel> list)
    {
        List<MOAAppConfigModel> grid = new ArrayList<MOAAppConfigModel>();
        List<MOAAppConfigModel> bottom = new ArrayList<MOAAppConfigModel>();
        for (MOAAppConfigModel model : list)
        {
            // A module with any other type, or a null type, goes into neither list.
            if ("1".equals(model.type))
            {
                grid.add(model);
            }
            else if ("2".equals(model.type))
            {
                bottom.add(model);
            }
        }
        gridModels = grid;
        listModels = bottom;
        // Records the XML saved at call time, so the given list is kept until that setting
        // changes, even if the list was not built from that XML.
        loadedXml = FrmDBService.getConfigValue("TB_KEY_MainXml");
    }
    
    /**
     * 首页宫格模块（每次返回新的列表）
     */
    public static synchronized List<MOAAppConfigModel> getMainPageAppConfigList()
    {
        load();
        return new ArrayList<MOAAppConfigModel>(gridModels);
    }
    
    /**
     * 首页列表模块（每次返回新的列表）
     */
    public static synchronized List<MOAAppConfigModel> getMainListAppConfigList()
    {
        load();
        return new ArrayList<MOAAppConfigModel>(listModels);
    }
    
    // 从保存的配置XML重新分组；没有保存或解析失败时为空
    private static void load()
    {
        String xml = FrmDBService.getConfigValue("TB_KEY_MainXml");
        // In a fresh process loadedXml is null, so the first read always parses; an unchanged
        // setting skips the parse.
        if (xml.equals(loadedXml))
        {
            return;
        }
        // An empty setting skips parsing, and both that case and a null parse result end as empty
        // groups.
        List list = xml.isEmpty() ? null : XMLUtil.getList(xml, MOAAppConfigModel.class);
        // setAppInfo re-enters the class lock, which synchronized allows, and stores this XML as
        // loadedXml.
        setAppInfo(list == null ? new ArrayList<MOAAppConfigModel>() : (List<MOAAppConfigModel>) list);
    }
}
