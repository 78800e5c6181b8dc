/*
 * Checks a login against the web service method UserLogin2. The request XML carries the escaped
 * login id and the password after MDUtil.authPassword. FrmAction.check classifies the reply; on
 * network success the UserArea part is wrapped and mapped to FrmLoginModel. A login accepted by
 * the server is saved locally. Every other outcome deletes the stored login info.
 */
package com.quaralia.frame.task;

import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.action.FrmAppTaskResponse;
import com.quaralia.frame.action.FrmLoginAction;
import com.quaralia.frame.action.FrmTaskCode;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.frame.task.model.FrmLoginModel;

import java.util.List;

/**
 * 登录验证Task
 */
public class FrmLoginCheckTask extends EpointTask {

    public String LoginId;

    public String password;

    public FrmLoginCheckTask(IEpointTaskCallback callback, int taskid) {
        super(callback, taskid);
    }

    @Override
    public EpointTaskResponse execute() {

        // webService登录验证
        String validata = FrmAction.getToken();
        String namespace = FrmAction.getNamespace();

        String paras = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><LoginID>%s</LoginID><Password>%s</Password></paras>";

        // Escaping stops a login id such as a<b&c from breaking the request; it is sent as
        // a&lt;b&amp;c.
        paras = String.format(paras, escapeXml(LoginId), MDUtil.authPassword(password));

        WebServiceUtilDAL webservice = new WebServiceUtilDAL(FrmAction.getWebserviceUrl(),
                "UserLogin2", namespace);
        webservice.addProperty("ValidateData", validata);
        webservice.addProperty("ParasXml", paras);

        String result = webservice.start();

        FrmAppTaskResponse etr = FrmAction.check(result);
        if (etr.taskcode == FrmTaskCode.NET_SUCCESS) {
            // 解析返回的结果
            String UserArea = StringHelp.getXMLAttOut(result, "UserArea");
            String xml = FrmAction.addParentElement(UserArea);

            List<FrmLoginModel> list = XMLUtil.getList(xml, FrmLoginModel.class);
            // Only the first parsed node is used as the login result.
            FrmLoginModel loginModel = list.get(0);
            etr.responseObject = loginModel;

            // UserLogin is compared case-insensitively, so True and TRUE are both accepted.
            if ("true".equals(loginModel.UserLogin.toLowerCase())) {
                // webservice 仅返回了部分信息，在此补充登录名和密码
                loginModel.LoginId = LoginId;
                // This stores the password as entered, not the MDUtil.authPassword form that was
                // sent in the request.
                loginModel.Psw = password;

                // 保存登录返回信息
                FrmLoginAction.saveLoginInfo(loginModel);
                return etr;
            }
        }
        // 账号密码错误，登录失败，删除保存在本地的登录信息
        FrmLoginAction.deleteLoginInfo();
        return etr;
    }

    // 转义xml特殊字符，避免登录名破坏请求参数结构
    private static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        // & is replaced first so the ampersands of the entities added next are not escaped a
        // second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
