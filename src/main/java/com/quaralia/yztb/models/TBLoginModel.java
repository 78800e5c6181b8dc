/*
 * Serializable user profile with identity, HangYeFL code and name, photo and RemainDays strings,
 * plus lists of TBMainAdModel adverts and TBModuleModel modules and three home advert strings
 * after them.
 */
package com.quaralia.yztb.models;

import java.io.Serializable;
import java.util.List;

public class TBLoginModel implements Serializable {

    public String DisplayName;
    public String UserGuid;
    public String ShenFenType;
    public String HangYeFLCode;
    public String OAVersion;
    public String HangYeFLName;
    public String PhotoUrl;
    public String RemainDays;
    public List<TBMainAdModel> AdvList;
    public List<TBModuleModel> Modules;
    // APP首页配置
    public String HomeAdvTime;
    public String HomeAdvUrl;
    public String HomeAdvConnentUrl;

}
