/*
 * Plain holder for one entry whose fields are all strings: title, date, area, type values, four
 * JieDian values with JD descriptions for two and three, and several Is flags.
 */
package com.quaralia.yztb.models;

public class TBCommonModel {

    public String SendDate;
    public String IsRead;
    public String JieDianOne;
    public String JDThreeDescription;
    public String Area;
    public String UseType;
    public String JieDianTwo;
    public String IsShowGZ;
    public String MessageItemGuid;
    public String JieDianFour;
    public String Type;
    public String JieDianThree;
    public String IsGuanZhu;
    public String Title;
    public String IsShowLC;
    public String JDTwoDescription;
}
