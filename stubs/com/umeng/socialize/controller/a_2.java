/*
 * Stand-in for Umeng social's request type (RequestType) under its one-letter name.
 */
package com.umeng.socialize.controller;

public enum a_2 {
	SOCIAL
}
