package com.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the swipe-menu list's SwipeMenu (not served by any registry):
 * the items a row shows when swiped open.
 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public void removeAllItem() {
        items.clear();
    }
}
