/*
 * Static state shared by photo-selection screens: a count num, activities to close together, and
 * the currently selected images.
 */
package com.welvevo.action;

import android.app.Activity;

import com.welvevo.model.ImageItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 1.缓存ImageItem
 * 2.关闭界面
 */
public class SelectPhotosAction {

    public static int num = 9;
    public static List<Activity> activityList = new ArrayList<>();
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();

    /**
     * Finishes each registered non-null activity and removes every entry, leaving the list empty.
     */
    public static void finishActys() {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity acty = iterator.next();
            if (acty != null) {
                acty.finish();
            }
            iterator.remove();
        }
    }

    public static void clearCach() {
        tempSelectBitmap.clear();
    }

}
