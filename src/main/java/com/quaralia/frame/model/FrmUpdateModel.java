/*
 * Holds the fields of an update notice as plain strings, which FrmUpdateRequestor fills one tag at
 * a time.
 */
package com.quaralia.frame.model;

/**
 * Updata相关信息实体
 */
public class FrmUpdateModel {

    public      String version;
    public      String updatetitle;
    public      String confirmtitle;
    public      String updatetime;
    public      String must;
    public      String updateurl;
    public      String updateinfo;
}
