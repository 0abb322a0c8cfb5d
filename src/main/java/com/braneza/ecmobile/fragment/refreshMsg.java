/*
 * Holds one public message string, with a no-argument constructor.
 */
package com.braneza.ecmobile.fragment;

public class refreshMsg {

	public String msg;

	public refreshMsg(){
	}
}
