/*
 * Builds a fake paged list as JSON text and parses it into a JsonObject. Every entry shares the
 * current user's photo URL and the update package URL.
 */
package com.quaralia.frame.task;

import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 生成测试列表数据task
 */
public class FrmTestTask extends BaseRequestor {

    public int currentPageIndex;
    public int pageSize;
    public String keyWord;

    @Override
    public Object execute() {
        String icon = MOACommonAction.getCurrentUserPhotoUrl();
        String url = FrmUpdateAction.getUpdateAPKURL();
        String bs1 = "{\"BusinessInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"UserArea\":{\"InfoList\":[{\"Info\":{\"name\":\"测试first\",\"icon\":\"" + icon + "\",\"url\":\"" + url + "\"}},";

        String bs2 = "{\"Info\":{\"name\":\"测试middle\",\"icon\":\"" + icon + "\",\"url\":\"" + url + "\"}},";
        String bs3 = "{\"Info\":{\"name\":\"测试last\",\"icon\":\"" + icon + "\",\"url\":\"" + url + "\"}}]}}";
        // Only page 1 gets pageSize minus 3 extra entries between the middle and last ones, so
        // pageSize 10 yields 10 entries. Other pages, or a pageSize of 3 or less, yield just the
        // three fixed entries.
        if(currentPageIndex==1) {
            for(int i=0;i<pageSize-3;i++){
                bs2+="{\"Info\":{\"name\":\"测试"+i+"\",\"icon\":\"" + icon + "\",\"url\":\"" + url + "\"}},";
            }
        }
        String bs = bs1 + bs2 + bs3;
        JsonObject ja = new JsonParser().parse(bs).getAsJsonObject();
        return ja;
    }
}
