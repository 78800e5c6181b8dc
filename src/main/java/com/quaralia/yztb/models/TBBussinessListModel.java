/*
 * Plain holder of one list row: type, area, money, bid type, GUID, title, send date and IsRead,
 * all strings.
 */
package com.quaralia.yztb.models;

public class TBBussinessListModel {
    public String UseType;
    public String Area;
    public String BidMoney;
    public String BidType;
    public String MessageItemGuid;
    public String Title;
    public String SendDate;
    public String IsRead;
}
