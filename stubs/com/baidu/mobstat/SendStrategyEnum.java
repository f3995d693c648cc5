/*
 * Stand-in for Baidu Mobile Statistics' SendStrategyEnum: when the statistics log is sent.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
	/**
	 * Only APP_START; the SDK also has daily and interval strategies.
	 */
	APP_START
}
