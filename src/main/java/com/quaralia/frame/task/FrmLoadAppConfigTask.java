/*
 * Task that downloads the app configuration from the platform URL, logs the raw reply and maps its
 * child nodes to FrmAppConfigModel objects.
 */
package com.quaralia.frame.task;

import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.core.log.LogUtil;
import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.frame.task.model.FrmAppConfigModel;

import java.util.List;

/**
 * 获取APP配置信息task
 */
public class FrmLoadAppConfigTask extends EpointTask {

    public FrmLoadAppConfigTask(IEpointTaskCallback callback, int taskid) {
        super(callback, taskid);
    }

    @Override
    public EpointTaskResponse execute() {
        // 从平台获取配置信息
        String url = FrmAction.getPlatformAppConfigUrl();
        String xml = HttpUtil.get(url);

        LogUtil.frm_log(getClass(), xml);

        List<FrmAppConfigModel> list = XMLUtil.getList(xml, FrmAppConfigModel.class);

        EpointTaskResponse etr = new EpointTaskResponse();
        // XMLUtil.getList returns null when parsing fails, so the callback may receive null here
        // instead of a list.
        etr.responseObject = list;
        return etr;
    }

}
