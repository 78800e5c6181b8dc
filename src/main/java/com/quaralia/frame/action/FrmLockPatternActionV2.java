package com.quaralia.frame.action;

/**
 * 图案锁 V2<br>
 * 按用户userguid区分的图案锁，目前尚未实现
 */
public class FrmLockPatternActionV2 {
	/**
	 * 判断该用户是否设置了图案锁，目前始终返回false
	 * @param userguid 用户标识
	 * @return boolean
	 */
	public static boolean hasLockPattern(String userguid) {
		// The per-user lock is never reported as set, whatever userguid is passed.
		return false;
	}

	/**
	 * 清除该用户的图案锁，目前为空实现
	 * @param userguid 用户标识
	 */
	public static void cleanLockPattern(String userguid) {
	}

	/**
	 * 设置图案锁，目前为空实现
	 * @param password void
	 */
	public static void setLockPattern(char[] password) {
	}
}
