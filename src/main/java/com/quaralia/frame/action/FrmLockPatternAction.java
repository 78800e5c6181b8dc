package com.quaralia.frame.action;

import com.quaralia.frame.core.db.service.FrmDBService;

/**
 * 图案锁<br>
 * 调用该类保存数据均与用户userGuid无关，详情使用FrmLockPatternActionV2
 */
public class FrmLockPatternAction {

	/**
	 * 判断是否已经设置了锁屏 <br>
	 * 逻辑为只要查询数据库的数据长度大于0，就认为设置了锁屏
	 * @return
	 * boolean
	 */
	public static boolean hasSetLockPattern() {
		// An empty stored value means no pattern; cleanLockPattern writes exactly that.
		return getLockPattern().length() > 0;
	}

	/**
	 * 获取入库的lockPatternKey，即存储锁屏密码所用的配置key
	 * @return String
	 */
	public static String getLockPatternKey() {
		return FrmConfigKeys.LockPattern;
	}

	/**
	 * 设置密码
	 * @param password void
	 */
	public static void setLockPattern(char[] password) {
		// One shared key, so the pattern is the same whichever user is logged in.
		FrmDBService.setConfigValue(getLockPatternKey(), new String(password));
	}

	/**
	 * 获取已设置的图案锁的密码
	 * @return String
	 */
	public static String getLockPattern() {
		return FrmDBService.getConfigValue(getLockPatternKey());
	}

	/**
	 * 清除密码
	 */
	public static void cleanLockPattern() {
		// Clearing stores an empty string rather than removing the key.
		FrmDBService.setConfigValue(getLockPatternKey(), "");
	}
}
