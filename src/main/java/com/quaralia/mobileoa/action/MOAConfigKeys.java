/*
 * Constant strings that name entries in the app's config store and broadcast keys; each value is
 * the stored entry's identity. In the shown code MOACommonAction reads KEY_Token through
 * FrmDBService.getConfigValue, isLogin compares the ISLogin entry to "1", and quitLogin blanks
 * UserGuid, SequenceId, DisplayName, OuGuid, OuName, OAVersion, PhotoUrl, LoginId and Psw and sets
 * ISLogin to "0". Most values carry an MOA_ or MOAConfigKeys_ prefix, while ChatTo uses
 * IMConfigKeys_, SYS_ALERT_MESSAGE has no prefix, and UNREAD_MAIL and UNREAD_TODO hold activity
 * class names. Changing a value makes entries saved under the old string unreachable.
 */
package com.quaralia.mobileoa.action;

/**
 * 注册键值
 */
public class MOAConfigKeys
{
    
    /**
     * 服务器地址保存key
     */
    public static final String Interface_Address = "MOA_Interface_Address";
    
    /**
     * 获取最新记录的ID
     */
    public static final String SequenceId = "MOAConfigKeys_SequenceId";
    
    /**
     * 用户登陆角色guid键值
     */
    public static final String UserGuid = "MOA_KEY_UserGuid";
    
    /**
     * 用户登陆时输入的账号（用于再次登陆的时候输入的数据）
     */
    public static final String LoginId = "MOA_KEY_LoginId";
    
    /**
     * 用户登录密码
     */
    public static final String Psw = "MOA_KEY_PSW";
    
    /**
     * 用户登陆时的姓名
     */
    public static final String DisplayName = "MOA_KEY_DisplayName";
    
    /**
     * OUGUID.
     */
    public static final String OuGuid = "MOA_KEY_OUGuid";
    
    /**
     * OUName.
     */
    public static final String OuName = "MOA_KEY_OUName";
    
    /**
     * OAVERSION.
     */
    public static final String OAVersion = "MOA_KEY_OAVersion";
    
    /**
     * PhotoUrl.
     */
    public static final String PhotoUrl = "MOA_KEY_PhotoUrl";
    
    /**
     * OA接口KEY.
     */
    public static final String KEY_Token = "MOA_KEY_Token";
    
    /**
     * 是否登陆了
     */
    public static final String ISLogin = "MOA_KEY_ISLogin";
    
    /**
     * Mqtt的URI
     */
    public static final String MQTT_URI = "MOA_MQTT_URI";
    
    /**
     * 是否需要进行签名
     */
    public static final String WriteSign = "MOA_Key_WriteSign";
    
    /**
     * 基础基地址+端口
     */
    public static final String JAVA_Interface_Address = "MOAConfigKeys_JAVA_Interface_Address";
    
    /**
     * WebService类型
     */
    public static final String WS_TYPE = "MOAConfigKeys_WebService_TYPE";
    
    /**
     * 新建文件接口
     */
    public static final String WXX_TYPE = "MOAConfigKeys_WXX_TYPE";
    
    /**
     * 登录后默认的用户GUID(用于登陆时和客户端App设置关联退出注销等数据)
     */
    public static final String LoginPageUserGuid = "MOAConfigKeys_LoginPageUserGuid";
    
    /**
     * Follows the MOAConfigKeys_ prefix pattern; like the other keys, renaming its value leaves
     * anything already saved under the old string unread.
     */
    public static final String SAVED_PLATFORM_ADDRESS = "MOAConfigKeys_SAVED_PLATFORM_ADDRESS";
    
    /**
     * 消息提示事件
     */
    public static final String MESSAGEPUSH_SET_SOUND = "MOAConfigKeys_MESSAGEPUSH_SET_SOUND";
    /**
     * 消息接收事件通知key
     */
    public static final String MESSAGEPUSH_SET_NOTIFY = "MOAConfigKeys_MESSAGEPUSH_SET_NOTIFY";
    
    /**
     * 消息接收震动提示key
     */
    public static final String MESSAGEPUSH_SET_VIBA = "MOAConfigKeys_MESSAGEPUSH_SET_VIBA";
    /**
     * 接收新消息时，是否显示消息内容
     */
    public static final String MESSAGEPUSH_SET_MICRONEWRECEIVE = "MOAConfigKeys_MESSAGEPUSH_SET_MICRONEWRECEIVE";
    /**
     * 邮件未读消息广播key
     */
    public static final String UNREAD_MAIL = "com.quaralia.mobileoa.actys.MOAMailListActivity";
    
    /**
     * 待办未读消息广播key
     */
    public static final String UNREAD_TODO = "com.quaralia.mobileoa.actys.MOATodoListActivity";
    
    /**
     * 是否需要聊天的保存key
     */
    public static final String ChatTo = "IMConfigKeys_IsChatTo";
    
    /**
     * 系统提示信息
     */
    public static final String SYS_ALERT_MESSAGE = "SYS_ALERT_MESSAGE";
}
