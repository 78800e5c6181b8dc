package com.quaralia.frame.core.controls;

/**
 * Tap on a row of an icon menu (EpointSideMenu), by position.
 */
public interface IconClickListener {
    /**
     * Called once per tapped row, with that row's position in the menu.
     */
    public void iconClick(int position);
}
