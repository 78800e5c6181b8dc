/*
 * Plain profile holder; every field, including AreaID and Sex, is a String.
 */
package com.quaralia.yztb.models;

public class TBMyZlModel {
    // 地区ID,姓名，头像，性别，地区
    public String AreaID;
    public String Name;
    public String PhotoUrl;
    public String Sex;
    public String Area;
}
