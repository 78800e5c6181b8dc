package com.quaralia.frame.task.model;

/**
 * 登陆后返回值的bean
 */
public class FrmLoginModel
{
    
    // 个人信息userGuid
    public String UserGuid;
    
    // 个人信息jbcount
    public String jbcount;
    
    // 个人信息dycount
    public String dycount;
    
    // 个人信息dpcount,从邮箱获取的name名字MailCount
    public String dpcount;
    // OA版本
    public String OAVesion;
    
    // 登录用户名
    public String LoginId;
    
    // 密码
    public String Psw;
    
    // 个人信息，站内通知NewMailsCount
    public String NewMailsCount;
    
    // 个人信息NewWaitHandleCount
    public String NewWaitHandleCount;
    
    // 个人信息UserDeviceID
    public String UserDeviceID;
    
    // 个人信息UserDisplayName
    public String UserDisplayName;
    
    // 个人信息BaseOuGuid
    public String BaseOuGuid;
    
    // 个人信息OUName
    public String OUName;
    
    // 个人信息Description
    public String Description;
    
    // 个人信息UserLogin
    public String UserLogin;
    
    // 个人信息IsLeader
    public String IsLeader;
    
    // 个人信息IsAdmin
    public String IsAdmin;
    
}
