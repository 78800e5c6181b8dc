package com.swipemenulistview;

/**
 * Stand-in for the swipe-menu list's menu creator (not served by any registry):
 * fills the menu of a row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
