/*
 * Shared static state: a fixed public package name string and a mutable public flag.
 */
package com.qualevia;

public class AnjianApp{
	public static String packageName = "com.cyjh.mobileanjian";
	public static boolean flag;
}
