package com.quaralia.frame.task.model;

/**
 * @function: APP配置类，每个APP都是一个FrmAppConfigModel实例，由服务端下发配置
 */
public class FrmAppConfigModel
{
    // 模块id
    public String moduleId;
    // 模块名称 短信通知
    public String moduleName;
    // APP安装包名 如aa.bb.cc
    public String packageName;
    // 可能需要传递到其他android原生的类名
    public String className;
    // APP下载地址或官网地址
    public String appUrl;
    /**
     * Comes with the server-sent configuration alongside appUrl; nothing in this class reads or
     * checks it.
     */
    public String webUrl;
    // 需要从服务端下载的图标url
    public String imageUrl;
    // 安装包名、导航地址、类名、services 名字等的分隔符＃
    public String params;
    // 本地应用跳转类型 ／webview／href
    public String type;

}
