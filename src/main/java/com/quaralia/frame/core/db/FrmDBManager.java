/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.quaralia.frame.core.db;

public class FrmDBManager {

	public FrmDBManager() {
	}

}
