/*
 * Holds one app-wide mutable static int counter, which starts at zero.
 */
package com.velberio;

public class AppCounter {

	public static int count=0;
	
}
