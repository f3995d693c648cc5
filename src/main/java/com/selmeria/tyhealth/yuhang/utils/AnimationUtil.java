/*
 * Keeps two static ints shared by the whole process; each setAnimations call replaces both, and
 * both are 0 before the first call.
 */
package com.selmeria.tyhealth.yuhang.utils;

/** Keeps the enter and exit animations chosen for the next screen change. */
public class AnimationUtil {

	public static int enterAnim;
	public static int exitAnim;

	public static void setAnimations(int enter, int exit) {
		enterAnim = enter;
		exitAnim = exit;
	}
}
