/*
 * Stand-in for Umeng's update agent under its one-letter name: the same agent as
 * UmengUpdateAgent, which compares the installed version with the stand-in's record.
 */
package com.umeng.update;

public class c extends UmengUpdateAgent {
}
