package com.quaralia.frame.core.controls;

/**
 * Called with the index of the segment that became selected.
 */
public interface SegActionCallBack {
    /**
     * i is the index of the segment just selected.
     */
    public void segAction(int i);
}
