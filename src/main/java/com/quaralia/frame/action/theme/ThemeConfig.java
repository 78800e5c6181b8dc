/*
 * Keeps the user's chosen theme in the config store and applies it to navigation bars. The theme
 * id is saved under a key built from the stored MOA_KEY_UserGuid value, so each user guid has its
 * own setting, and the key depends on whatever that value is at the moment of the call. getThemes
 * rebuilds a fixed list of six ThemeItem entries on every call, and lookups match the stored id
 * against it, falling back to the first entry. setDefaultViewConfig reads the current theme and
 * sets the bar's back icon, background and the tint of its icons and text.
 */
package com.quaralia.frame.action.theme;

import android.app.Activity;

import com.quaralia.frame.core.app.BaseNavigationBar;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.res.ResManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题配置
 */
public class ThemeConfig {

    /**
     * Stores any id as given; nothing here checks that it names one of the getThemes entries.
     */
    public static void setThemeConfig(String themeId) {
        FrmDBService.setConfigValue(getThemeKey(), themeId);

    }

    public static List<ThemeItem> getThemes()
    {
        // Order matters: index 0 (theme_default_blue) is the default written by initDefaultTheme
        // and the fallback in getCurrentSelectedTheme. The strings are resource names that
        // ResManager resolves later.
        List<ThemeItem> themes = new ArrayList<ThemeItem>();
        ThemeItem ti = null;
        ti = new ThemeItem();
        ti.themeId = "theme_default_blue";
        ti.showImage = "moa_nb_blue";
        ti.topbarImage = "moa_nb_blue";
        ti.topbarBackImage = "moa_nav_back_1";
        ti.leftMenuImage = "moa_left_menu_bg";
        ti.topbarFilterColor = "white";
        themes.add(ti);

        ti = new ThemeItem();
        ti.themeId = "theme_black";
        ti.showImage = "img_navbar_black_bg";
        ti.topbarImage = "img_navbar_black_bg";
        ti.topbarBackImage = "moa_nav_back_1";
        ti.leftMenuImage = "moa_menu_black_bg";
        ti.topbarFilterColor = "white";
        themes.add(ti);

        ti = new ThemeItem();
        ti.themeId = "theme_red";
        ti.showImage = "nav_bar1";
        ti.topbarImage = "nav_bar1";
        ti.topbarBackImage = "moa_nav_back_1";
        ti.leftMenuImage = "theme_left_menu_1";
        ti.topbarFilterColor = "white";
        themes.add(ti);

        ti = new ThemeItem();
        ti.themeId = "theme_sky";
        ti.showImage = "nav_bar2";
        ti.topbarImage = "nav_bar2";
        ti.topbarBackImage = "moa_nav_back_1";
        ti.leftMenuImage = "theme_left_menu_2";
        ti.topbarFilterColor = "white";
        themes.add(ti);

        ti = new ThemeItem();
        ti.themeId = "theme_water";
        ti.showImage = "nav_bar3";
        ti.topbarImage = "nav_bar3";
        ti.topbarBackImage = "moa_nav_back_1";
        ti.leftMenuImage = "theme_left_menu_3";
        ti.topbarFilterColor = "white";
        themes.add(ti);

        ti = new ThemeItem();
        ti.themeId = "theme_mount";
        ti.showImage = "nav_bar4";
        ti.topbarImage = "nav_bar4";
        ti.topbarBackImage = "moa_nav_back_1";
        ti.leftMenuImage = "theme_left_menu_4";
        ti.topbarFilterColor = "white";
        themes.add(ti);

        return themes;
    }
    public static void initDefaultTheme()
    {
        String theme = FrmDBService.getConfigValue(getThemeKey());
        // Only an empty stored value triggers the default; an id that matches no theme is left as
        // is and is later treated as the first theme by getCurrentSelectedTheme.
        if(theme.equals(""))
        {
            FrmDBService.setConfigValue(getThemeKey(),getThemes().get(0).themeId);
        }
    }
    public static String getThemeKey() {
        // For example, a stored user guid of abc gives the key FrmConfigKeys_ThemeId:abc.
        return  ("FrmConfigKeys_ThemeId:") + FrmDBService.getConfigValue("MOA_KEY_UserGuid");
       }
    public static boolean isThemeSelected(String theme)
    {
        // Null or empty input returns false without reading the store.
        if(theme != null && !theme.equals(""))
        {
            return FrmDBService.getConfigValue(getThemeKey()).equals(theme);
        }
        return false;
    }

    public static ThemeItem getCurrentSelectedTheme()
    {
        String curThemeId = FrmDBService.getConfigValue(getThemeKey());
        // Starting from the first theme means an unknown or empty stored id yields
        // theme_default_blue; the loop has no break, so if ids repeated, the last match would win.
        ThemeItem curTi = getThemes().get(0);
        for(ThemeItem ti:getThemes())
        {
            if(ti.themeId.equals(curThemeId))
            {
                curTi = ti;
            }
        }
        return curTi;
    }

    public static void setDefaultViewConfig(BaseNavigationBar nbBar, Activity activity){
        // Each getCurrentSelectedTheme call rereads the store and rebuilds the list.
        nbBar.nbBack.setImageResource(ResManager.getDrawableInt(getCurrentSelectedTheme().topbarBackImage));
        nbBar.setNBBackground(ResManager.getDrawableInt(getCurrentSelectedTheme().topbarImage));
        // The color name, white for every listed theme, becomes a resource id and then a color
        // value, which tints both icons and both text views.
        int topFilterColor = activity.getResources().getColor(ResManager.getColorInt(getCurrentSelectedTheme().topbarFilterColor));
        nbBar.nbRight.setColorFilter(topFilterColor);
        nbBar.nbBack.setColorFilter(topFilterColor);
        nbBar.nbRightText.setTextColor(topFilterColor);
        nbBar.nbTitle.setTextColor(topFilterColor);
    }

    //网络状态字符串
    public static String getNetStatusInfo(){
        return  "网络不给力啊";
    }

    //网络状态图标
    public static int  getNetStatusIcon(){
        return ResManager.getDrawableInt("ico_wifi_round");
    }
    public static int getServerStatusIcon(){
        return ResManager.getDrawableInt("ico_server");
    }
}
