/*
 * Stand-in for Umeng social's entity (SocializeEntity) under its one-letter name: what a
 * completed request to the service is about. No caller reads it.
 */
package com.umeng.socialize.bean;

public class m {
}
