/*
 * Plain holder of one info item: GUID, title, text body and image URL.
 */
package com.quaralia.yztb.models;

public class TBInfoModel {
    public String MessageItemGuid;
    public String Title;
    public String Context;
    public String ImageUrl;
}
