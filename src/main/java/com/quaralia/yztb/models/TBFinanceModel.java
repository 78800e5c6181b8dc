/*
 * Plain holder of one finance row: GUID, title, money and time strings.
 */
package com.quaralia.yztb.models;

public class TBFinanceModel {
    public String MessageItemGuid;
    public String Title;
    public String Money;
    public String Time;
}
