/*
 * Groups permission name constants under a nested permission class.
 */
package com.quaralia.frame;

/**
 * 可以在这里配置各个权限
 */
public final class Manifest {
	public static final class permission {
		public static final String yunzhao = "getui.permission.GetuiService.com.epoint.yunzhao";
	}
}
