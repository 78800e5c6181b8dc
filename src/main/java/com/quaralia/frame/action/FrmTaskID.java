/*
 * Distinct ids that tag task results delivered to a shared callback.
 */
package com.quaralia.frame.action;

public class FrmTaskID {

	public static final int CheckLogin = 0x80001;

	public static final int LoadAppConfig = 0x80002;

}
