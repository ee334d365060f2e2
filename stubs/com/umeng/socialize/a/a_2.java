/*
 * Stand-in for Umeng social's exception (SocializeException) under its one-letter name.
 */
package com.umeng.socialize.a;

public class a_2 extends Exception {
}
