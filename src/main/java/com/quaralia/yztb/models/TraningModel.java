/*
 * Plain holder of one training row with GUID, title, type, date and attachment URL.
 */
package com.quaralia.yztb.models;

public class TraningModel {
    public String MessageItemGuid;
    public String Title;
    public String UseType;
    public String SendDate;
    public String AttachUrl;
}
