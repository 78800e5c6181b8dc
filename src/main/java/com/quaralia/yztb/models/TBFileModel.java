/*
 * Plain holder of one attachment's GUID, file name, address, tooltip and scan name.
 */
package com.quaralia.yztb.models;

public class TBFileModel {
    public String AttachGuid;

    public String FileName;

    public String FileAddress;

    public String FileToolTip;

    public String ScanFileName;
}
