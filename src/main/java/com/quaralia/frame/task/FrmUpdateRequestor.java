/*
 * Downloads the update description from FrmUpdateAction.getUpdateUrl and copies seven tags into a
 * FrmUpdateModel.
 */
package com.quaralia.frame.task;

import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.model.FrmUpdateModel;

public class FrmUpdateRequestor extends BaseRequestor {
    @Override
    public Object execute() {
        String url = FrmUpdateAction.getUpdateUrl();
        String bs = HttpUtil.get(url);
        // When the download gives no reply, the result is null.
        if(bs==null)
            return  null;
        FrmUpdateModel model = new FrmUpdateModel();
        model.version = StringHelp.getXMLAtt(bs, "version");
        model.updatetitle = StringHelp.getXMLAtt(bs, "updatetitle");
        model.confirmtitle = StringHelp.getXMLAtt(bs, "confirmtitle");
        model.updatetime = StringHelp.getXMLAtt(bs, "updatetime");
        model.must = StringHelp.getXMLAtt(bs, "must");
        model.updateurl = StringHelp.getXMLAtt(bs, "updateurl");
        model.updateinfo = StringHelp.getXMLAtt(bs, "updateinfo");
        // An empty version is treated as no usable record and also yields null, so callers see
        // null both for a failed download and for missing data.
        if(model.version.equals(""))
            model = null;
        return model;
    }
}
