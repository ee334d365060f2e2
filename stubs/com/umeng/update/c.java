/*
 * Stand-in for Umeng's update agent under its one-letter name: the same agent as
 * UmengUpdateAgent, which never finds an update.
 */
package com.umeng.update;

public class c extends UmengUpdateAgent {
}
