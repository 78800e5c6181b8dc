/*
 * Plain holder of one theme's id and its resource names.
 */
package com.quaralia.frame.action.theme;

public class ThemeItem {
    public String themeId;
    public String showImage;
    public String topbarImage;
    public String topbarBackImage;
    public String topbarFilterColor;//导航栏上各元素颜色过滤
    public String leftMenuImage;
}
