/*
 * Process-wide mutable statics: two flags starting false and a start time starting at zero.
 */
package com.bravilia.xinwowalletsalesman.global;

/**
 * 全局变量
 */
public final class GlobalFlags {
	
	public static boolean debugEnabled = false;
	
	public static boolean testMode = false;
	
	public static long startTime = 0;

}
